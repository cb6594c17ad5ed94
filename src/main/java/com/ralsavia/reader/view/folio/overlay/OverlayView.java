/*
 * Shows one overlay of a folio page. The constructor registers the view as the model's renderer
 * and transition handler, so the model drives it through onOverlayChanged and the OverlayListener
 * calls. A change of visibility becomes an alpha fade, and when the fade ends the model's
 * transitioning flag is cleared and the caller's callback runs. Touches go through a gesture
 * detector to no-op hooks that each overlay kind overrides.
 */
package com.ralsavia.reader.view.folio.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.model.overlay.ButtonOverlayData;
import com.ralsavia.reader.model.overlay.ContainerOverlayData;
import com.ralsavia.reader.model.overlay.HyperlinkOverlayData;
import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.model.overlay.OverlayChangeListener;
import com.ralsavia.reader.model.overlay.OverlayListener;
import com.ralsavia.reader.model.overlay.PageState;
import com.ralsavia.reader.model.overlay.SlideShowOverlay;
import com.ralsavia.reader.model.widget.AnimationWidget;
import com.ralsavia.reader.model.widget.ImageRevealWidget;
import com.ralsavia.reader.model.widget.YouTubeOverlay;
import com.ralsavia.reader.view.OverlayHost;
import com.ralsavia.reader.view.folio.PPFolioViewPager;
import com.ralsavia.reader.view.folio.PPScrollView;
import com.ralsavia.reader.view.folio.overlay.widget.AnimatedOverlayView;
import com.ralsavia.reader.view.folio.overlay.widget.TwoImageOverlayView;
import com.ralsavia.reader.view.folio.overlay.widget.YouTubeWidgetView;

/**
 * The view of an overlay of a folio page: it renders for its model (which it registers with as
 * renderer and transition handler), follows the model's visibility with an alpha fade, and hands
 * its touches to the hooks its kinds override.
 */
public abstract class OverlayView extends RelativeLayout implements OverlayListener, OverlayChangeListener {

	/**
	 * This is the model. Its apply, visibility state and transitioning flag are what the view
	 * reads and writes.
	 */
	protected final Overlay overlayData;
	protected boolean rightSide;
	protected final float scaleFactor;
	/**
	 * It starts equal to scaleFactor and follows later zoom changes, while scaleFactor keeps the
	 * first scale.
	 */
	protected float zoomFactor;
	public OverlayHost overlayListener;
	protected final PPScrollView scrollView;
	protected final PPFolioViewPager folioPager;
	protected int overlayColor = 0;
	/** Set while this overlay keeps the touches from the page scroll and the pager. */
	protected boolean interceptScroll;
	/**
	 * If this or interceptScroll is set, onTouchDown claims the touch.
	 */
	protected boolean interceptPager;
	private final GestureDetectorCompat gestureDetector;

	protected OverlayView(Context context, Overlay overlay, boolean isLandscape, float scale, OverlayHost host,
			PPScrollView scrollView, PPFolioViewPager folioPager) {
		super(context);
		this.overlayData = overlay;
		this.rightSide = isLandscape;
		this.scaleFactor = scale;
		this.zoomFactor = scale;
		this.overlayListener = host;
		this.scrollView = scrollView;
		this.folioPager = folioPager;
		this.gestureDetector = new GestureDetectorCompat(context, new Gestures(this));
		// The model calls back into this view from here on, so the view has to exist before any
		// transition starts.
		overlay.setRenderer(this);
		overlay.addTransitionHandler(this);
		// Starts at the model's current visibility with no fade.
		setVisibility(overlay.getVisibilityState());
	}

	/** The view that shows the overlay, by its kind; null for a kind with no view. */
	public static OverlayView createOverlay(Context context, Overlay overlay, boolean landscape, float scale,
			OverlayHost host, PPScrollView scrollView, PPFolioViewPager pager) {
		// The kinds are checked in this order and the first match wins. Any kind that is not
		// listed gets a BasicOverlay.
		if (overlay instanceof ButtonOverlayData) {
			return new ButtonOverlay(context, (ButtonOverlayData) overlay, landscape, scale, host, scrollView, pager);
		} else if (overlay instanceof ContainerOverlayData) {
			return new ContainerOverlay(context, (ContainerOverlayData) overlay, landscape, scale, host, scrollView, pager);
		} else if (overlay instanceof HyperlinkOverlayData) {
			return new HyperlinkOverlay(context, (HyperlinkOverlayData) overlay, landscape, scale, host, scrollView, pager);
		} else if (overlay instanceof SlideShowOverlay) {
			return new FolioPageView(context, (SlideShowOverlay) overlay, landscape, scale, host, scrollView, pager);
		} else if (overlay instanceof AnimationWidget) {
			return new AnimatedOverlayView(context, (AnimationWidget) overlay, landscape, scale, host, scrollView, pager);
		} else if (overlay instanceof ImageRevealWidget) {
			return new TwoImageOverlayView(context, (ImageRevealWidget) overlay, landscape, scale, host, scrollView, pager);
		} else if (overlay instanceof YouTubeOverlay) {
			return new YouTubeWidgetView(context, (YouTubeOverlay) overlay, landscape, scale, host, scrollView, pager);
		}
		// Only a null overlay gives null.
		return overlay != null ? new BasicOverlay(context, overlay, landscape, scale, host, scrollView, pager) : null;
	}

	/** With the overlay debug flag on, tints the overlay's bounds. */
	protected void showDebugInfo() {
		// The tint is set only while PPApplication.appForeground is true and no color has been set
		// yet. A color that is already set is never replaced.
		if (PPApplication.appForeground && overlayColor == 0) {
			overlayColor = Color.argb(90, 0, 114, 255);
		}
	}

	/** The highlight of each kind (overlayColor) shows only with the overlay debug flag on. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The tint is drawn after the children, so it lies over them. Alpha 90 of 255 keeps the
		// content visible underneath.
		super.dispatchDraw(canvas);
		if (PPApplication.appForeground && overlayColor != 0) {
			canvas.drawColor(overlayColor);
		}
	}

	// ---- touches

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// The onTouchDown hook runs only for the first finger going down.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			handled = onTouchDown(event);
		}
		// Every event goes to the detector. Gestures.onDown returns true, so each ACTION_DOWN
		// counts as handled and this view receives the rest of that gesture.
		handled |= gestureDetector.onTouchEvent(event);
		onPostTouch(event);
		// The view's own touch handling runs only when neither the hooks nor the detector used the
		// event.
		return handled || super.onTouchEvent(event);
	}

	protected boolean onTouchDown(MotionEvent event) {
		// By default a touch is claimed only while this overlay holds the scroll or the pager.
		return interceptScroll || interceptPager;
	}

	protected boolean onSingleTap(MotionEvent event) {
		return false;
	}

	protected boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}

	protected boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	protected boolean onScrollAction(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	protected void onPostTouch(MotionEvent event) {
	}

	// ---- state and visibility

	/** The page's state reaches the overlay's model. */
	public void onContentStateChanged(PageState newContentState, boolean triggerAnimation) {
		// rightSide is the landscape flag given at construction, passed on so the model can pick
		// the state for that side.
		overlayData.apply(newContentState, rightSide);
	}

	/** Takes a View visibility (VISIBLE, INVISIBLE, GONE). */
	public void setVisibilityState(int visibility) {
		setVisibility(visibility);
	}

	/** Fades to the visibility over the duration (in seconds), then tells the completion. */
	protected void setVisibilityAnimated(int newVisibility, double duration, Callback completion) {
		boolean showing = newVisibility == VISIBLE;
		// The view fades only for a positive duration and a real change. Otherwise it switches at
		// once and the completion runs right away.
		if (duration > 0 && getVisibility() != newVisibility) {
			AlphaAnimation fade = new AlphaAnimation(showing ? 0f : 1f, showing ? 1f : 0f);
			// The duration is in seconds. For example, 0.4 becomes 400 ms.
			fade.setDuration((long) (duration * 1000));
			fade.setAnimationListener(new FadeEnd(this, newVisibility, completion));
			// The view is made VISIBLE first so that a fade-out can be seen. The target visibility
			// is set by FadeEnd only after the fade.
			setVisibilityState(VISIBLE);
			startAnimation(fade);
		} else {
			setVisibilityState(newVisibility);
			finishTransition(completion);
		}
	}

	void finishTransition(Callback completion) {
		// The model's flag is cleared before the completion runs, so the completion sees the
		// transition as finished.
		overlayData.setTransitioning(false);
		if (completion != null) {
			// The completion gets null because no value is passed.
			completion.accept(null);
		}
	}

	@Override
	public void onOverlayChanged(Overlay overlay, double time, Callback callback) {
		setVisibilityAnimated(overlay.getVisibilityState(), time, callback);
	}

	public void setViewBackground(Drawable drawable) {
		setBackgroundDrawable(drawable);
	}

	protected void setViewBackgroundOnUiThread(Drawable drawable) {
		// The drawable is set on the UI thread's next pass, so this may be called from another
		// thread.
		post(new BackgroundSetter(this, drawable));
	}

	// ---- OverlayListener

	@Override
	public void onPageShown(CompletionCallback callback) {
		complete(callback);
	}

	@Override
	public void onPageHidden(CompletionCallback callback) {
		complete(callback);
	}

	@Override
	public void onPageLoaded(CompletionCallback callback) {
		complete(callback);
	}

	@Override
	public void onZoomChanged(float scale, CompletionCallback callback) {
		// Only zoomFactor follows the new scale.
		zoomFactor = scale;
		complete(callback);
	}

	/** Sets an attribute the overlay's actions change; false when the kind has no such attribute. */
	@Override
	public boolean onAttributeSet(String key, String value, CompletionCallback callback) {
		// Only "alpha" is handled. For any other key the callback still completes and false is
		// returned.
		boolean known = "alpha".equals(key);
		if (known) {
			// A value that is not a number throws NumberFormatException before the callback is
			// told.
			setAlpha(Float.parseFloat(value));
		}
		complete(callback);
		return known;
	}

	@Override
	public void onVisibilityChanged3(CompletionCallback callback, boolean isOpening) {
		complete(callback);
	}

	/**
	 * Callers may pass null. In that case nobody is told.
	 */
	static void complete(CompletionCallback callback) {
		if (callback != null) {
			callback.onComplete();
		}
	}

	/** Ends a fade at the new visibility. */
	static class FadeEnd implements Animation.AnimationListener {
		final OverlayView view;
		final int visibility;
		final Callback completion;

		FadeEnd(OverlayView view, int visibility, Callback completion) {
			this.view = view;
			this.visibility = visibility;
			this.completion = completion;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The visibility is set at the end because the fade only changed how the view is
			// drawn. After a fade-out this is what makes the view INVISIBLE or GONE.
			view.setVisibilityState(visibility);
			view.finishTransition(completion);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/** Hands the gestures to the overlay's hooks. */
	static class Gestures extends GestureDetector.SimpleOnGestureListener {
		final OverlayView view;

		Gestures(OverlayView view) {
			this.view = view;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true means a down is always handled, which keeps the rest of the gesture
			// coming to the overlay.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return view.onSingleTap(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return view.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return view.onDoubleTap(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return view.onScrollAction(e1, e2, distanceX, distanceY);
		}
	}
}
