/*
 * Describes one media file of an overlay. The constructor reads the id, an orientation flag, the
 * content type, a tag and a size, and resolves the element's text path to a Uri through the
 * content stack. On screens with a density scale of 2.0 or more, the path is first rewritten using
 * the overlay's alternates element: the alternates' base path is swapped for the chosen
 * alternate's path.
 */
package com.ralsavia.reader.model.overlay;

import android.net.Uri;
import android.text.TextUtils;

import com.ralsavia.reader.util.PPUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OverlayAsset extends FolioItem {
	private final Uri uri;
	private final ContentFormat type;
	private final String tag;
	private final OverlaySize size;
	private final boolean landscape;

	public OverlayAsset( Overlay parent, Element mediaElem, Element alternates ) {
		super(parent, mediaElem);
		this.name = mediaElem.getAttribute("id");

		landscape = XmlUtils.getBooleanAttribute(mediaElem, "landscape", false);

        double density = PPUtilities.getDensityScale();
        // Below a density scale of 2.0 the alternates are ignored and the element text is used as
        // it stands.
        if (density >= 2.0) {
            // see if we have any alternate assets specified
            String path = resolveAssetPath(mediaElem, alternates);
            uri = getContentStack().resolveUri(path, false);
        } else {
            uri = getContentStack().resolveUri(mediaElem.getTextContent(), false);
        }

		type = XmlUtils.getEnumAttribute(mediaElem, "type", ContentFormat.RASTER, ContentFormat.class);
		tag = mediaElem.getAttribute( "tag" );
		double width = XmlUtils.getDoubleAttribute(mediaElem, "width", 0.0d);
		double height = XmlUtils.getDoubleAttribute(mediaElem, "height", 0.0d);
		size = new OverlaySize(width, height);
	}

    private String resolveAssetPath(final Element mediaElem, final Element alternates) {
        String path = mediaElem.getTextContent();
        if (alternates != null) {
            String basePath = alternates.getAttribute("basePath");
            String altPath = "";
            NodeList alternatesList = alternates.getElementsByTagName("overlayAssetAlternate");
            // Every alternate whose scale does not exceed the device density overwrites altPath,
            // so the last qualifying one in document order wins; at density 3.0 with scales 2 then
            // 3 listed, the scale-3 path is used.
            for (int i = 0; i < alternatesList.getLength(); i++) {
                Element alternate = (Element) alternatesList.item(i);

                float screenDensity = (float) XmlUtils.getDoubleAttribute(alternate, "scale", 0.0d);
                if (PPUtilities.getDensityScale() >= screenDensity) {
                    altPath = alternate.getAttribute("path");
                }
            }
            if (!TextUtils.isEmpty(altPath)) {
                // String.replace swaps every occurrence of the base path; when no alternate
                // qualifies, the element text is returned unchanged.
                path = path.replace(basePath, altPath);
            }
        }
        return path;
    }

    public OverlaySize getSize() {
		return size;
	}

	public boolean isLandscape() {
		return landscape;
	}

	public Uri getUri() {
		return uri;
	}

	public ContentFormat getType() {
        return type;
    }

    public String getTag() {
    	return tag;
    }

}
