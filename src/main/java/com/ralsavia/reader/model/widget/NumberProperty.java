/*
 * Widget property holding one double read from its value element through XmlUtils, 0 by default.
 */
package com.ralsavia.reader.model.widget;

import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.model.overlay.XmlUtils;

import org.w3c.dom.Element;

public class NumberProperty extends WidgetProperty {
	
	private final double value;
	
	protected NumberProperty(FolioItem owner, Element xmlData) {
		super(owner, xmlData);
		this.value = XmlUtils.getDoubleValue(xmlData, "value", 0, true);
	}
	
	public double getValue() {
		return value;
	}
}
