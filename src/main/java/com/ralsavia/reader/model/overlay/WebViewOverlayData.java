package com.ralsavia.reader.model.overlay;

import android.net.Uri;
import android.util.Log;

import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Element;

/** Encapsulates a WebView overlay. */
public class WebViewOverlayData extends Overlay {

//	<!ELEMENT webViewUrl (#PCDATA)>
//	<!ATTLIST webViewUrl type (RELATIVE | ABSOLUTE) "RELATIVE">
//	<!ATTLIST webViewUrl path CDATA #IMPLIED>
//  <!ATTLIST webViewUrl type CDATA #IMPLIED>

  private final String webViewUrlName = "webViewUrl";

	private final String useTransparentBackgroundName = "useTransparentBackground";
	private final boolean useTransparentBackgroundDefault = false;

	private final String userInteractionEnabledName = "userInteractionEnabled";
	private final boolean userInteractionEnabledDefault = true;

	private final String scaleContentToFitName = "scaleContentToFit";
	private final boolean scaleContentToFitDefault = false;

	/**
	 * The attribute name includes a trailing colon, so the XML must use that exact name.
	 */
	private final String hasSoftBottomName = "hasSoftBottom:";
	private final boolean hasSoftBottomDefault = false;
	
  /**
   * The attribute name includes two trailing colons, so the XML must use that exact name.
   */
  private final String isTrustedContentName = "isTrustedContent::";
  private final boolean isTrustedContentDefault = false;
  
	private Uri uri;
	private Uri baseUri;

	private boolean transparentBackground;
	private boolean userInteractionEnabled;
	private boolean scaleContentToFit;
	private boolean hasSoftBottom;
  private boolean trustedContent;
  
	public WebViewOverlayData(FolioItem parent, Element model) {
		super(parent, model);

		// get and resolve the url
		String url = XmlUtils.getStringValue(model, webViewUrlName, (String)null, true);
		// Must run before copyGapScript, which reads uri.
		resolveUris(url);

    // read optional boolean attributes
		transparentBackground = XmlUtils.getBooleanValue(model, useTransparentBackgroundName, useTransparentBackgroundDefault, true);
		userInteractionEnabled = XmlUtils.getBooleanValue(model, userInteractionEnabledName, userInteractionEnabledDefault, true);
		scaleContentToFit = XmlUtils.getBooleanValue(model, scaleContentToFitName, scaleContentToFitDefault, true);
		hasSoftBottom = XmlUtils.getBooleanValue(model, hasSoftBottomName, hasSoftBottomDefault, true);
    trustedContent = XmlUtils.getBooleanValue(model, isTrustedContentName, isTrustedContentDefault, true);
    
		// write the gap script
		copyGapScript();
	}
	
	/** Resolve the Uris of this WebView overlay given a web view url. */
	private void resolveUris(String url) {
		// A blank url leaves both uris null, and copyGapScript then writes nothing.
		if (!XmlUtils.isBlank(url)) {
			// baseUri is resolved with true and uri with false from the same url.
			this.baseUri = getContentStack().resolveUri(url, true);
			this.uri = getContentStack().resolveUri(url, false);
		}
	}

  /** Write a placeholder gap.js next to the web view content. */
  private void copyGapScript() {
    if (uri == null) {
      return;
    }
    // write gap.js into the directory of the web view file
    File file = new File(uri.toString());
    // Writes only when the resolved content exists as a local file; the gap.js written holds a
    // single space.
    if (file.exists()) {
      String dir = file.getParent();
      try {
        InputStream uriStream = new ByteArrayInputStream(" ".getBytes());
        PPUtilities.writeStreamToFile(uriStream, dir + "/gap.js");
      } catch (IOException ex) {
        Log.w("Ralsavia", "WebViewOverlayData.<init> - Exception copying the gap js to www directory: ", ex);
      }
    }
  }

  public Uri getUri() {
    return uri;
  }

  @Override
	public boolean handleEvent(String eventName, String params, CompletionCallback callback) {
		if (!super.handleEvent(eventName, params, callback)) {
			// The call was not handled by the super class (it probably doesn't understand the call). So, here we will
			// do the specific processing that this class understands.
			try {
				if (eventName.equals("things")) {
					// no events specific to this overlay are handled
				}
			} catch (ClassCastException e) {
				Log.d("WebViewOverlayData", "WebViewOverlayData.setAttributeSpecificForOverlay - Type of attribute\" "
						+ eventName + "\"not compatible with type of value to be set: " + params);
			}
			if (callback != null) {
				callback.onComplete();
			}
		}

		// Always reports the event as handled; an IOException above is only logged.
		return true;
	}
	
}
