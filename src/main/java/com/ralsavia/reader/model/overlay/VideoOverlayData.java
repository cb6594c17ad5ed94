package com.ralsavia.reader.model.overlay;

import android.net.Uri;

import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import org.w3c.dom.Element;

/**
 * Encapsulates a video overlay.
 * 
 */
public class VideoOverlayData extends Overlay {

	/*
	 * REQUIRED XML -- 
	 * <!ELEMENT videoUrl (#PCDATA)> 
	 * <!ATTLIST videoUrl type (RELATIVE | ABSOLUTE) "RELATIVE">
	 * <!ATTLIST videoUrl path CDATA #IMPLIED> 
	 * <!ATTLIST videoUrl type CDATA #IMPLIED>
	 */
	private final String playInContextName = "playInContext";
	private final boolean playInContextDefault = true;
	private final String showControlsName = "showControlsByDefault";
	private final boolean showControlsDefault = false;
	private final String hideWhenFinishedName = "hideWhenFinishedPlaying";
	private final boolean hideWhenFinishedDefault = true;
	private final String allowPauseName = "allowPause";
	private final boolean allowPauseDefault = true;
	private Uri videoUri;
	private boolean playInContext;
	private boolean showControls;
	private boolean hideWhenFinished;
	private boolean allowPause;

	/** Creator for a video overlay data constructed from an XML overlay section. */
	public VideoOverlayData(FolioItem parent, Element model) {
		super(parent, model);

		// get the video url
		String videoUrl = XmlUtils.getStringValue(model, "videoUrl", (String)null, true);
		// Resolves the videoUrl through the parent's content stack; the flag passed is false.
		videoUri = parent.getContentStack().resolveUri(videoUrl, false);

		playInContext = XmlUtils.getBooleanValue(model, playInContextName, playInContextDefault, true);
		showControls = XmlUtils.getBooleanValue(model, showControlsName, showControlsDefault, true);
		hideWhenFinished = XmlUtils.getBooleanValue(model, hideWhenFinishedName, hideWhenFinishedDefault, true);
		allowPause = XmlUtils.getBooleanValue(model, allowPauseName, allowPauseDefault, true);
	}


	public Uri getVideoUri() {
		return videoUri;
	}


	/**
	 * Always reports the event as handled; the subclass adds no events of its own.
	 */
	@Override
  public boolean handleEvent(String eventName, String params, CompletionCallback callback) {
		if (!super.handleEvent(eventName, params, callback)) {
			// The call was not handled by the super class (it probably doesn't understand the call). So, do specific
			// processing for this subclass.
		}

  	return true;
  }

	/**
	 * Creator for video overlay data constructed from explicit parameters.
	 */
	public VideoOverlayData(FolioItem parent, Element model, Uri videoUri, boolean playInContext, boolean showControls,
			boolean hideWhenFinished, boolean allowPause, boolean autoStart, float autoStartDelay) {
		super(parent, model);
		this.type = "video";
		this.videoUri = videoUri;
		this.playInContext = playInContext;
		this.showControls = showControls;
		this.hideWhenFinished = hideWhenFinished;
		this.allowPause = allowPause;
		this.autoStart = autoStart;
		this.autoStartDelay = autoStartDelay;
	}

	public boolean isPlayInContext() {
		return playInContext;
	}

	public boolean isShowControls() {
		return showControls;
	}

	public boolean isHideWhenFinished() {
		return hideWhenFinished;
	}

}
