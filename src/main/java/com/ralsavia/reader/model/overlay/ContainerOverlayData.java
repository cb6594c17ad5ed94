/*
 * Turns a container overlay's <data> XML into settings, gesture configs, child overlays and named
 * states, then tracks which state is current. Each state lists child overlay ids. When the
 * container's visibility is set, children named in the current state are shown and the others are
 * set to GONE. The caller's callback waits on a counter shared by all children. State changes come
 * from gestures, taps, setOverlayState or apply: each stores the new id, notifies listeners and
 * asks the owning content stack to re-show its overlays, which applies the new state. With
 * hiddenUntilTriggered on, the container stays GONE until revealOnTrigger, or a state change on
 * the active page, sets triggered.
 */
package com.ralsavia.reader.model.overlay;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.util.CompletionCounter;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ContainerOverlayData extends Overlay implements OverlayStateHandler, ChildContainer {

    /**
     * XML attribute names and fallbacks that the constructor reads from <data>; these defaults
     * apply only when <data> exists, because the early return skips every read.
     */
    private final String layoutPolicyName = "layoutPolicy";
    private final SnapMode defaultLayoutPolicy = SnapMode.NONE;
    private final String showScrollIndicatorsName = "showScrollIndicators";
    private final boolean defaultShowScrollIndicators = true;
    private final String allowCircularSwipingName = "allowCircularSwiping";
    private final boolean defaultAllowCircularSwiping = true;
    private final String hiddenUntilTriggeredName = "hiddenUntilTriggered";
    private final boolean defaultHiddenUntilTriggered = false;
    private SnapMode layoutPolicy;
    private boolean showScrollIndicators;
    private List<GestureConfig> events; // null means no gestures
    private List<Overlay> children; // null means no children
    private List<ContainerState> states; // null means no states
    private String defaultState; // may be null
    /**
     * Id of the active state, or null when there are no states; it is matched against state ids
     * with equals and may name no parsed state.
     */
    private String currentState; // may be null
    private boolean allowCircularSwiping;
    private boolean hiddenUntilTriggered; // if true the overlay stays hidden until triggered
    /**
     * Set by revealOnTrigger and by a state change on the active page, cleared by apply on
     * ContentInvisible; setVisibility reads it only when hiddenUntilTriggered is on.
     */
    private boolean triggered; // triggered flag
    /**
     * Chooses which states count as visible: true keeps states with a landscape-bound item, false
     * keeps states with a portrait-bound item; apply copies its boolean argument here.
     */
    private boolean contentVisible = true; // true if the page content is visible


    /**
     * Without a <data> element the constructor returns after the assert, so the lists stay null,
     * the booleans false and layoutPolicy null, rather than the declared defaults.
     */
    public ContainerOverlayData(FolioItem parent, Element data) {
        super(parent, data);
        // getElementsByTagName searches all descendants, so this is the first <data> in document
        // order under the overlay element.
        Element container = (Element) data.getElementsByTagName("data").item(0);
        if (container == null) {
            DebugLog.assertTrue(false, "ContainerOverlayData - does not contain <data> element");
            return;
        }

        layoutPolicy = (SnapMode) XmlUtils.getEnumValue(container, layoutPolicyName, defaultLayoutPolicy, SnapMode.class, true);
        showScrollIndicators = XmlUtils.getBooleanValue(container, showScrollIndicatorsName, defaultShowScrollIndicators, true);
        allowCircularSwiping = XmlUtils.getBooleanValue(container, allowCircularSwipingName, defaultAllowCircularSwiping, true);
        hiddenUntilTriggered = XmlUtils.getBooleanValue(container, hiddenUntilTriggeredName, defaultHiddenUntilTriggered, true);
        // Only a direct child is taken, so a nested container's <eventHandling> is not mistaken
        // for this one; the <event> search below still covers every descendant of the element
        // found.
        Element handling = findDirectChild(container, "eventHandling");
        Element children = null;
        Element states = null;

        Element event;
        Element overlay;
        Element item;

        if (handling != null) {
            this.events = new ArrayList<GestureConfig>();

            NodeList list = handling.getElementsByTagName("event");
            for (int n = 0; n < list.getLength(); ++n) {
                event = (Element) list.item(n);
                this.events.add(new GestureConfig(event));
            }
        }

        children = (Element) container.getElementsByTagName("children").item(0);
        if (children != null) {
            this.children = new ArrayList<Overlay>();

            NodeList list = children.getElementsByTagName("overlay");
            for (int n = 0; n < list.getLength(); ++n) {
                overlay = (Element) list.item(n);
                // Only overlays directly under <children> are added; deeper overlays belong to
                // nested children and are not added to this list.
                if (overlay.getParentNode() != children) continue;

                // Overlay.create can return null, and that element is then dropped.
                Overlay childOverlayData = Overlay.create(this, overlay);
                if (childOverlayData != null) this.children.add(childOverlayData);
            }
        }

        // exit if <data> has no <states> element of its own
        states = findDirectChild(container, "states");
        if (states == null)
            return;

        // Children must already be parsed here, because each ContainerState looks its item ids up
        // in getChildOverlays to set its content and navigation flags.
        this.states = new ArrayList<ContainerState>();

        NodeList statesList = states.getElementsByTagName("state");
        for (int n = 0; n < statesList.getLength(); ++n) {
            Element stateElement = (Element) statesList.item(n);
            // DOM getAttribute gives an empty string when id is absent, so such a state still gets
            // added with that id.
            String stateId = stateElement.getAttribute("id");
            List<String> overlays = new ArrayList<String>();

            NodeList overlaysList = stateElement.getElementsByTagName("item");
            for (int s = 0; s < overlaysList.getLength(); ++s) {
                item = (Element) overlaysList.item(s);

                String refId = item.getAttribute("id");
                // Blank item ids are skipped, so a state can end up with an empty item list.
                if (!XmlUtils.isBlank(refId)) overlays.add(refId);
            }

            // add the state
            this.states.add(new ContainerState(this, this, stateId, overlays));
        }

        DebugLog.assertTrue(this.states.size() > 0);

        // move to the 'default' or to the first state
        defaultState = (states.hasAttribute("default")) ? states.getAttribute("default") : null;
        // The default attribute is taken as given; without it the start state is the first one
        // with landscape-bound items (contentVisible is still true here), else index 0. Example:
        // states A (portrait only) and B (landscape) start at B.
        if (defaultState != null) currentState = defaultState;
        else if (this.states != null) {
            // move to the first visible state
            int startState = indexOfVisibleState(this.states, contentVisible);
            if (startState == -1) startState = 0;
            currentState = this.states.get(startState).getId();
        }
    }


    // returns the first element with the given tag that is a direct child of |parent|, or null
    private Element findDirectChild(Element parent, String tagName) {
        // Walks every descendant with the tag in document order and returns the first whose parent
        // is |parent|.
        NodeList list = parent.getElementsByTagName(tagName);
        for (int n = 0; n < list.getLength(); ++n) {
            if (list.item(n).getParentNode() == parent) return (Element) list.item(n);
        }
        return null;
    }

    // returns a list of states with |contentItems| or |navigationItems|, depending on the page state
    private List<ContainerState> getVisibleStates() {
        // Never returns null: with no states the list is empty, and handleGesture relies on that
        // for its size check.
        List<ContainerState> list = new ArrayList<ContainerState>();

        if (states != null && states.size() > 0) {
            for (ContainerState state : states) {
                if (contentVisible && state.hasContentItems() ||
                        !contentVisible && state.hasNavigationItems())
                    list.add(state);
            }
        }

        return list;
    }

    /**
     * Matches by id rather than identity, so a state object found through another lookup still
     * resolves; a null list or state gives -1.
     */
    private int indexOfState(List<ContainerState> list, ContainerState state) {
        if (list != null && state != null) {
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i).getId().equals(state.getId()))
                    return i;
            }
        }

        return -1;
    }

    /**
     * The index refers to the full list passed in; -1 means no state suits the given flag or the
     * list is null.
     */
    private int indexOfVisibleState(List<ContainerState> list, boolean contentVisible) {
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                ContainerState state = list.get(i);
                if (contentVisible && state.hasContentItems() ||
                        !contentVisible && state.hasNavigationItems())
                    return i;
            }
        }

        return -1;
    }

    // returns null if not found
    private ContainerState findState(List<ContainerState> list, String stateId) {
        ContainerState ret = null;

        // The first state with a matching id wins when ids repeat; a null stateId never matches,
        // so null comes back.
        for (ContainerState state : list) {
            if (state.getId().equals(stateId)) {
                ret = state;
                break;
            }
        }

        return ret;
    }

    /**
     * Decides one child's visibility for the current state and starts the change with a wrapper
     * that counts down the shared counter.
     */
    private void applyOverlayState(Overlay child, int visibility, String currentState,
                                   List<String> inactiveNavigationItems, double duration, CompletionCounter<Callback<Object>> callback) {
        // hide the overlay if a state is set and its items do not contain the overlay id
        int newVisibility = visibility;
        // Only a VISIBLE request is narrowed; other requests and a null item list pass through
        // unchanged. Example: items [a, b] with child c turns VISIBLE into GONE.
        if (inactiveNavigationItems != null && newVisibility == View.VISIBLE) {
            // if the state is set, check if the overlay has to be enabled
            newVisibility = (inactiveNavigationItems.contains(child.getName())) ? View.VISIBLE : View.GONE;
        }

        // restore the default state of child containers if the current one is 'default'
        if (currentState != null && currentState.equals(getDefaultState())) {
            // Resetting a nested container goes through its setOverlayState with a null callback,
            // so its completion is not counted here, and that call itself asks the content stack
            // to re-show its overlays.
            ContainerOverlayData forwardChild = (child instanceof ContainerOverlayData) ? (ContainerOverlayData) child : null;

            if (forwardChild != null && forwardChild.getDefaultState() != null &&
                    !forwardChild.getCurrentState().equals(forwardChild.getDefaultState()))
                forwardChild.setOverlayState(forwardChild.getDefaultState(), duration, null);
        }

        // Every child gets its own wrapper over the same counter, including children being hidden,
        // so the counter created with the child count is what makes the container's callback wait
        // for all of them.
        child.setVisibility(newVisibility, duration, new OverlayCompletionCallback(this, callback));
    }

    // filter orientation using landscapeBounds != null and portraitBounds != null
    private List<Overlay> filterOverlays(List<Overlay> list, boolean landscape) {
        // Builds a new list and leaves the input untouched. Example: landscape true keeps only
        // overlays with landscape bounds.
        List<Overlay> ret = new ArrayList<Overlay>();

        for (Overlay overlay : list) {
            // keep the overlay if it has bounds for the requested layout
            if (overlay.getLandscapeBounds() != null && landscape ||
                    overlay.getPortraitBounds() != null && !landscape)
                ret.add(overlay);
        }

        return ret;
    }

    public ContainerState getState(String stateId) {
        // a null id means the current state or, if there is none, the first visible state
        if (stateId == null) {
            // isBlank treats an empty id like a missing one, so both fall back to the first
            // visible state, or index 0 when none is visible.
            if (!XmlUtils.isBlank(currentState)) {
                stateId = currentState;
            } else {
                int index = indexOfVisibleState(states, contentVisible);
                stateId = states.get(index == -1 ? 0 : index).getId();
            }
        }

        // Null comes back when no state carries the id, which callers such as setVisibility and
        // handleGesture must expect.
        return (states != null) ? findState(states, stateId) : null;
    }

    // applies the current state to all the children and then changes the visibility of this
    @Override
    public void setVisibility(int visibility, double duration, final Callback<Object> callback) {
        int visibility1 = visibility;

        // changes visibility only if the hiddenUntilTriggered flag is off or a gesture has triggered us
        if (scheduleAutoStart() && !isTriggered()) {
            visibility1 = View.GONE;
        }

        String currentState = getCurrentState();
        List<String> inactiveNavigationItems = null;
        // getCurrentStateObject returns null when currentState names no parsed state; the
        // NullPointerException is logged and the item list stays null, so the children keep the
        // requested visibility.
        try {
            if (!TextUtils.isEmpty(currentState)) {
                ContainerState containerState = getCurrentStateObject();
                inactiveNavigationItems = containerState.getItemIds();
            }
        } catch (NullPointerException e) {
            Log.w("ReaderApp", "Cannot find state items: ", e);
        }

        int subItems = (getChildOverlays() != null) ? getChildOverlays().size() : 0;

        if (subItems > 0) {
            // The counter starts at the child count and forwards to the caller's callback once
            // every child has counted down.
            CompletionCounter<Callback<Object>> callback1 = new CompletionCounter<Callback<Object>>(subItems, callback);

            for (Overlay child : getChildOverlays()) {
                applyOverlayState(child, visibility1, currentState, inactiveNavigationItems, duration, callback1);

            }

            // the children report the completion
            super.updateVisibility(visibility1, duration, null);
        } else {
            // just update visibility
            super.updateVisibility(visibility1, duration, callback);
        }
    }

    /**
     * After the superclass runs, a change of the boolean resets to the default state through
     * setStateQuietly(null); with no default state that call changes nothing, because a null id is
     * ignored.
     */
    @Override
    public void apply(PageState state, boolean orientation) {
        super.apply(state, orientation);

        if (this.contentVisible != orientation) {
            this.contentVisible = orientation;
            setStateQuietly(null);
        }

        if (children != null) filterOverlays(children, orientation);

        // clear triggered flag when going to the 'invisible' state
        if (state == PageState.ContentInvisible) {
            // Leaving the page clears triggered, so a hidden-until-triggered container is hidden
            // again on return, and it moves back to its default state.
            this.triggered = false;
            setStateQuietly(null);
        }
    }

    @Override
    public void setOverlayState(String stateId, double duration, CompletionCallback callback) {
        // a null id falls back to the default state
        if (stateId == null && !XmlUtils.isBlank(defaultState)) stateId = defaultState;

        // A null id, or the id already current, does nothing, so repeated requests neither notify
        // listeners nor re-show overlays.
        if (stateId != null && !stateId.equals(currentState)) {
            currentState = stateId;
            notifyListeners("State");

            // update the trigger flag if the state is going to change and the hiddenUntilTriggered flag is on
            if (hiddenUntilTriggered &&
                    getState() == PageState.ContentActive)
                this.triggered = true;

            // schedule the root layer to refresh its visibility
            ContentStackData rootLayer = getContentStack();
            // A zero duration is replaced by the state transition duration, so even
            // setStateQuietly's 0.0 animates the resulting visibility pass.
            if (rootLayer != null) {
                // Re-showing the stack's overlays brings the visibility pass back to this
                // container, which then applies the new state's item list to its children.
                rootLayer.showOverlays((duration == 0.0) ? getStateTransitionDuration() : duration, callback);
                // Broadcasts the state change as a "state" attribute of this overlay, so other
                // overlays with a matching binding can react.
                rootLayer.setOverlayAttribute(getName(), "state", stateId);
            }
        }
    }

    // returns the hiddenUntilTriggered flag
    public boolean scheduleAutoStart() {
        return hiddenUntilTriggered;
    }

    @Override
    public boolean handleEvent(String attributeName, String value, CompletionCallback callback) {
        // Always returns true; when the superclass leaves the event unhandled, the callback is
        // completed here so the caller is not left waiting.
        boolean handled = super.handleEvent(attributeName, value, callback);

        if (!handled) {
            try {
                switch (attributeName) {
                    default:
                        break;
                }
            } catch (ClassCastException e) {
                Log.d("ContainerOverlayData", "ContainerOverlayData.setAttributeSpecificForOverlay - Type of attribute\" " + attributeName + "\"" +
                        "not compatible with type of value to be set: " + value);
            }

            if (callback != null) callback.onComplete();
        }

        return true;
    }

    // returns false if the current state is not found or the next index is outside the visible states
    @Override
    public boolean handleGesture(boolean top, boolean left, float duration, CompletionCallback callback) {
        // Example with visible states [A, B, C]: at B, top false gives C and true. At C, top false
        // gives index 3; with left true nothing is applied, with left false it wraps to A, and
        // both return false. At A, top true wraps to C.
        boolean ret = true;

        // avoid divide by zero
        List<ContainerState> states = getVisibleStates();
        int count = states.size();
        if (states == null || count <= 1) {
            if (callback != null) callback.onComplete();
            return true;
        }

        // find the current index
        int i = indexOfState(states, getCurrentStateObject());
        // When the current state is not among the visible states, for example after contentVisible
        // flips, the method returns false and the callback is never invoked; the same holds when
        // an out-of-range step is refused.
        if (i != -1) {
            int index = i + ((!top) ? 1 : -1);

            // an index outside the list is applied, wrapped around, only if |left| is false
            int max = states.size() - 1;

            boolean requiredIndexOutOfArray = index < 0 || index > max;
            boolean applyState = true;
            if (requiredIndexOutOfArray && left) applyState = false;

            if (applyState) {
                // index out of array?
                if (index < 0) index = count + index; // index is <0, make it >0
                else if (index >= count) index = index % count;

                ContainerState state = states.get(index);
                if (state != null) setOverlayState(state.getId(), duration, callback);
            }

            ret = !requiredIndexOutOfArray;
        } else {
            ret = false;
        }

        return ret;
    }

    @Override
    public boolean handleTap(boolean top, boolean left, CompletionCallback callback) {
        // Taps use the container's state transition duration, while gestures receive theirs from
        // the caller.
        float duration = getStateTransitionDuration();
        return handleGesture(top, left, duration, callback);
    }

    /**
     * Passes no callback and a zero duration, which setOverlayState turns into the transition
     * duration; a null id only moves to the default state.
     */
    public void setStateQuietly(String stateId) {
        setOverlayState(stateId, 0.0, null);
    }


    public boolean showScrollIndicators() {
        return showScrollIndicators;
    }

    public boolean allowCircularSwiping() {
        return allowCircularSwiping;
    }

    public List<GestureConfig> getEvents() {
        return events;
    }

    public List<Overlay> getChildOverlays() {
        return children;
    }

    /**
     * The same list as getChildOverlays, exposed through ChildContainer; it is null when <data>
     * has no <children> element.
     */
    @Override
    public List<? extends FolioItem> getChildren() {
        return this.children;
    }

    public String getDefaultState() {
        return defaultState;
    }

    public String getCurrentState() {
        return currentState;
    }

    /**
     * Resolves currentState, or the first visible state when that id is blank; null when the id
     * names no parsed state.
     */
    public ContainerState getCurrentStateObject() {
        return getState(null);
    }

    /**
     * The flag is always set, but the stack is asked to re-show only when hiddenUntilTriggered is
     * on, since only then does the flag change visibility.
     */
    public void revealOnTrigger() {
        this.triggered = true;

        if (this.hiddenUntilTriggered) {
            ContentStackData rootLayer = getContentStack();
            if (rootLayer != null)
                rootLayer.showOverlays(getStateTransitionDuration(), null);
        }
    }

    public boolean isTriggered() {
        return this.triggered;
    }

    @Override
    public String toString() {
        return String.format("ContainerOverlayData - id: %s, state: %s", this.name, this.currentState);
    }
}
