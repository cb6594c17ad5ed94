/*
 * Renders a page button whose background switches among four state images: normal, down, selected
 * and disabled. The constructor starts ButtonStateLoader, which looks up one asset per tag for the
 * current orientation and decodes it into stateDrawables; NormalStateReset then shows "normal".
 * Touch events, the View setters and onAttributeSet each pick a tag and pass it to showState,
 * which falls back one step when a tag has no image and cross-fades when the model gives a
 * transition duration. A single tap runs the overlay's click action while it is visible.
 */
package com.ralsavia.reader.view.folio.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.model.action.Action;
import com.ralsavia.reader.model.overlay.ButtonOverlayData;
import com.ralsavia.reader.model.overlay.OverlayAsset;
import com.ralsavia.reader.util.BitmapLoader;
import com.ralsavia.reader.view.OverlayHost;
import com.ralsavia.reader.view.folio.PPFolioViewPager;
import com.ralsavia.reader.view.folio.PPScrollView;

import java.util.HashMap;

/**
 * This class implements the behaviour of a Button widget embedded in a
 * magazine page. This is a rather complex Overlay where different graphical
 * states are managed (normal, down, selected and disabled).
 */
public class ButtonOverlay extends OverlayView {

	/**
	 * private attributes.
	 */
	private final ButtonOverlayData	element;
	/**
	 * Decoded backgrounds keyed by state tag; a tag whose asset is missing or failed to load has
	 * no entry.
	 */
	private HashMap<String, Drawable>	stateDrawables	= new HashMap<String, Drawable>();
	/**
	 * Tag now shown; it stays null until the first showState call, so that first call always
	 * draws.
	 */
	private String						currentState	= null;
	/**
	 * Kept so NormalStateReset can check whether the overlay lives in an Activity.
	 */
	final Context						context;
	final BitmapLoader					bitmapLoader;

	/**
	 * Class constructor.
	 * @param context
	 * @param element
	 * @param rightSide
	 * @param zoomFactor
	 * @param overlayListener
	 * @param scrollView
	 * @param folioPager
	 */
	public ButtonOverlay(final Context context, final ButtonOverlayData element, final boolean rightSide,
			final float zoomFactor, final OverlayHost overlayListener, final PPScrollView scrollView, final PPFolioViewPager folioPager) {

		super(context, element, rightSide, zoomFactor, overlayListener, scrollView, folioPager);

		this.context = context;
		this.rightSide = rightSide;
		this.element = element;
		this.zoomFactor = zoomFactor;
		this.overlayListener = overlayListener;
		// These fields are set before unregisterFromContainers below, because state loading reads
		// rightSide, zoomFactor and bitmapLoader.
		bitmapLoader = new BitmapLoader(overlayListener);

		// High-light overlay rectangle
		if (PPApplication.appForeground) {
			// The pink tint with alpha 90 is only assigned while the app is in the foreground.
			overlayColor = Color.argb(90, 255, 0, 114);
		}

		// make this overlay responsive to touch
		unregisterFromContainers();
	}

	/**
	 * Possible button states.
	 */
	public final static String[]	STATES	= new String[] { "normal", "down", "selected", "disabled" };

	/**
	 * Returns the first asset whose landscape flag equals rightSide and whose tag matches, or null
	 * when none does.
	 */
	OverlayAsset findState(boolean rightSide, String tag) {
		OverlayAsset foundState = null;
		// look for the requested state
		for (OverlayAsset state : overlayData.getOverlayAssets()) {
			if (state.isLandscape() == rightSide && state.getTag().equals(tag)) {
				foundState = state;
				break;
			}
		}
		return foundState;
	}
	private void unregisterFromContainers() {
		setClickable(true);
		// load the states, then show the first one (normal)
		new ButtonStateLoader(this, new NormalStateReset(this), null).advance();
	}
	void showState(String newState, final float duration) {
		// A null tag, or the tag already shown, changes nothing.
		if (newState != null && (currentState == null || !currentState.equals(newState))) {

			Drawable stateDrawable = stateDrawables.get(newState);
			if (stateDrawable == null) {
				// Fallback goes one step only: a missing "selected" tries "down" but not "normal",
				// and "normal" has no fallback, so its image stays null.
				newState = fallbackState(newState);
				stateDrawable = stateDrawables.get(newState);
			}

			if (duration > 0) {

				// With no current state, or no image for it, HashMap.get returns null and the new
				// image is set without a fade.
				Drawable currentDrawable = stateDrawables.get(currentState);

				if (currentDrawable != null) {
					TransitionDrawable transition = new TransitionDrawable(new Drawable[] { currentDrawable, stateDrawable });
					transition.setCrossFadeEnabled(true);
					setViewBackgroundOnUiThread(transition);

					// The duration is in seconds, so 0.4 becomes 400 ms.
					transition.startTransition((int) (duration * 1000));
				}
				else {
					setViewBackgroundOnUiThread(stateDrawable);
				}
			}
			else {
				setViewBackgroundOnUiThread(stateDrawable);
			}


			// Records the tag after fallback, so a missing "down" is stored as "normal".
			currentState = newState;

		}
	}
	void loadState(final String stateTag, final OverlayAsset state) {
		// The size is cut to an int before zooming and again after: a width of 100.7 at zoom 1.5
		// gives 100 * 1.5 = 150.
		int width = (int) ((int) state.getSize().getWidth() * zoomFactor);
		int height = (int) ((int) state.getSize().getHeight() * zoomFactor);
		Bitmap bitmap = bitmapLoader.loadBitmap(state.getUri().toString(), state.getParent().getName(), state.getType(), width, height, true, false);
		// A failed load leaves no entry, so showState later falls back for this tag.
		if (bitmap != null) {
			BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
			if (drawable != null) {
				stateDrawables.put(stateTag, drawable);
			}
		}
	}

	private String fallbackState(String stateTag) {
		String fallback = null;
		switch (stateTag) {
		case "normal":
			break;
		case "down":
			fallback = "normal";
			break;
		case "selected":
			fallback = "down";
			break;
		case "disabled":
			fallback = "normal";
			break;
		}
		return fallback;
	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.overlay.OverlayView#onTouchDown(android.view.MotionEvent) */
	@Override
	protected boolean onTouchDown(MotionEvent event) {
		// Always claims the touch-down, whether or not a click action exists.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.overlay.OverlayView#onAttributeSet(java.lang.String, java.lang.String,
	 * com.ralsavia.reader.view.folio.overlay.CompletionCallback) */
	@Override
	public boolean onAttributeSet(final String attribute, final String value, final CompletionCallback callback) {
		try {
			// parseBoolean gives true only for "true" in any letter case; any other value, null
			// included, gives false.
			boolean boolValue = Boolean.parseBoolean(value);
			switch (attribute) {
			case "selected":
				setSelected(boolValue);
				break;
			case "disabled":
				setEnabled(!boolValue);
				break;
			case "down":
				setPressed(boolValue);
				break;
			}

		}
		catch (Exception e) {
			Log.d("ButtonOverlayView onSet", String.format("Value to set on Overlay %s is not null", element.getName()));
		}
		// The callback runs whether or not the attribute was recognised, and the call is then also
		// passed to the base class.
		if (callback != null) {
			callback.onComplete();
		}
		return super.onAttributeSet(attribute, value, callback);
	}
	
	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.overlay.OverlayView#onSingleTap(android.view.MotionEvent) */
	@Override
	protected boolean onSingleTap(MotionEvent event) {
		// Send the analytics triple
		AnalyticsManager.getInstance().trackPublicationTriple(element.getRootLayer().getContext(), "button", null, element.getName());
		// The click action runs only while the model marks the overlay VISIBLE; the tap is
		// reported as handled either way.
		if (element != null && element.getActions() != null) {
			Action onClickAction = element.getActions().get("click");
			if (onClickAction != null && element.getVisibilityState() == View.VISIBLE) {
				Log.d("Ralsavia", String.format("ButtonOverlayView.OnTapped - id: %s, action: %s", element.getName(), onClickAction));
				onClickAction.execute(null);
			}
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.overlay.OverlayView#onPostTouch(android.view.MotionEvent) */
	@Override
	protected void onPostTouch(final MotionEvent event) {
		String newState = null;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Disabled buttons ignore touches: newState stays null and showState does nothing.
			if (isEnabled()) {
				newState = "down";
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isEnabled()) {
				newState = isSelected() ? "selected" : "normal";
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isEnabled()) {
				int[] viewlocation = new int[2];
				getLocationOnScreen(viewlocation);
				int left = viewlocation[0];
				int top = viewlocation[1];
				int width = getWidth();
				int height = getHeight();

				float touchX = event.getRawX();
				float touchY = event.getRawY();

				// Determine if the touch lies outside the view's location
				boolean touchXinRange = (touchX < left) || (touchX > (left + width));
				boolean touchYinRange = (touchY < top) || (touchY > (top + height));

				// Outside the view a selected button shows "selected" and any other shows "down";
				// inside the view it shows "down".
				if (touchXinRange || touchYinRange) {
					newState = isSelected() ? "selected" : "down";
				}
				else {
					newState = "down";
				}
			}
			break;
		default:
			break;
		}

		// The duration comes from the overlay model, so a zero value switches images without a
		// fade.
		showState(newState, overlayData.getStateTransitionDuration());
	}

	/* (non-Javadoc)
	 * @see android.view.View#setEnabled(boolean) */
	@Override
	public void setEnabled(boolean enabled) {
		// The image changes before super.setEnabled, so isSelected still reads the current
		// selection; re-enabling returns to "selected" or "normal".
		showState(enabled ? (isSelected() ? "selected" : "normal") : "disabled", overlayData.getStateTransitionDuration());
		super.setEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see android.view.View#setPressed(boolean) */
	@Override
	public void setPressed(boolean pressed) {
		// On a disabled or selected button, pressing is ignored entirely, including the base-class
		// pressed flag.
		if (isEnabled() && !isSelected()) {
			showState(pressed ? "down" : "normal", overlayData.getStateTransitionDuration());
			super.setPressed(pressed);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View#setSelected(boolean) */
	@Override
	public void setSelected(boolean selected) {
		// A disabled button keeps both its selection flag and its disabled image.
		if (isEnabled()) {
			showState(selected ? "selected" : "normal", overlayData.getStateTransitionDuration());
			super.setSelected(selected);
		}
	}
}
