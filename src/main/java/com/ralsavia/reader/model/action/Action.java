/*
 * Builds runnable actions from XML elements and runs them. create picks the concrete class from
 * the element's tag or its selector attribute, and each subclass does its work in doAction.
 * execute wraps the action in an ActionExecution that repeats doAction loopCount times, starting
 * each repeat only when the previous one reports completion through its callback. resolveTarget
 * finds the overlay an action works on: the parent when no target is named, otherwise the overlay
 * with that name in the content stack.
 */
package com.ralsavia.reader.model.action;

import android.text.TextUtils;

import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.model.overlay.XmlUtils;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import org.w3c.dom.Element;

public abstract class Action extends FolioItem {

	private final String target;
	final int loopCount;
	protected final String transitionDurationAttr = "stateTransitionDuration";

	public Action(FolioItem context, Element element) {

		super(context, element);

		target = element.getAttribute("target");
		// Defaults to 1 when the attribute is absent; -1 repeats forever, and 0 runs doAction no
		// times (see ActionExecution.hasMore).
		loopCount = XmlUtils.getIntAttribute(element, "loopCount", 1);
	}

	public static Action create(Overlay context, Element element) {

		Action retval = null;

		if (element.getTagName().equals("actiongroup")) {

			retval = new ActionGroup(context, element);

		} else {

			String sel = element.getAttribute("selector");
			// valueOf throws IllegalArgumentException for any name that is not an ActionSelector
			// constant, including an empty attribute, so the spelling must match exactly.
			ActionSelector selector = ActionSelector.valueOf(sel);

			switch (selector) {
			case changestate:
				retval = new ChangeStateAction(context, element);
				break;

			case nextstate:
				retval = new NextStateAction(context, element);
				break;

			case prevstate:
				retval = new BidirectionalAction(context, element);
				break;

			case pause:
				retval = new PauseAction(context, element);
				break;
			case sleep:
				retval = new SleepAction(context, element);
				break;

			case start:
				retval = new StartAction(context, element);
				break;

			case stop:
				retval = new StopAction(context, element);
				break;
				
			case reset:
				retval = new ResetAction(context, element);
				break;

			case set:
				retval = new SetAction(context, element);
				break;

			case playslideshow:
				retval = new PlaySlideShowAction(context, element);
				break;

			default:
				context.assertTrue(false,
						"Action.Create - unknown selector '" + sel + "'");
			}
		}

		return retval;
	}

	protected float parseSeconds(String value) {

		// An empty value falls back to the target overlay's default transition duration; "0.5"
		// yields 0.5 seconds.
		return !TextUtils.isEmpty(value) ? Float.parseFloat(value)
				: resolveTarget().getStateTransitionDuration();
	}

	protected abstract void doAction(CompletionCallback callback);

	protected long parseMillis(String value) {
		// The cast truncates: "1.5" gives 1500 ms and "0.0015" gives 1 ms.
		return (long) (1000 * parseSeconds(value));
	}

	public void reset() {
	}

	protected Overlay resolveTarget() {

		Overlay retval = null;

		try {

			// A blank target means the action's own parent; a match that is not an Overlay is
			// turned into null by the catch below, so callers must handle null.
			retval = XmlUtils.isBlank(target) ? (Overlay) getParent()
					: (Overlay) getContentStack().findByName(target);
		} catch (ClassCastException ex) {
		}

		return retval;
	}

	public String onComplete(){
		// Returns the target name; PauseAction uses it in its error message.
		return target;
	}
	
	/*
	 * assembla tutta la logica per advance in una classe di appoggio
	 */
	public final void execute(CompletionCallback callback) {
		// A fresh ActionExecution per call, so each execute starts its loop count from zero.
		new ActionExecution(this, callback, null).advance();
	}
}
