package com.ralsavia.reader.model.action;

import com.ralsavia.reader.model.overlay.ChildContainer;
import com.ralsavia.reader.model.overlay.ExecutionMode;
import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.model.overlay.XmlUtils;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ActionGroup
 *
 * Classe che modella il gruppo di azioni. Contiene un insieme di azioni che posso essere
 * o eseguite in parallelo o in serie.
 */
public class ActionGroup extends Action implements ChildContainer {

	private final ExecutionMode mode;
	final ArrayList<Action> actions;

	public ActionGroup(Overlay context, Element element) {
		super(context, element);

		mode = XmlUtils.getEnumAttribute(element, "type",
				ExecutionMode.SEQUENCE, ExecutionMode.class);
		actions = new ArrayList<Action>();
		
		// Only the group's own actions and groups; a nested group builds its own.
		NodeList actionList = element.getChildNodes();
		for (int i = 0; i < actionList.getLength(); i++) {

			String tag = actionList.item(i).getNodeName();
			if (!tag.equals("action") && !tag.equals("actiongroup"))
				continue;
			Action action = Action.create(context, (Element) actionList.item(i));

			if (action != null)
				actions.add(action);
		}
	}

	@Override
	protected void doAction(CompletionCallback callback) {
	
		if (actions.size() > 0 && actions != null) {
			if (mode == ExecutionMode.SEQUENCE) {

				GroupTask task = new GroupTask(this, callback, null);
				task.advance();
			} else {
				for (Action action : actions) {

					new ActionAsyncTask(this, action).execute();
				}
				// The group's actions are under way, so the enclosing sequence or loop goes on.
				if (callback != null)
					callback.onComplete();
			}
		} else {

			if (callback != null)
				callback.onComplete();
		}
	}
	
	@Override
	public void reset() {

		super.reset();

		for (Action action : actions) {

			action.reset();
		}
	}

	@Override
	public List<? extends FolioItem> getChildren() {
		return actions;
	}
}
