/*
 * Reads one rendition of an asset from its XML element: its role, content format, whether it
 * includes overlays, its size and its source. A non-empty source is built into a url through the
 * content stack, and getUri parses that url into a Uri. With no source, the url stays null and
 * getUri returns Uri.EMPTY.
 */
package com.ralsavia.reader.model.overlay;

import android.net.Uri;
import android.text.TextUtils;

import org.w3c.dom.Element;

/**
 * Encapsulates data about an asset rendition.
 * 
 */
public class RenditionData extends FolioItem {

  private final ResourceType role;
  private final ContentFormat type;
  private final boolean includesOverlays;
  private final OverlaySize size;
  private String url;
  private int pageIndex;

  public RenditionData(AssetRenditionsData parent, Element model) {
    super(parent);

    // get information from the XML
    role = XmlUtils.getEnumAttribute(model, "role", ResourceType.CONTENT, ResourceType.class);
    type = XmlUtils.getEnumAttribute(model, "type", ContentFormat.RASTER, ContentFormat.class);
    includesOverlays = XmlUtils.getBooleanAttribute(model, "includesOverlays", false);

    // get the size
    double width = XmlUtils.getDoubleAttribute(model, "width", 0);
    // A missing width or height falls back to 0.
    double height = XmlUtils.getDoubleAttribute(model, "height", 0);
    size = new OverlaySize(width, height);

    // determine the url and page index of the data stream
    String path = model.getAttribute("source");
    if (!android.text.TextUtils.isEmpty(path)) {
      url = getContentStack().buildUrl(path, false, 0);
      // pageIndex is set only here, always to 0, and also stays 0 when there is no source.
      pageIndex = 0;
    }
  }


  /**
   * Returns the role attribute, not the type attribute; getFormat returns the type.
   */
  public ResourceType getType() {
    return role;
  }

  public ContentFormat getFormat() {
    return type;
  }

  /** Return the size of this rendition. */
  public OverlaySize getSize() {
    return size;
  }

  public String getUrl() {
    return url;
  }

  public Uri getUri() {
    Uri result = Uri.EMPTY;
    if (!android.text.TextUtils.isEmpty(url)) {
      result = Uri.parse(url);
    }
    return result;
  }
}
