package com.ralsavia.reader.model.overlay;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Encapsulates information about an asset rendition.
 * 
 */
public class AssetRenditionsData extends FolioItem {

	/**
	 * Read from the landscape attribute, false when absent; frame filtering compares against this.
	 */
	private final boolean landscape;
	private final ArrayList<RenditionData> renditions;
	private String path = null;
	private String anchor;


	public AssetRenditionsData(ContentStackData parent, Element model) {
		super(parent);

		// load info from XML
		landscape = XmlUtils.getBooleanAttribute(model, "landscape", false);
		renditions = new ArrayList<RenditionData>();
		// Collects every assetRendition descendant in document order, with this object as parent.
		NodeList assetRenditionNodes = model.getElementsByTagName("assetRendition");
		for (int i = 0; i < assetRenditionNodes.getLength(); i++) {
			renditions.add(new RenditionData(this, (Element)assetRenditionNodes.item(i)));
		}
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isLandscape() {
		return landscape;
	}


	public ArrayList<RenditionData> getRenditions() {
		return renditions;
	}

	public String getPath() {
		return path;
	}

	/** The anchor a web rendition scrolls to when it is next shown; null once used. */
	public String getAnchor() {
		return anchor;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}
}
