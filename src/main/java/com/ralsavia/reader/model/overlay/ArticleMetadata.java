/*
 * Reads one article's descriptive metadata from a DOM element into fields fixed by the
 * constructor. Text and flag values come through XmlUtils from the nested metadata element. The
 * two layout rectangles come from bounds elements found under the outer element. Only some of the
 * parsed values have getters.
 */
package com.ralsavia.reader.model.overlay;

import android.graphics.Rect;

import org.w3c.dom.Element;

public class ArticleMetadata extends FolioItem {

    private final String title;
	private final String author;
	private final String kicker;
    private final String description;
    private final String tags;
    private final boolean advertisement;
	private final boolean hasPhoto;
	private final boolean hasAudio;
	private final boolean hasVideo;
    private final boolean hasSlideshow;
    private final String intents;
	private final boolean hideFromToc;
    private final String section;
    private final boolean trustedContent;
    private final Rect portraitBounds;
    private final Rect landscapeBounds;

    public ArticleMetadata( final ContentStackData parent, final Element metadataElem ) {
        super(parent, metadataElem);

        // getElementsByTagName searches all descendants, so this takes the first metadata element
        // at any depth, and item(0) yields null when there is none.
        Element dataElem = (Element) metadataElem.getElementsByTagName( "metadata" ).item(0);

        title = XmlUtils.getStringValue(dataElem, "title", null, true);
        author = XmlUtils.getStringValue(dataElem, "author", null, true);
        kicker = XmlUtils.getStringValue(dataElem, "kicker", null, true);
        description = XmlUtils.getStringValue(dataElem, "description", null, true);
        tags = XmlUtils.getStringValue(dataElem, "tags", null, true);
        advertisement = XmlUtils.getBooleanValue(dataElem, "isAdvertisement", false, true);
	    hasPhoto = XmlUtils.getBooleanValue(dataElem, "hasPhoto", false, true);
        hasAudio = XmlUtils.getBooleanValue(dataElem, "hasAudio", false, true);
        hasVideo = XmlUtils.getBooleanValue(dataElem, "hasVideo", false, true);
        hasSlideshow = XmlUtils.getBooleanValue(dataElem, "hasSlideshow", false, true);
        intents = XmlUtils.getStringValue(dataElem, "intents", null, true);
		hideFromToc = XmlUtils.getBooleanValue(dataElem, "hideFromTOC", false, true);
        // Section is the only string read here with a non-null third argument, AllArticles; the
        // other string fields pass null in that position.
        section = XmlUtils.getStringValue(dataElem, "section", "AllArticles", true);
        trustedContent = XmlUtils.getBooleanValue(dataElem, "isTrustedContent:", false, true);

        // get the portrait layout bounds of this section
        Element element = (Element) metadataElem.getElementsByTagName("portraitBounds").item(0);
        // Bounds are looked up on the outer element, not on the metadata element, so the first
        // portraitBounds or landscapeBounds anywhere inside it is used.
        portraitBounds = XmlUtils.parseRectangle(element);

        element = (Element) metadataElem.getElementsByTagName("landscapeBounds").item(0);
        landscapeBounds = XmlUtils.parseRectangle(element);

	}

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * The subtitle is the kicker value; no separate subtitle is parsed.
     */
    public String getSubtitle() {
        return kicker;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Hidden means hidden from the table of contents, as read from hideFromTOC.
     */
    public boolean isHidden() {
        return hideFromToc;
    }

    public Rect getPortraitBounds() {
        return portraitBounds;
    }

    public Rect getLandscapeBounds() {
        return landscapeBounds;
    }
}
