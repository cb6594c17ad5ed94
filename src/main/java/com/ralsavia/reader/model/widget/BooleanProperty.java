/*
 * Widget property holding a single boolean read from its value element through XmlUtils, false by
 * default.
 */
package com.ralsavia.reader.model.widget;

import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.model.overlay.XmlUtils;

import org.w3c.dom.Element;

public class BooleanProperty extends WidgetProperty {

	private final boolean value;

	protected BooleanProperty(FolioItem owner, Element xmlData) {
		super(owner, xmlData);
		this.value = XmlUtils.getBooleanValue(xmlData, "value", false,true);
	}
	
	public boolean getValue() {
		return value;
	}
}
