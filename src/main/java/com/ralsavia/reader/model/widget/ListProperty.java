/*
 * Widget property holding an id-to-text map built from the listItem children of its first values
 * element.
 */
package com.ralsavia.reader.model.widget;

import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ListProperty extends WidgetProperty {

	public final Map<String, String> items = new HashMap<String, String>();

	protected ListProperty(FolioItem owner, Element xmlData) {
		super(owner, xmlData);
		
		Element el = (Element) xmlData.getElementsByTagName("values").item(0);
		
		// Without a values element the map stays empty.
		if (el != null) {
			NodeList list = el.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				Node item = list.item(i);
				// Skips whitespace text and other non-element nodes; only listItem elements are
				// stored, and a repeated id keeps the last text.
				if (item instanceof Element) {
					Element itemEl = (Element) item;
					String itemTagName = itemEl.getTagName();
					if (itemTagName.equals("listItem")) {
						items.put(itemEl.getAttribute("id"), itemEl.getTextContent());
					} else {
						DebugLog.assertTrue(false, "WidgetStringProperty - value of type <" + itemTagName + "> is not implemented");
					}
				}
			}
		}
	}
	
	public Map<String, String> getItems() { return items; }
}
