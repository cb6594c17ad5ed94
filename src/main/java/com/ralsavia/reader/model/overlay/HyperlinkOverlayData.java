/*
 * An overlay that carries a hyperlink: the target URL, whether navigation needs confirmation,
 * whether it opens inside the app, and images for the up and down states resolved against the
 * enclosing content stack. Every value is read as the text of a child element of the overlay's
 * XML. handleEvent passes events to the base class first and otherwise just completes them.
 */
package com.ralsavia.reader.model.overlay;

import android.net.Uri;
import android.util.Log;

import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import org.w3c.dom.Element;

public class HyperlinkOverlayData extends Overlay {
    private String url2;
    private boolean reqNavConfirm;
    private boolean openInApp;
    private Uri upStateUri2;
    private Uri downStateUri2;

    /**
     * These names are passed to XmlUtils as tag names of child elements, not as XML attributes.
     */
    private final String urlAttrName = "url";
    private final String reqNavConfirmAttrName = "reqNavConfirm";
    private final boolean reqNavConfirmDefault = false;
    private final String openInAppAttrName = "openInApp";
    private final boolean openInAppDefault = false;
    private final String upStateUrlAttrName = "upStateURL";
    private final String downStateUrlAttrName = "downStateURL";

    /**
     * Reads the link URL, the navigation flags and the up/down state URIs from {@code element}.
     */
    public HyperlinkOverlayData(FolioItem parent, Element  element) {
        super(parent, element);
        this.url2 = XmlUtils.getStringValue(element, urlAttrName, null, true);
        // getBooleanValue yields true only for the text "true" in any case; an absent tag keeps
        // the false default.
        this.reqNavConfirm = XmlUtils.getBooleanValue(element, reqNavConfirmAttrName, reqNavConfirmDefault, true);
        this.openInApp = XmlUtils.getBooleanValue(element, openInAppAttrName, openInAppDefault, true);
        String uri = XmlUtils.getStringValue(element, upStateUrlAttrName, null, true);
        // getContentStack walks up the parent chain, so at construction time the parent must
        // already lead to a ContentStackData ancestor.
        this.upStateUri2 = getContentStack().resolveUri(uri, false);
        uri = XmlUtils.getStringValue(element, downStateUrlAttrName, null, true);
        this.downStateUri2 = getContentStack().resolveUri(uri, false);
    }

    /**
     * @return the URL this overlay links to
     */
    public String getUrl() {
        return this.url2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean handleEvent(String name, String value, CompletionCallback callback) {
        // Returns true in every case. The base class gets the first chance to handle the event.
        if (super.handleEvent(name, value, callback)) {
            // message handled in base class, nothing to do
        }
        else {
            try {
                // The switch has no cases, so every name not handled by the base class falls
                // through unchanged.
                switch (name) {
                    default:
                        break;
                }
            }
            catch (ClassCastException e) {
                Log.d("HyperlinkOverlayData", "HyperlinkOverlayData.setAttributeSpecificForOverlay - Type of attribute\" " + name +
                        "\"not compatible with type of value to be set: " + value);
            }

            // The completion callback is invoked here only for events the base class did not
            // handle.
            if (callback != null)
                callback.onComplete();
        }
        return true;
    }

    public boolean isReqNavConfirm() {
        return reqNavConfirm;
    }

    public boolean isOpenInApp() { return openInApp; }

    public Uri getUpStateUri() { return upStateUri2; }

    public Uri getDownStateUri() { return downStateUri2; }
}
