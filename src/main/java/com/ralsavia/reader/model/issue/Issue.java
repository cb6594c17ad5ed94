/*
 * Describes one issue, identified by publication and issue id, and fills its fields from the
 * issue's RSS feed. load asks BitmapCache to fetch the feed url built from the feeds-url setting.
 * FeedCallback then reads the fetched file into this object and reports onLoaded, or reports
 * onError when the fetch or the parse fails. The getters derive urls and folders from the read
 * fields, and several are aliases of one another.
 */
package com.ralsavia.reader.model.issue;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.IssueFile;
import com.ralsavia.reader.model.archive.ArchiveStore;
import com.ralsavia.reader.model.overlay.XmlUtils;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.util.image.ImageCallback;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


/**
 * An issue of a publication, described by its item in the publication's feed (feeds-url): a PDF
 * issue (a main file, or parts), a folio issue (an interactive issue with overlays) or an html
 * issue.
 */
public class Issue {

    private final String publicationId;
    private final String issueId;
    private String publicationName;
    private String issueName;
    /**
     * Stays "pdf" until a feed with a category says otherwise.
     */
    private String type = "pdf";
    /**
     * Comes from the enclosure element, while each part element adds to parts in feed order.
     */
    private IssueFile mainPart;
    private final List<IssueFile> parts = new ArrayList<IssueFile>();
    private final List<String> multimediaUrls = new ArrayList<String>();
    private String thumbnailsUrl;
    private String folioUrl;
    private String htmlUrl;
    private String pageImageUrl;
    /**
     * pageCount comes from the feed; size is never read from the feed and holds what setSize last
     * stored, 0 at first.
     */
    private int pageCount;
    private int size;

    public Issue(String publicationId, String issueId) {
        this.publicationId = publicationId;
        this.issueId = issueId;
    }

    /** A copy of another issue's description. */
    public Issue(Issue other) {
        this(other.publicationId, other.issueId);
        publicationName = other.publicationName;
        issueName = other.issueName;
        type = other.type;
        mainPart = other.mainPart;
        // The lists are copied into new lists, but the IssueFile objects are shared; IssueFile has
        // no setters.
        parts.addAll(other.parts);
        multimediaUrls.addAll(other.multimediaUrls);
        thumbnailsUrl = other.thumbnailsUrl;
        folioUrl = other.folioUrl;
        htmlUrl = other.htmlUrl;
        pageImageUrl = other.pageImageUrl;
        pageCount = other.pageCount;
        size = other.size;
    }

    /** Reads the issue's item from its feed, then calls back onLoaded or onError. */
    public void load(final ImageCallback callback) {
        // The fetched file comes back to FeedCallback, which fills this same object before calling
        // back.
        BitmapCache.getInstance().load(getFeedUrl(), 0, new FeedCallback(this, callback));
    }

    /** Fills the issue from the first item of an RSS feed file. */
    void read(File feed) throws Exception {
        // external entities are never resolved
        Element channel = (Element) XmlUtils.newDocumentBuilder().parse(feed)
                .getElementsByTagName("channel").item(0);
        // With no channel element, channel is null and this line throws, which FeedCallback
        // reports as an error. Only the first item is read.
        Element item = (Element) channel.getElementsByTagName("item").item(0);
        if (item == null) {
            throw new IllegalStateException("no issue " + issueId + " in the feed of " + publicationId);
        }
        // Missing titles leave the names null; the search covers all descendants, so a channel
        // without its own title takes the first item's title.
        publicationName = text(channel, "title");
        issueName = text(item, "title");
        // Lower-cased, so "Folio" gives "folio", which isFolio matches; no category means pdf.
        type = text(item, "category") != null ? text(item, "category").toLowerCase() : "pdf";
        // A non-numeric pages text throws NumberFormatException and fails the whole load.
        pageCount = text(item, "pages") != null ? Integer.parseInt(text(item, "pages")) : 0;
        pageImageUrl = url(item, "pageimage");
        thumbnailsUrl = url(item, "thumbnails");
        folioUrl = url(item, "folio");
        htmlUrl = url(item, "html");
        // Without an enclosure, mainPart keeps its earlier value, which is null on a new issue.
        Element enclosure = (Element) item.getElementsByTagName("enclosure").item(0);
        if (enclosure != null) {
            mainPart = file(enclosure);
        }
        // Parts and media are cleared first, so a second read replaces them instead of adding to
        // them.
        parts.clear();
        NodeList partNodes = item.getElementsByTagName("part");
        for (int i = 0; i < partNodes.getLength(); i++) {
            parts.add(file((Element) partNodes.item(i)));
        }
        multimediaUrls.clear();
        NodeList media = item.getElementsByTagName("media");
        for (int i = 0; i < media.getLength(); i++) {
            // A media element without a url attribute adds an empty string.
            multimediaUrls.add(((Element) media.item(i)).getAttribute("url"));
        }
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        // Gives the trimmed text of the first match anywhere below parent, or null when there is
        // none.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
    }

    private static String url(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        // Gives the url attribute of the first match: null when no element matches, but an empty
        // string when the element has no url.
        return nodes.getLength() > 0 ? ((Element) nodes.item(0)).getAttribute("url") : null;
    }

    private static IssueFile file(Element element) {
        String length = element.getAttribute("length");
        // Bytes rounded up to kilobytes: length 1 gives 1, 1024 gives 1, 1025 gives 2. A missing
        // length gives 0, and one beyond int range throws.
        return new IssueFile(element.getAttribute("url"), length.length() > 0 ? (Integer.parseInt(length) + 1023) / 1024 : 0);
    }

    public String getFeedUrl() {
        // Reads feeds-url on every call, so a reloaded configuration changes later feed urls;
        // without the setting the url starts from an empty string.
        String url = AppConfig.getInstance().getString("feeds-url", "");
        url = PPUtilities.replaceEncoded(url, "{publicationId}", publicationId, true);
        return PPUtilities.replaceEncoded(url, "{issueId}", issueId, true);
    }

    public String getPublicationId() {
        return publicationId;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getPublicationName() {
        return publicationName;
    }

    public String getIssueName() {
        return issueName;
    }

    public String getName() {
        return issueName;
    }

    public boolean isHtml() {
        // Compared exactly against the lower-cased category; any other value, including the
        // default "pdf", is neither html nor folio.
        return "html".equals(type);
    }

    public boolean isFolio() {
        return "folio".equals(type);
    }

    /** Folio issues are the ones made of pages with overlays. */
    public boolean isOverlay() {
        return isFolio();
    }

    public boolean isAvailable() {
        // Available means downloaded; no online check is made.
        return isDownloaded();
    }

    /** True when the archive holds the issue. */
    public boolean isDownloaded() {
        ArchiveStore archive = PPApplication.getInstance().getArchive();
        // A missing archive counts as not downloaded instead of failing.
        return archive != null && archive.isIssueDownloaded(publicationId, issueId);
    }

    public IssueFile getMainPart() {
        return mainPart;
    }

    public List<IssueFile> getParts() {
        // The live list, which a later read clears and refills.
        return parts;
    }

    public IssueFile getPart(int index) {
        // Throws IndexOutOfBoundsException for an index outside parts.
        return parts.get(index);
    }

    public IssueFile getPdfDocument() {
        // The Pdf getters return the same objects as getMainPart, getParts and getPart.
        return mainPart;
    }

    public List<IssueFile> getPdfParts() {
        return parts;
    }

    public IssueFile getPdfPart(int index) {
        return parts.get(index);
    }

    /** The urls of the audio, video and image files the issue uses (a list of its own to add to). */
    public List<String> getMultimediaUrls() {
        return new ArrayList<String>(multimediaUrls);
    }

    public String getThumbnailsUrl() {
        return thumbnailsUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    /** The url of the folio package (Folio.xml and its assets). */
    public String getUriString() {
        return folioUrl;
    }

    /** The folder the folio's files are fetched from. */
    public String getBaseUrl() {
        // Keeps everything up to and including the last slash, so a/b/Folio.xml gives a/b/; a url
        // without a slash gives an empty string.
        return folioUrl == null ? "" : folioUrl.substring(0, folioUrl.lastIndexOf('/') + 1);
    }

    /** The issue's other source: its web version. */
    public String getSecondaryUrl() {
        // Empty string rather than null when the feed had no html element.
        return htmlUrl == null ? "" : htmlUrl;
    }

    /** The folder the folio is unpacked into. */
    public String getFolioPath() {
        // Built from BitmapCache's directory for this issue each time it is called.
        return BitmapCache.getInstance().getIssueDirectory(this) + "/folio";
    }

    public String getFolioName() {
        return issueName;
    }

    /** The folder holding the unpacked content of the issue: its folio. */
    public String getContentPath() {
        return getFolioPath();
    }

    public boolean hasContentFolder() {
        // True only if the path exists and is a folder; a plain file at that path counts as
        // missing.
        return new File(getContentPath()).isDirectory();
    }

    public int getPageCount() {
        return pageCount;
    }

    /** The image of a page (counted from 1); the secondary one is the high-resolution version. */
    public String getPageImageUrl(int page, boolean secondary) {
        if (pageImageUrl == null) {
            return null;
        }
        // Every {page} is replaced, so p{page}.jpg with page 3 gives p3.jpg.
        String url = pageImageUrl.replace("{page}", String.valueOf(page));
        // The hd flag joins with & when the url already has a query, and otherwise starts one:
        // p3.jpg becomes p3.jpg?hd=1, and p.jpg?x=1 becomes p.jpg?x=1&hd=1.
        return secondary ? url + (url.contains("?") ? "&" : "?") + "hd=1" : url;
    }

    /** The issue's size in megabytes, once its parts are counted. */
    public void setSize(int megabytes) {
        size = megabytes;
    }

    public int getSize() {
        return size;
    }

    /** Reads the fetched feed into the issue and hands on the outcome. */
    static class FeedCallback extends ImageCallback {
        final Issue issue;
        final ImageCallback callback;

        FeedCallback(Issue issue, ImageCallback callback) {
            this.issue = issue;
            this.callback = callback;
        }

        @Override
        public void onFileLoaded(String url, File file) {
            try {
                // A parse error goes to onError and returns, so onLoaded follows only a full read;
                // a read that fails partway may already have changed some fields.
                issue.read(file);
            } catch (Exception e) {
                callback.onError(issue, e);
                return;
            }
            callback.onLoaded(issue);
        }

        @Override
        public void onError(String url, Exception error) {
            // A fetch failure is reported for the issue, not for the url.
            callback.onError(issue, error);
        }
    }
}
