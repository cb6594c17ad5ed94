package com.ralsavia.reader.model.overlay;

import android.text.TextUtils;

import com.ralsavia.reader.StringNullChecker;

import org.w3c.dom.Element;

/**
 * One rule that reacts to an attribute of a target overlay by setting state or selection on the
 * overlay named overlayName.
 */
public class StateTransition {

    public final String overlayName;
    public final String targetName;
    public final String attributeName;
    public final String attributeValue;
    public final String setAction;
    public final String toValue;
    public final String elseValue;

    /**
     * Creates a new {@code Overlay} state transition.
     */
    private StateTransition(String overlayName, String targetName, String attributeName, String attributeValue, String setAction, String toValue, String elseValue) {
        this.overlayName = overlayName;
        this.targetName = targetName;
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
        this.setAction = setAction;
        this.toValue = toValue;
        this.elseValue = elseValue;
    }

    /**
     * Parses and instantiates a state transition.
     *
     * @param overlayName: the name of the {@code Overlay} the transition belongs to; also used
     *                   as target when the element has no {@code target} attribute
     * @param element: the {@code Element} holding the transition attributes
     *
     * @return the {@code StateTransition}, or null if a required attribute is missing
     */
    public static StateTransition parse(String overlayName, Element element) {
        StateTransition result = null;

        String targetName = element.getAttribute("target");
        // Empty means missing, since getAttribute returns an empty string for absent attributes.
        if (TextUtils.isEmpty(targetName))
            targetName = overlayName;
        String attributeName = element.getAttribute("attr");
        String attributeValue = element.getAttribute("value");
        String setAction = element.getAttribute("set");
        String toValue = element.getAttribute("to");
        // else is optional and excluded from the check, so it may stay empty.
        String elseValue = element.getAttribute("else");

        StringNullChecker stringNullChecker = new StringNullChecker();
        if (stringNullChecker.checkAll(overlayName, targetName, attributeName, attributeValue, setAction, toValue))
            result = new StateTransition(overlayName, targetName, attributeName, attributeValue, setAction, toValue, elseValue);
        return result;
    }

    /**
     * @param value: the value compared with {@code attributeValue}
     * @return {@code toValue} if {@code value} matches {@code attributeValue}, otherwise {@code elseValue}
     */
    public String resolveValue(String value) {
        // Exact, case sensitive comparison; a null value throws NullPointerException.
        boolean matching = attributeValue.compareTo(value) == 0;
        return matching ? toValue : elseValue;
    }

    /**
     * Applies the resolved value to the overlay named {@code overlayName} in the given content stack.
     */
    public void apply(ContentStackData contentStack, String value) {
        // The change goes to overlayName, not targetName; targetName is only used by matches.
        Overlay target = contentStack.findOverlay(overlayName);
        String resolvedValue = resolveValue(value);
        // An empty resolved value, such as a missing else, means no change.
        if (!TextUtils.isEmpty(resolvedValue)) {
            // Actions other than state and selected are ignored, as are targets of the wrong type.
            switch (setAction) {
                case "state":
                    if (target instanceof OverlayStateHandler) {
                        ((OverlayStateHandler) target).setOverlayState(resolvedValue, 0.0, null);
                    }
                    break;
                case "selected":
                    if (target instanceof ButtonOverlayData) {
                        target.handleEvent("selected", resolvedValue, null);
                    }
                    break;
            }
        }
    }

    /**
     * @return true if this transition targets {@code otherTarget} and listens to the attribute {@code key}
     */
    public boolean matches(String otherTarget, String key) {
        return targetName.compareTo(otherTarget) == 0 && key.compareTo(attributeName) == 0;
    }

}
