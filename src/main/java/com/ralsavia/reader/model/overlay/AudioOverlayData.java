package com.ralsavia.reader.model.overlay;

import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import org.w3c.dom.Element;

/**
 * Encapsulates an audio overlay.
 * 
 */
public class AudioOverlayData extends Overlay {
	
	/*
	 * REQUIRED XML -- 
	 * <!ELEMENT audioUrl (#PCDATA)> 
	 * <!ATTLIST audioUrl type (RELATIVE | ABSOLUTE) "RELATIVE">
	 * <!ATTLIST audioUrl path CDATA #IMPLIED> 
	 * <!ATTLIST audioUrl type CDATA #IMPLIED>
	 */
	private final String continuePlayingInBackgroundName = "continuePlayingInBackground";
	private String audioUrl;
	private boolean continuePlayingInBackground;

	/** Creator for an audio overlay constructed from XML overlay data. */
	public AudioOverlayData(FolioItem parent, Element model) {
		super(parent, model);
		// get the audio url
		audioUrl = XmlUtils.getStringValue(model, "audioUrl", (String)null, true);

		// get optional attributes
		continuePlayingInBackground = XmlUtils.getBooleanValue(model, continuePlayingInBackgroundName, false, true);
	}

	public String getAudioUrl() {
		// Builds the Uri fresh on every call from the stored url.
		String url = getContentStack().resolveUri(audioUrl, false, 0).toString();
		return url;
	}
	
	@Override
  public boolean handleEvent(String eventName, String params, CompletionCallback callback) {
		if (!super.handleEvent(eventName, params, callback)) {
			// The call was not handled by the super class (it probably doesn't understand the call). So, do specific
			// processing for this subclass.
			if (callback != null) {
				callback.onComplete();
			}
		}
  	
  	// Always reports handled; the callback fires here only when the superclass declined.
  	return true;
  }

	public boolean isContinuePlayingInBackground() {
		return continuePlayingInBackground;
	}

}
