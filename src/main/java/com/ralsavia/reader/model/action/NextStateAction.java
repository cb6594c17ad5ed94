/*
 * Advances the target overlay as a tap would, using the reverse-direction and stop-at-end settings
 * inherited from PlayableAction, and hands the completion callback to the handler.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.model.overlay.OverlayStateHandler;
import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import org.w3c.dom.Element;

public class NextStateAction extends PlayableAction {

	public NextStateAction(Overlay context, Element element) {
		super(context, element);
	}

	@Override
	protected void doAction(CompletionCallback callback) {

		// Determina l'overlay
		Overlay target = resolveTarget();
		// A missing target is only reported here; the check below then skips the call.
		DebugLog.assertNotNull(target,
				"StateActionData.SetFollowingState - can't find action target");

		// A target that is not a state handler is ignored.
		if (target != null && target instanceof OverlayStateHandler) {

			OverlayStateHandler handler = (OverlayStateHandler) target;
			handler.handleTap(getReverseDirection(), getStopAtEnd(),
					callback);
		}
	}
}
