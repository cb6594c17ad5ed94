/*
 * Models an interactive page element parsed from an overlay element; create picks a subclass from
 * the type attribute. The constructor reads bounds, timing, assets, a binding match and
 * event-to-action bindings. At run time, apply reacts to page-state changes by scheduling
 * auto-start, running the enterview action and forwarding the state to each bound action.
 * Visibility changes go through updateVisibility, which notifies the registered transition
 * handlers through one shared completion counter. Start, stop, pause and resume calls are relayed
 * to the attached renderer and update actionRunning, which the auto-start scheduling checks before
 * posting.
 */
package com.ralsavia.reader.model.overlay;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.model.action.Action;
import com.ralsavia.reader.model.widget.WidgetOverlay;
import com.ralsavia.reader.util.CompletionCounter;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Overlay extends FolioItem {
	/**
	 * Passed to XmlUtils as the default argument when the data element's scalingBehavior is read.
	 */
	public static final PageLayout DEFAULT_SCALING_BEHAVIOR = PageLayout.ISOMORPHIC;

	/**
	 * Last state passed to apply; it is null until apply first runs with a non-null state, so that
	 * first state always counts as a change.
	 */
	private PageState state;
	/**
	 * Set by updateVisibility and cleared only through setTransitioning; while it is set,
	 * updateVisibility notifies the handlers again even for an unchanged value.
	 */
	private boolean transitioning;
	/**
	 * In seconds; overwritten from the data element when one exists.
	 */
	private float stateTransitionDuration = 0.5f;
	public final String boundsKey = "landscapeBounds";
    private List<OverlayAsset> pdfThumbnails;
	private StateTransition bindingMatch = null;
	/**
	 * Zero is the only value under which auto-start is scheduled; both apply and updateVisibility
	 * test for it.
	 */
	private int visibilityState = 0;
	/**
	 * Notified on each visibility change; notifyTransitions sizes its completion counter to the
	 * length of this list.
	 */
	private final List<OverlayChangeListener> transitionHandlers = new ArrayList<>();
	private final List<OverlayStateListener> stateListeners = new ArrayList<>();
	/**
	 * Receives the start, stop, pause, resume and alpha calls; each relay is skipped while this is
	 * null.
	 */
	private OverlayListener renderer = null;
    private Action currentAction = null;
	/**
	 * True after startAction or resumeAction and false after stopAction or pauseAction;
	 * setActionRunning can also change it directly.
	 */
	private boolean actionRunning = false;

	protected String type;
	public final String lastUpdated;
	protected FolioItem parent2;

    // -- bounds ---------------------------------------------------------
    private final Rect portraitBounds;
    private final Rect landscapeBounds;

    // -- behaviour -----------------------------------------------------------
    protected boolean autoStart;
    /**
     * Seconds to wait before the auto-start post; it is read only when a data element exists.
     */
    protected double autoStartDelay;
    private PageLayout scalingBehavior;

    // -- contents ------------------------------------------------------------
    private Map<String, Action> actionsByEvent;
    private List<OverlayAsset> overlayAssets;


	public Overlay(FolioItem parent, final Element overlayElem) {
		super(parent, overlayElem);

		// Stored in the inherited name field; it is passed to StateTransition.parse below, so it
		// must be set before the bindings are read.
		name = overlayElem.getAttribute("id");
		type = overlayElem.getAttribute("type");
		lastUpdated = overlayElem.getAttribute("lastUpdated");
		Log.d( "Reader", String.format( "OverlayData - %s/%s, lastUpdated: %s", type, name, lastUpdated));

		parent2 = parent;

		portraitBounds = XmlUtils.parseRectangle((Element) overlayElem.getElementsByTagName("portraitBounds").item(0));
		landscapeBounds = XmlUtils.parseRectangle((Element) overlayElem.getElementsByTagName("landscapeBounds").item(0));

		// Everything below needs the data element; without one, the flags, delays and collections
		// keep their field values, and scalingBehavior and actionsByEvent stay null.
		Element dataElem = (Element) overlayElem.getElementsByTagName("data").item(0);
		if (dataElem != null) {
			// These two values are looked up on the overlay element, not on the data element.
			autoStart = XmlUtils.getBooleanValue(overlayElem, "autoStart", false, true);
			autoStartDelay = XmlUtils.getDoubleValue(overlayElem, "autoStartDelay", 0.0, true);

			stateTransitionDuration = (float) XmlUtils.getDoubleValue(dataElem, "stateTransitionDuration", 0.5, true);
			scalingBehavior = XmlUtils.getEnumValue(dataElem, "scalingBehavior", DEFAULT_SCALING_BEHAVIOR, PageLayout.class, true);

			// parse the overlayAssets
            Element overlayAssetAlternatesElem = (Element) dataElem.getElementsByTagName("overlayAssetAlternates").item(0);

			// Each asset list stays null, not empty, when no matching element exists; every asset
			// gets the shared alternates element so it can choose a higher-density path.
			NodeList assetList = dataElem.getElementsByTagName("overlayAsset");
			if (assetList.getLength() > 0) {
				overlayAssets = new ArrayList<>();
				for (int i = 0; i < assetList.getLength(); i++) {
					overlayAssets.add(new OverlayAsset(this, (Element) assetList.item(i), overlayAssetAlternatesElem));
				}
			}

			assetList = dataElem.getElementsByTagName("pdfThumbnail");
			if (assetList.getLength() > 0) {
				pdfThumbnails = new ArrayList<>();
				for (int i = 0; i < assetList.getLength(); i++) {
					pdfThumbnails.add(new OverlayAsset(this, (Element) assetList.item(i), overlayAssetAlternatesElem));
				}
			}

			// parse bindings
			NodeList bindingsList = dataElem.getElementsByTagName("bindings");
			// The tag search is deep, so the parent check accepts a bindings element only when it
			// sits directly under the data element.
			if (bindingsList.getLength() > 0 && bindingsList.item(0).getParentNode() == dataElem) {
				Element bindingsElem = (Element) bindingsList.item(0);

				NodeList matchList = bindingsElem.getElementsByTagName("match");
				if (matchList.getLength() > 0) {
					// Only the first match element is parsed.
					bindingMatch = StateTransition.parse(name, (Element) matchList.item(0));
				}

				// parse actions
				actionsByEvent = new HashMap<>();
				NodeList itemList = bindingsElem.getElementsByTagName("onevent");
				for (int i = 0; i < itemList.getLength(); i++) {
					Element cur = (Element) itemList.item(i);
					String type = cur.getAttribute("name");

					// only these event types are recognized
					DebugLog.assertTrue(type.equals("click") || type.equals("enterview") || type.equals("doubleclick"),
							"<onevent type='" + type + "' /> is not recognized");

					// Action group elements are listed before plain action elements, so a group
					// wins when both are present, and only that first element becomes the event's
					// action.
					List<Element> actions = collectElements(cur.getElementsByTagName("actiongroup"), cur.getElementsByTagName("action"));
					if (actions != null && actions.size() > 0) {
						Element actionElem = actions.get(0);
						if (actionElem != null) {
							Action action = Action.create(this, actionElem);
							if (action != null) {
								// A later onevent with the same name replaces the earlier action
								// in the map.
								actionsByEvent.put(type, action);
							}
						}
					}
				}
				// An empty map becomes null, so callers of getActions must test for null rather
				// than emptiness; the map holds each event name's single bound action.
				if (actionsByEvent.size() < 1) {
					actionsByEvent = null;
				}
			}
		}
	}

    /**
     * An unrecognised type still yields a plain Overlay after the assertion; an exception while
     * building any overlay is logged and yields null, so callers must handle null.
     */
    public static Overlay create(FolioItem parent, Element overlayElem) {
		Overlay data;

		try {
			String type = overlayElem.getAttribute("type");
			switch (type) {
                case "imagepan":
                    data = new ViewportOverlayData(parent, overlayElem);
                    break;
                case "image":
                    data = new BackgroundOverlayData(parent, overlayElem);
                    break;
                case "panorama":
                    data = new PanoramaOverlay(parent, overlayElem);
                    break;
                case "slideshow":
                    data = new SlideShowOverlay(parent, overlayElem);
                    break;
                case "360":
                    data = new ThreesixtyOverlayData(parent, overlayElem);
                    break;
                case "container":
                    data = new ContainerOverlayData(parent, overlayElem);
                    break;
                case "button":
                    data = new ButtonOverlayData(parent, overlayElem);
                    break;
                case "audio":
                    data = new AudioOverlayData(parent, overlayElem);
                    break;
                case "video":
                    data = new VideoOverlayData(parent, overlayElem);
                    break;
                case "hyperlink":
                    data = new HyperlinkOverlayData(parent, overlayElem);
                    break;
                case "webview":
                    // Web views are built by WidgetOverlay's own factory rather than by a
                    // constructor.
                    data = WidgetOverlay.createWidgetOverlay(parent, overlayElem);
                    break;
                default:
                    DebugLog.assertTrue(false, String.format("OverlayData.Create - unknown overlay type '%s' was ignored", type));
				    data = new Overlay(parent, overlayElem);
				    break;
			}
		} catch (Exception e) {
			data = null;
			Log.e("Reader", String.format("OverlayData - can't create overlay from %s, message: ", overlayElem.getTagName()), e);
		}

		return data;
	}

	/**
	 * Returns a new list, never null, holding the group elements first and then the action
	 * elements; the list may be empty.
	 */
	private List<Element> collectElements( NodeList actionGroupElems, NodeList actionElems ) {
		List<Element> collector = new ArrayList<>();
		for (int i = 0; i < actionGroupElems.getLength(); i++) {
			Element cur = (Element) actionGroupElems.item(i);
			collector.add(cur);
		}

		for (int i = 0; i < actionElems.getLength(); i++) {
			Element cur = (Element) actionElems.item(i);
			collector.add(cur);
		}

		return collector;
	}

	private void scheduleAutoStart() {
		// Converts seconds to milliseconds with truncation, so 1.25 s gives 1250 ms.
		long delay = (long) (autoStartDelay * 1000);
		if (autoStart && !actionRunning) {

			// schedule the auto-start delay
			Handler handler = new Handler(Looper.getMainLooper());
			// Posting to the main looper makes startAction run on the UI thread even when this
			// method is called from another thread.
			handler.postDelayed(new OverlayAutoStartTask(this), delay);
		}
	}

	private void notifyTransitions(final Overlay overlay, final double transitionDuration, final Callback callback) {
        // Each handler receives its own callback that counts the shared counter down once, and the
        // counter's size equals the number of handlers.
        final CompletionCounter counter = new CompletionCounter(transitionHandlers.size(), callback);
        for (OverlayChangeListener transitionHandler : transitionHandlers) {
            transitionHandler.onOverlayChanged(overlay, transitionDuration, new OverlayActionCallback(this, counter) );
        }
    }

    public float getStateTransitionDuration() {
		return stateTransitionDuration;
	}

	public Map<String, Action> getActions() {
		return actionsByEvent;
	}

	public OverlayListener getRenderer() {
		return renderer;
	}

	public StateTransition getBindingMatch() {
		return bindingMatch;
	}

	public void renderWithAlpha(float value, final CompletionCallback callback) {
		if (renderer != null) {
			renderer.onZoomChanged(value, callback);
		}
	}

	public void setVisibility(final int visibility, final double visibilityTransitionDuration, final Callback<Object> visibilityChangeCompletionCallback) {

		// An unchanged visibility still completes a non-null callback at once with null, so a
		// caller waiting on it is not left pending.
		if (getVisibilityState() != visibility) {
            updateVisibility(visibility, visibilityTransitionDuration, visibilityChangeCompletionCallback);

			DebugLog.debugLog("Reader", String.format("FolioData.updateVisibilityWithTransitionDuration - %s/%s - %d",
                            getType(),
					        getName(),
					        visibility)
					);
		} else {
			if (visibilityChangeCompletionCallback != null) {
                visibilityChangeCompletionCallback.accept(null);
			}
		}
	}

    public void setCurrentAction(Action action) {
        // The previous action is reset only when a different action replaces it; setting the same
        // action again keeps its progress.
        if ((currentAction != null) && (action != currentAction)) {
            currentAction.reset();
        }
        currentAction = action;
    }

    public void setRenderer(OverlayListener renderer) {
		this.renderer = renderer;
	}

	public void addStateListener(OverlayStateListener stateListener) {
		stateListeners.add(stateListener);
	}

	public void addTransitionHandler(OverlayChangeListener overlayChangeListener) {
		transitionHandlers.add(overlayChangeListener);
	}

	@Override
	public void apply(PageState newState, boolean landscape) {
		// A repeated call with the same state returns at once, even when the orientation argument
		// differs.
		if (state != newState) {
			state = newState;

			super.apply(newState, landscape);

			// Only ContentActive starts things; every other state stops the running action.
			if (newState == PageState.ContentActive) {
				if (visibilityState == 0) {
					scheduleAutoStart();
				}

				// launch any enterview action
				if (actionsByEvent != null && actionsByEvent.containsKey("enterview")) {
					Action action = actionsByEvent.get("enterview");
					Log.d("Reader", String.format("OverlayView.SetRenderingMode - performing enterview action: %s", action));
					// The enterview action is executed with a null argument.
					action.execute(null);
				}

			} else {
				stopAction((CompletionCallback) null );
			}

			if (actionsByEvent != null) {
				// Every bound action receives the new state, whichever branch ran above.
				for (Action action : actionsByEvent.values()) {
					action.apply(newState, landscape);
				}
			}
		}
	}

	/**
	 * actionRunning changes even when no renderer is attached; startAction, pauseAction and
	 * resumeAction follow the same pattern.
	 */
	public void stopAction(final CompletionCallback completion) {
		if (renderer != null) {
			renderer.onPageLoaded(completion);
		}
		actionRunning = false;
	}

	public void startAction(final CompletionCallback completion, boolean force) {
		if (renderer != null) {
			renderer.onVisibilityChanged3(completion, force);
		}
		actionRunning = true;
	}

	/**
	 * Base overlays handle no named events and always report false; a subclass can override this.
	 */
	public boolean handleEvent(String name, String args, final CompletionCallback completion) {
		return false;
	}

	public void updateVisibility( int value, double transitionDuration, final Callback callback ) {
		// Runs when the value changes or when a transition is already marked; otherwise a non-null
		// callback is completed at once.
		if (value != visibilityState || transitioning) {
			visibilityState = value;
			transitioning = true;

            // send transition notification
            notifyTransitions(this, transitionDuration, callback);

			// Returning to state zero while the page is active schedules auto-start again, as
			// apply does when the page becomes active.
			if (visibilityState == 0 && state == PageState.ContentActive) {
				scheduleAutoStart();
			}
		} else if (callback != null) {
			callback.accept(null);
		}
	}

	public void removeStateListener(OverlayStateListener stateListener) {
		stateListeners.remove(stateListener);
	}

	public void removeTransitionHandler(OverlayChangeListener overlayChangeListener) {
		transitionHandlers.remove(overlayChangeListener);
	}


	public void pauseAction(final CompletionCallback completion) {
		if (renderer != null) {
			renderer.onPageShown(completion);
		}
        actionRunning = false;
	}

	public void setActionRunning( boolean value ) {
		actionRunning = value;
	}

	public Rect getBounds( boolean landscape ) {
		// A missing rectangle yields a new empty Rect on each call; the stored field stays null.
		return landscape ? landscapeBounds != null ? landscapeBounds : new Rect() : portraitBounds != null ? portraitBounds : new Rect();
	}

	public void resumeAction(final CompletionCallback completion) {
		if (renderer != null) {
			renderer.onPageHidden(completion);
		}
        actionRunning = true;
	}

	/**
	 * Passes a null event, so listeners receive the notice without an event name.
	 */
	protected void notifyAllListeners() {
		notifyListeners(null);
	}

	protected void notifyListeners(String event) {
		for (OverlayStateListener listener : stateListeners) {
			listener.onEvent(event);
		}
	}

	public void setTransitioning( boolean transitioning ) {
		this.transitioning = transitioning;
	}

	public double getAutoStartDelay() {
		return autoStartDelay;
	}

    public List<OverlayAsset> getPdfThumbnails() {
        return pdfThumbnails;
    }

    public boolean isAutoStart() {
		return autoStart;
	}

    public boolean isActionRunning() {
        return actionRunning;
    }

    public String getType() {
		return type;
	}

    public Rect getPortraitBounds() {
        return portraitBounds;
    }

    public Rect getLandscapeBounds() {
        return landscapeBounds;
    }

    public List<OverlayAsset> getOverlayAssets() {
        return overlayAssets;
    }

    public int getVisibilityState() {
        return visibilityState;
    }

	public PageState getState() {
		return state;
	}
}
