/*
 * Base for typed widget properties, with create choosing the subclass from the element's tag name.
 * Every property reads its id attribute and the text of its first label element.
 */
package com.ralsavia.reader.model.widget;

import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.model.overlay.XmlUtils;
import com.ralsavia.reader.util.DebugLog;

import org.w3c.dom.Element;

public abstract class WidgetProperty {
	
	private final String propertyId;
	private final String label;
		
	public static WidgetProperty create(FolioItem owner, Element xmlData, String pathWithoutFilename) {
		String tagName = xmlData.getTagName();
		if (tagName.equals("fileProperty")) {
			return new FileProperty(owner, xmlData, pathWithoutFilename);
		}
		
		if (tagName.equals("stringProperty")) {
			return new StringProperty(owner, xmlData);
		}
		
		if (tagName.equals("numberProperty")) {
			return new NumberProperty(owner, xmlData);
		}
		
		if (tagName.equals("stringListProperty")) {
			return new ListProperty(owner, xmlData);
		}
		
		if (tagName.equals("booleanProperty")) {
			return new BooleanProperty(owner, xmlData);
		}
		
		// Tags with no matching subclass return null, which WidgetConfiguration skips.
		return null;
	}
	
	protected WidgetProperty(FolioItem ownerItem, Element xmlData) {
		
		this.propertyId = xmlData.getAttribute("id");
		DebugLog.assertTrue(! XmlUtils.isBlank(propertyId));
		// Throws NullPointerException if no label element exists, since item(0) then returns null;
		// getElementsByTagName also matches labels nested deeper.
		this.label = xmlData.getElementsByTagName("label").item(0).getTextContent();
	}
	
	public String getPropertyId() {
		return propertyId;
	}
}
