/*
 * Immutable value built by IssueSourceList.read from one XML element. Every text field holds its
 * attribute text, so an absent attribute becomes an empty string, never null. The two flags are
 * true only for the text "true" in any case. Nothing is checked or changed on the way in: the urls
 * are stored exactly as written in the file.
 */
package com.ralsavia.reader.model.content;

/**
 * One box of a native panel (or one frame of the intro): its texts, image and alignment, kind,
 * id, the url it shows and the url a tap opens, and whether it needs a subscription or is
 * exclusive.
 */
public class IssueSource {

    private final String title;
    private final String caption;
    private final String imageUrl;
    private final String imageAlign;
    /**
     * ISSUE when the element has no type attribute.
     */
    private final ContentBoxType type;
    private final String uuid;
    private final String url;
    /**
     * Kept apart from url, so a box can show one address and open another on a tap.
     */
    private final String clickUrl;
    private final boolean subscriptionRequired;
    private final boolean exclusive;

    public IssueSource(String title, String caption, String imageUrl, String imageAlign, ContentBoxType type,
            String uuid, String url, String clickUrl, boolean subscriptionRequired, boolean exclusive) {
        this.title = title;
        this.caption = caption;
        this.imageUrl = imageUrl;
        this.imageAlign = imageAlign;
        this.type = type;
        this.uuid = uuid;
        this.url = url;
        this.clickUrl = clickUrl;
        this.subscriptionRequired = subscriptionRequired;
        this.exclusive = exclusive;
    }

    public String getTitle() {
        return title;
    }

    public String getCaption() {
        return caption;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The image's file, as the intro names its frames. */
    public String getFileName() {
        // Returns imageUrl unchanged, so this and getImageUrl always agree.
        return imageUrl;
    }

    public String getImageAlign() {
        return imageAlign;
    }

    public ContentBoxType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean isSubscriptionRequired() {
        return subscriptionRequired;
    }

    public boolean isExclusive() {
        return exclusive;
    }
}
