/*
 * Switches the target overlay to a named state, passing a transition time and the completion
 * callback to its OverlayStateHandler.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.model.overlay.OverlayStateHandler;
import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.model.overlay.XmlUtils;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import org.w3c.dom.Element;

public class ChangeStateAction extends Action {

	private final String state;
	private final String transitionDuration;

	public ChangeStateAction(Overlay context, Element element) {

		super(context, element);
		state = element.getAttribute("state");
		// The state attribute is required.
		assertTrue(!XmlUtils.isBlank(state));

		// Upper-casing leaves an empty attribute empty, so parseSeconds then uses the overlay's
		// default duration.
		transitionDuration = element.getAttribute(transitionDurationAttr)
				.toUpperCase();
	}

	@Override
	protected void doAction(CompletionCallback callback) {

		Overlay target = resolveTarget();
		// A target that is missing or not a state handler makes the action do nothing.
		if (target != null && target instanceof OverlayStateHandler) {

			OverlayStateHandler handler = (OverlayStateHandler) target;
			handler.setOverlayState(this.state,
					parseSeconds(transitionDuration), callback);
		}
	}
}
