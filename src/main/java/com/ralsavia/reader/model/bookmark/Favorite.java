/*
 * Holds one bookmarked page (its identity, display text and image) and writes itself as a single
 * XML element. An entry built from magazine, issue and page derives its unique id lazily as a read
 * URI. An entry rebuilt from the bookmarks file gets its id directly and leaves magazine, issue
 * and page unset (null, null and 0). toString writes only the attributes that are not blank.
 */
package com.ralsavia.reader.model.bookmark;

import android.text.TextUtils;

import com.ralsavia.reader.model.overlay.XmlUtils;

public class Favorite {
    private String magazineId;
    private String issueId;
    private String uniqueId;
    private int page;
    private final String title;
    private final String subtitle;
    private String imageUrl;
    private final String author;

    public Favorite(String magazineId, String issueId, int page, String title, String subtitle, String imageUrl, String author) {
        this.magazineId = magazineId;
        this.issueId = issueId;
        this.page = page;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.author = author;
    }

    /**
     * Costruttore che riceve direttamente l'identificativo univoco,
     * utilizzato da BookmarkStore durante la lettura del file dei preferiti.
     */
    public Favorite(String uniqueId, String title, String subtitle, String imageUrl, String author) {
        this.uniqueId = uniqueId;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.author = author;
    }

    public String getMagazineId() {
        return this.magazineId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getUniqueId() {
        if(uniqueId == null) {
            String pageStr = getPageString();
            uniqueId = String.format("ralsavia://read/%s/%s/%s", magazineId, issueId, pageStr);
        }
        return uniqueId;
    }

    /**
     * Pads to at least three digits: page 7 gives "007", page 42 gives "042" and page 1234 stays
     * "1234".
     */
    public String getPageString() {
        return String.format("%03d", page);
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Attribute values are escaped, so quotes or ampersands in a title are written as entities
     * in the XML written by BookmarkStore.save.
     */
    @Override
    public String toString() {
        // Each attribute is emitted with its own trailing space only when it is not blank per
        // XmlUtils.isBlank, so absent fields leave no empty attribute. Calling getUniqueId here
        // also computes and caches the id when it is missing.
        return String.format("<Favorite %s%s%s%s%s/>",
                XmlUtils.isBlank(getUniqueId()) ? "" : String.format("UniqueId=\"%s\" ", TextUtils.htmlEncode(getUniqueId())),
                XmlUtils.isBlank(title) ? "" : String.format("Title=\"%s\" ", TextUtils.htmlEncode(title)),
                XmlUtils.isBlank(subtitle) ? "" : String.format("Subtitle=\"%s\" ", TextUtils.htmlEncode(subtitle)),
                XmlUtils.isBlank(author) ? "" : String.format("Author=\"%s\" ", TextUtils.htmlEncode(author)),
                XmlUtils.isBlank(imageUrl) ? "" : String.format("ImageUrl=\"%s\" ", TextUtils.htmlEncode(imageUrl)));
    }
}
