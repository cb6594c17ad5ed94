/*
 * Widget property holding a string value, its description and a multiline flag, each taken from
 * the text child of the first matching element.
 */
package com.ralsavia.reader.model.widget;

import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.util.DebugLog;

import org.w3c.dom.Element;

public class StringProperty extends WidgetProperty {

	private final String description;
	private final boolean multiline;
	private final String value;

	public StringProperty(FolioItem owner, Element xmlData) {
		super(owner, xmlData);

		Element el = (Element) xmlData.getElementsByTagName("description").item(0);
		description = el.getFirstChild().getNodeValue();
		DebugLog.assertTrue(description != null);
		
		el = (Element) xmlData.getElementsByTagName("multiline").item(0);
		// Boolean.parseBoolean gives true only for "true" in any letter case; any other text is
		// false.
		multiline = Boolean.parseBoolean(el.getFirstChild().getNodeValue());
				
		el = (Element) xmlData.getElementsByTagName("value").item(0);
		value = el.getFirstChild().getNodeValue();
		DebugLog.assertTrue(value != null);
		 
	}
	
	public String getValue() { return value; }
	
}
