package com.ralsavia.reader.model.overlay;

import com.ralsavia.reader.ObjectNullChecker;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import junit.framework.Assert;

import org.w3c.dom.Element;

public class ButtonOverlayData extends Overlay {

	public ButtonOverlayData(FolioItem parent, Element model) {
		super(parent, model);

		// load data
		Element dataNode = (Element) model.getElementsByTagName("data").item(0);
		if (dataNode == null) {
			// data is a required element
			Assert.assertTrue("ButtonOverlayData - <data> section is missing", false);
		}
	}

	@Override
  public boolean handleEvent(String eventName, String params, CompletionCallback callback) {

		ObjectNullChecker objectNullChecker = new ObjectNullChecker();
		// Event name, params and renderer must all be non-null before the event is passed on.
		boolean isNotNull = objectNullChecker.checkAll(eventName, params, getRenderer());

		if (isNotNull) {
			if (!super.handleEvent(eventName, params, callback)) {
				// The call was not handled by the super class. So, do specific processing for this subclass
				getRenderer().onAttributeSet(eventName, params, callback);
			}
		}
		else {
			if (callback != null) {
				callback.onComplete();
			}
		}

  	return true;
  }
}
