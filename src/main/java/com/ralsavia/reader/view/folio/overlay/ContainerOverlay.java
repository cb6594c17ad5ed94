package com.ralsavia.reader.view.folio.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.model.action.Action;
import com.ralsavia.reader.model.overlay.ContainerOverlayData;
import com.ralsavia.reader.model.overlay.GestureConfig;
import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.model.overlay.PageState;
import com.ralsavia.reader.model.overlay.SwipeDirection;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.view.HorizontalScrollView;
import com.ralsavia.reader.view.OverlayHost;
import com.ralsavia.reader.view.folio.PPFolioViewPager;
import com.ralsavia.reader.view.folio.PPScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lays child overlays on one canvas and wraps it in scroll views when the content exceeds the
 * bounds and a matching swipe gesture is configured.
 */
public class ContainerOverlay extends OverlayView {

	private final ContainerOverlayData	element;
	private RelativeLayout				overlaysCanvas;
	private final List<View>			overlays		= new ArrayList<>();
	private boolean						swipeConsumed;
	private float						scrollOffset;

	HorizontalScrollView	horizontalScroll;
	PPScrollView			verticalScroll;

	/**
	 * Slack in page units added to the bounds before scaling; content must exceed bounds plus 10
	 * to scroll.
	 */
	private final int		threshold				= 10;
	private boolean			scrollableHorizontally	= false;
	private boolean			scrollableVertically	= false;

	/**
	 * Constructor for the class, it's a very complex one as it has to go through all the
	 * child overlays, laying them out and checking whether the container view needs
	 * to be scrollable or not.
	 *
	 * @param context
	 * @param c
	 * @param boundsForLandscape
	 * @param zoomFactor
	 * @param overlayListener
	 * @param scrollView
	 * @param folioPager
	 */
	public ContainerOverlay(final Context context, final ContainerOverlayData c, final boolean boundsForLandscape,
			final float zoomFactor, OverlayHost overlayListener, final PPScrollView scrollView, final PPFolioViewPager folioPager) {

		super(context, c, boundsForLandscape, zoomFactor, overlayListener, scrollView, folioPager);
		element = c;

		// Initializing the relative layout canvas where to place all the
		// children overlays as well as the rect that
		// is going to be the union of all the children rectangles
		List<Overlay> childOverlays = element.getChildOverlays();

		if (childOverlays != null) {
			overlaysCanvas = new RelativeLayout(getContext());
			// The union starts from all creatable children; each child is unioned again below, so
			// the origin is fixed before the offset.
			Rect unionRect = computeBounds(boundsForLandscape, zoomFactor, overlayListener, childOverlays);

			for (int i = 0; i < childOverlays.size(); i++) {

				// We get the next overlay from the array and then we create a
				// view from it
				Overlay childOverlay = childOverlays.get(i);
				OverlayView newView = OverlayView.createOverlay(getContext(), childOverlay, boundsForLandscape, zoomFactor, overlayListener, super.scrollView, super.folioPager);

				// If the view is valid
				if (newView != null) {

					// We copy the child overlay rectangle
					Rect newChildRect = new Rect(childOverlay.getBounds(boundsForLandscape));

					// we add the new view bound to the united rect
					unionRect.union(newChildRect);

					// We negate the left and top coordinate so few lines after
					// we move all the child view into the area
					// of the canvas (because adding a view outsize the canvas
					// does not show it in the layout)
					newChildRect = offsetRect(newChildRect, -unionRect.left, -unionRect.top);

					layoutChild(zoomFactor, newView, newChildRect);

					// We add as child to the canvas and record the child overlay view in the array
					overlaysCanvas.addView(newView);
					overlays.add(newView);
				}
			}

			// The canvas size is in scaled pixels, while the child rects were scaled separately in
			// layoutChild.
			Rect plainUnion = scaleRect(unionRect, zoomFactor);

			// Setting the correct measure for canvas
			int containerWidth = plainUnion.width();
			int containerHeight = plainUnion.height();
			int contentStartY = -plainUnion.top;
			int contentStartX = -plainUnion.left;

			overlaysCanvas.setLayoutParams(new RelativeLayout.LayoutParams(containerWidth, containerHeight));

			// We manage the layout addition only if there is at least one overlay
			if (overlaysCanvas.getChildCount() > 0) {

				// Getting the correct bounds and determining if the container bound size
				// is bigger then its canvas
				Rect bounds = (rightSide) ? overlayData.getLandscapeBounds() : overlayData.getPortraitBounds();
				// Width 200 at zoom 2 gives (200 + 10) * 2 = 420, which the content must exceed.
				float boundsNoThresholdWidth = (bounds.width() + threshold) * zoomFactor;
				float boundsNoThresholdHeight = (bounds.height() + threshold) * zoomFactor;

				// Larger content alone does not scroll; a horizontal swipe gesture must also be
				// configured.
				scrollableHorizontally = (containerWidth > boundsNoThresholdWidth) && hasGesture(SwipeDirection.HORIZONTALSWIPE);
				scrollableVertically = (containerHeight > boundsNoThresholdHeight) && hasGesture(SwipeDirection.VERTICALSWIPE);

				View firstLayer = null;
				ViewGroup lastLayer = null;

				if (scrollableHorizontally || scrollableVertically) {
					// debugLog for debug only...
					Log.d("Ralsavia", String.format("ContainerOverlayView - scrolling container: %dx%d, content: %dx%d", getWidth(), getHeight(), overlaysCanvas.getWidth(), overlaysCanvas.getHeight()));

					if (scrollableHorizontally) {
						super.interceptPager = true;
						firstLayer = horizontalScroll = new HorizontalScrollView(getContext());
						horizontalScroll.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
						horizontalScroll.setHorizontalScrollBarEnabled(element.showScrollIndicators());
						// Posted after 500 ms so the scroll view has laid out before the initial
						// offset is applied.
						if (contentStartX != 0) {
							horizontalScroll.postDelayed(new HorizontalScrollTask(this, contentStartX), 500);
						}
						lastLayer = horizontalScroll;
					}
					if (scrollableVertically) {
						super.interceptScroll = true;
						verticalScroll = new PPScrollView(getContext());
						verticalScroll.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
						verticalScroll.setVerticalScrollBarEnabled(element.showScrollIndicators());
						if (contentStartY != 0) {
							verticalScroll.postDelayed(new VerticalScrollTask(this, contentStartY), 500);
						}
						// With both directions the vertical scroll nests inside the horizontal one
						// and the canvas goes in the innermost layer.
						if (firstLayer != null)
							((ViewGroup) firstLayer).addView(verticalScroll);
						else
							firstLayer = verticalScroll;
						lastLayer = verticalScroll;
					}
					lastLayer.addView(overlaysCanvas);
					this.addView(firstLayer);
					overlayColor = Color.argb(30, 255, 0, 255);
				}
				else {
					// Without scrolling the canvas is added directly, with a grey highlight
					// instead of magenta.
					this.addView(overlaysCanvas);
					overlayColor = Color.argb(30, 128, 128, 128);
				}
			}
		}
	}
	/**
	 * Scales each edge and truncates toward zero, so the width can differ by one from width *
	 * zoom.
	 */
	private Rect scaleRect(Rect o, final float zoomFactor) {
		Rect r = new Rect(o);
		r.left = (int) (o.left * zoomFactor);
		r.top = (int) (o.top * zoomFactor);
		r.right = (int) (o.right * zoomFactor);
		r.bottom = (int) (o.bottom * zoomFactor);
		return r;
	}
	private Rect offsetRect(Rect o, int xOffset, int yOffset) {
		Rect r = new Rect(o);
		r.left += xOffset;
		r.right += xOffset;
		r.top += yOffset;
		r.bottom += yOffset;
		return r;
	}

	/**
	 * Creates views only to test that each child is valid; those views are discarded and nulls are
	 * skipped.
	 */
	@NonNull
	private Rect computeBounds(boolean boundsForLandscape, float zoomFactor, OverlayHost overlayListener, List<Overlay> children) {
		Rect unionRect = new Rect();
		// First we determine the union rect on all children overlays
		for (int i = 0; i < children.size(); i++) {

			// We get the next overlay from the array and then we create a view from it
			Overlay nextOverlay = children.get(i);
			if (nextOverlay != null) {
				OverlayView newView = OverlayView.createOverlay(getContext(), nextOverlay, boundsForLandscape, zoomFactor, overlayListener, super.scrollView, super.folioPager);
				if (newView != null) {
					Rect newChildRect = nextOverlay.getBounds(boundsForLandscape);
					unionRect.union(newChildRect);
				}
			}
		}
		return unionRect;
	}
	private void layoutChild(final float zoomFactor, OverlayView newView, Rect childRect) {
		Rect scaledRect = scaleRect(childRect, zoomFactor);

		RelativeLayout.LayoutParams paras = new RelativeLayout.LayoutParams(scaledRect.width(), scaledRect.height());
		paras.topMargin = scaledRect.top;
		paras.leftMargin = scaledRect.left;

		newView.setLayoutParams(paras);
	}
	/**
	 * True when a click or double click action exists, so the container keeps the touch for
	 * itself.
	 */
	private boolean unregisterFromContainers() {
		boolean unregisterFromContainers = false;

		Map<String, Action> actions = overlayData.getActions();
		if (actions != null && actions.size() > 0) {
			if (actions.containsKey("click") || actions.containsKey("doubleclick")) {
				unregisterFromContainers = true;
			}
		}
		return unregisterFromContainers;
	}
	/**
	 * Adds up scroll deltas converted from dp; past 50 dp the gesture fires once per touch until
	 * onTouchDown resets it.
	 */
	private boolean handleSwipeDelta(float delta, GestureConfig config) {
		boolean swipeConsumed = false;
		int finalChangeStateThreshold = PPApplication.dpToPx(50);

		scrollOffset += PPApplication.dpToPx((int) delta);

		// Returns true only on the event that fires, so later deltas in the same swipe return
		// false.
		if (Math.abs(scrollOffset) > finalChangeStateThreshold && !this.swipeConsumed) {
			AnalyticsManager.getInstance().trackPublicationTriple(element.getRootLayer().getContext(), "container", null, element.getName());
			// we have swiped
			boolean forward;
			if (scrollOffset > 0) {
				// A positive offset means backward unless the config reverses the direction.
				forward = config.isReverseDirection() ? true : false;
			}
			else {
				forward = config.isReverseDirection() ? false : true;
			}
			element.handleGesture(forward, element.allowCircularSwiping(), element.getStateTransitionDuration(), null);

			this.swipeConsumed = true;
			swipeConsumed = true;
		}
		return swipeConsumed;
	}
	private boolean hasGesture(SwipeDirection direction) {
		boolean gesture = false;

		List<GestureConfig> configs = element.getEvents();

		if (configs != null && !configs.isEmpty()) {
			for (GestureConfig gestureConfig : configs) {
				gesture = gesture || (gestureConfig.getGestureType() == direction);
			}
		}

		return gesture;
	}
	private boolean hasChangeStateTrigger() {
		boolean gesture = false;

		List<GestureConfig> configs = element.getEvents();

		if (configs != null && !configs.isEmpty()) {
			for (GestureConfig gestureConfig : configs) {
				// Throws if any config has a null handler.
				gesture = gesture || gestureConfig.getHandler().equals("changeState");
			}
		}

		return gesture;
	}

	/**
	 * Returns the visibility of the child overlay with index childIndex, or GONE if it can't be found.
	 *
	 * @param childIndex
	 */
	public int getChildVisibility(int childIndex) {
		// GONE is also returned for an out-of-range index, through the caught exception.
		int result = View.GONE;
		try {
			// let's try to get the view from the children
			View child = overlays.get(childIndex);
			if (child.getVisibility() != result) {
				result = child.getVisibility();
			}
		}
		catch (Exception e) {
			Log.w("Ralsavia", "ContainerOverlayView.getVisibilityOfChild() - error during child selection: ", e);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see
	 * com.ralsavia.reader.view.folio.overlay.OverlayView#setVisibilityAnimated(int,
	 * double, com.ralsavia.reader.model.Callback)
	 */
	@Override
	protected void setVisibilityAnimated(int newVisibility, double duration, Callback completion) {
		// The duration and completion are ignored; visibility changes at once and the completion
		// never runs.
		setVisibilityState(newVisibility);
	}

	/* (non-Javadoc)
	 * @see
	 * com.ralsavia.reader.view.folio.overlay.OverlayView#onContentStateChanged(com.ralsavia.reader.model.overlay.PageState,
	 * boolean) */
	@Override
	public void onContentStateChanged(final PageState newContentState, final boolean triggerAnimation) {
		super.onContentStateChanged(newContentState, triggerAnimation);
		//delegate ContentStateDidChangeEvent
		for (int i = 0; overlaysCanvas != null && i < overlaysCanvas.getChildCount(); i++) {
			View v = overlaysCanvas.getChildAt(i);
			if (v instanceof OverlayView) {
				((OverlayView) v).onContentStateChanged(newContentState, triggerAnimation);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.overlay.OverlayView#onTouchDown(android.view
	 * .MotionEvent) */
	@Override
	protected boolean onTouchDown(MotionEvent event) {
		boolean consumed = false;

		// Resets the swipe tracking at each down, which is what allows one state change per touch.
		if (unregisterFromContainers() || hasChangeStateTrigger()) {
			consumed = true;
			swipeConsumed = false;
			scrollOffset = 0;
		}
		return consumed;
	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.overlay.OverlayView#onScrollAction(android
	 * .view.MotionEvent, android.view.MotionEvent, float, float) */
	@Override
	protected boolean onScrollAction(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean consumed = false;

		List<GestureConfig> configs = element.getEvents();

		if (configs != null && !configs.isEmpty()) {
			for (GestureConfig config : configs) {
				// we only handle the changeState handler
				if (config.getHandler().equals("changeState")) {
					if (config.getGestureType() == SwipeDirection.HORIZONTALSWIPE) {
						// With several configs the last matching one decides the return value.
						consumed = handleSwipeDelta(distanceX, config);
					}
					else if (config.getGestureType() == SwipeDirection.VERTICALSWIPE) {
						consumed = handleSwipeDelta(distanceY, config);
					}
				}
			}
		}

		return consumed;
	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.overlay.OverlayView#setVisibilityState(int) */
	@Override
	public void setVisibilityState(final int visibility) {
		if (visibility == View.VISIBLE) {
			List<GestureConfig> configs = element.getEvents();

			if (configs != null && !configs.isEmpty()) {
				// Parent interception is restored only when gesture configs exist; hiding always
				// clears it.
				if (scrollableVertically) {
					super.interceptScroll = true;
					scrollView.setToInterceptTouch(this);
				}
				if (scrollableHorizontally) {
					super.interceptPager = true;
					folioPager.setToInterceptTouch(this);
				}
			}
		}
		else {
			super.interceptScroll = false;
			super.interceptPager = false;
			scrollView.removeFromInterceptTouch(this);
			folioPager.removeFromInterceptTouch(this);
		}
		super.setVisibilityState(visibility);
	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.overlay.OverlayView#onSingleTap(android.view
	 * .MotionEvent) */
	@Override
	protected boolean onSingleTap(MotionEvent event) {
		// We handle the single tap processing on the simple on single tap confirmed method
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.overlay.OverlayView#onSingleTapConfirmed(android
	 * .view.MotionEvent) */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Map<String, Action> actions = overlayData.getActions();

		if (actions != null && actions.size() > 0) {
			Action onTappedAction = actions.get("click");
			if (onTappedAction != null) {
				DebugLog.debugLog("Ralsavia", String.format("ContainerOverlayView.OnTapped - performing %s", onTappedAction));
				// Returns true only if a click action ran, so without one the tap is not consumed.
				onTappedAction.execute(null);
				AnalyticsManager.getInstance().trackPublicationTriple(element.getRootLayer().getContext(), "container", null, element.getName());
				return true;
			}
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.overlay.OverlayView#onDoubleTap(android.view
	 * .MotionEvent) */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Map<String, Action> actions = overlayData.getActions();

		if (actions != null && actions.size() > 0) {
			Action onDoubleTapAction = actions.get("doubleclick");
			if (onDoubleTapAction != null) {
				DebugLog.debugLog("Ralsavia", String.format("ContainerOverlayView.OnDoubleTapped - performing %s", onDoubleTapAction));
				onDoubleTapAction.execute(null);
				AnalyticsManager.getInstance().trackPublicationTriple(element.getRootLayer().getContext(), "container", null, element.getName());
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Returns the number of child overlays in the container.
	 * @return the number of child overlays in the container
	 */
	public int getOverlayChildCount() {
		return overlays.size();
	}
	
	/**
	 * Returns the overlays canvas of the container.
	 * @return the overlays canvas of the container
	 */
	public RelativeLayout getOverlaysCanvas() {
		return overlaysCanvas;
	}

	/* (non-Javadoc)
	 * @see android.view.View#onAttachedToWindow() */
	@Override
	protected void onAttachedToWindow() {
		// Clears the element's state each time it attaches.
		element.setStateQuietly((String) null);
		super.onAttachedToWindow();
	}
}
