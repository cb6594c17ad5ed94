/*
 * Models one content stack of a folio. It reads id, subfolio, orientation and scrolling policy
 * from XML, then parses <content> into regions, asset renditions and top-level overlays, and shows
 * every overlay at once. Content can also arrive later: startDownload builds a subfolio URL from
 * the root folio's URI and hands the download to the user settings. onDownloadFinished parses the
 * downloaded Folio.xml, updates the target dimensions, re-runs parseContent and reports status.
 * Listeners receive property names such as "Status", "DownloadProgress" and "AlreadyDownloaded".
 * Container overlays feed state changes back through showOverlays and setOverlayAttribute.
 */
package com.ralsavia.reader.model.overlay;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralsavia.reader.NullChecker;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.model.DownloadListener;
import com.ralsavia.reader.model.LoadStatus;
import com.ralsavia.reader.model.PartDownloadTask;
import com.ralsavia.reader.util.CompletionCounter;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Domain object representing a Content Stack overlay data.
 *
 */
public class ContentStackData extends FolioItem implements ChildContainer, DownloadListener {

    /**
     * Empty string when the attribute is absent; it becomes the last path segment of the download
     * URL.
     */
    private final String subfolio;
    private int pageCount = 0;


    private ShowPolicy smoothScrolling = ShowPolicy.NEVER;
    private List<ArticleMetadata> regions = null;
    private List<AssetRenditionsData> assets = null;
    private List<Overlay> overlays = null;
    private Uri toc = null;
    private int currentPage = 0;

    /**
     * Starts as NEEDSLOADING; every change goes through setStatus so listeners hear "Status".
     */
    private LoadStatus status = LoadStatus.NEEDSLOADING;
    private final List<OverlayStateListener> listeners = new ArrayList<>();
    /**
     * Screens arguments in setOverlayAttribute; its check rejects null and empty strings.
     */
    private NullChecker overlayFilter = new NonEmptyValueFilter(this);
    private int subfolioSize;
    private Orientation orientation;
    private int downloadProgress;
    private int downloadTotal;
    /**
     * Start from the folio's min and max dimensions and are replaced by the downloaded
     * targetDimension values.
     */
    private int narrowDimension;
    private int wideDimension;
    /**
     * Set by startDownload and cleared in onDownloadFinished only when the finished job is this
     * one.
     */
    private PartDownloadTask downloadJob;
    private Uri folioUri;

    public ContentStackData(FolioData folioData, Element data) {
        super(folioData);

        // name must be set before parseContent, because resolving the toc path builds
        // "<folioPath>/<name>/..." from it.
        name = data.getAttribute("id");
        subfolio = data.getAttribute("subfolio");
        orientation = Orientation.ALWAYS;

        // default dimensions taken from the folio

        narrowDimension = folioData.getMinDimension();
        wideDimension = folioData.getMaxDimension();

        // parse child layers
        parseContent(data);
    }

    /**
     * Runs from the constructor and again after a download; a section missing from the new XML
     * leaves the earlier list or value in place, because each one is replaced only when its
     * element exists.
     */
    private void parseContent(Element data) {

        // Zero or a missing attribute keeps the current subfolioSize, so a later parse cannot
        // reset it.
        int subfolioSize = XmlUtils.getIntAttribute(data, "subfolioSize", 0);
        if (subfolioSize > 0) {
            this.subfolioSize = subfolioSize;
        }


        orientation = (Orientation) XmlUtils.getEnumAttribute(data, "orientation", Orientation.ALWAYS, Orientation.class);


        smoothScrolling = (ShowPolicy) XmlUtils.getEnumAttribute(data, "smoothScrolling", ShowPolicy.NEVER, ShowPolicy.class);

        Element metadata = (Element) data.getElementsByTagName("content").item(0);
        if (metadata == null) {
            return;
        }

        // get the <previews> item: if it exists, look for the <toc>
        Element previews = (Element) metadata.getElementsByTagName("previews").item(0);
        // The toc value is read from <content> itself, and only when a <previews> element exists;
        // a blank value keeps the earlier toc, null at first.
        if (previews != null) {
            String relPath = XmlUtils.getStringValue(metadata, "toc", "", true);
            if (!XmlUtils.isBlank(relPath)) {
                // With useBaseUri false and a relative path, the result is
                // "<folioPath>/<name>/<relPath>".
                toc = resolveUri(relPath, false);
            }
        }

// parse regions
        NodeList list;
        int i;
        Element element = null;
        Element regions = (Element) metadata.getElementsByTagName("regions").item(0);
        if (regions != null) {
            this.regions = new ArrayList<>();

            list = regions.getElementsByTagName("region");
            for (i = 0; i < list.getLength(); ++i) {
                element = (Element) list.item(i);
                ArticleMetadata region = new ArticleMetadata(this, element);
                this.regions.add(region);
            }
        }


// parse assets
        Element assets = (Element) metadata.getElementsByTagName("assets").item(0);
        if (assets != null) {
            this.assets = new ArrayList<>();

            NodeList assetsList = assets.getElementsByTagName("asset");
            for (i = 0; i < assetsList.getLength(); ++i) {
                element = (Element) assetsList.item(i);
                AssetRenditionsData asset = new AssetRenditionsData(this, element);
                this.assets.add(asset);
            }
        }

            // parse overlays
            Element overlays = (Element) metadata.getElementsByTagName("overlays").item(0);
            if (overlays != null) {
                this.overlays = new ArrayList<>();

                list = overlays.getElementsByTagName("overlay");
                for (i = 0; i < list.getLength(); ++i) {
                    element = (Element) list.item(i);
                    // Only overlays directly under <overlays> become stack overlays; nested ones
                    // are left to the overlays that contain them.
                    if (element.getParentNode() != overlays) continue;

                    Overlay overlay = Overlay.create(this, element);
                    if (overlay != null) this.overlays.add(overlay);
                }
            } else {
// if there are no overlays and the layer is connected to an subfolio it is a problem
                Log.d("ReaderApp", String.format("ContentStackData - stack %s has no data and a subfolio %s", name, subfolio));
            }

            // Showing everything with zero duration right after parsing lets container overlays
            // apply their start state at once; with no overlays this does nothing.
            showOverlays(0.0, null);



    }

    /**
     * Runs synchronously in registration order over the list itself, so a listener must not add or
     * remove listeners from inside onEvent.
     */
    private void notifyListeners(String property) {
        for (OverlayStateListener listener : listeners) {
            listener.onEvent(property);
        }
    }

    public Uri resolveUri(String path, boolean useBaseUri) {
        return resolveUri(path, useBaseUri, 0);
    }

    /**
     * A blank path builds an empty URL and yields Uri.EMPTY rather than null.
     */
    public Uri resolveUri(String path, boolean useBaseUri, int row) {
        Uri ret = Uri.EMPTY;
        String url = buildUrl(path, useBaseUri, row);

        if (!TextUtils.isEmpty(url)) ret = Uri.parse(url);

        return ret;
    }

    public Overlay findOverlay(String overlayId) {
        if (overlays != null && overlays.size() > 0) {
            for (Overlay sub : overlays) {
                // compareTo equal to 0 is plain string equality; only top-level overlays are
                // searched, and the first match wins.
                if (sub.getName().compareTo(overlayId) == 0)
                    return sub;
            }
        }

        return null;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void showOverlays(double duration, CompletionCallback callback) {
        if (overlays != null) {
            // The counter waits for one completion per overlay before calling |callback|; a null
            // overlay list means the callback is never called.
            CompletionCounter<CompletionCallback> callback2 = new CompletionCounter<CompletionCallback>(overlays.size(), callback);

            for (Overlay overlay : overlays) {
                // Every overlay is asked for VISIBLE; containers may still turn themselves GONE in
                // their own setVisibility.
                overlay.setVisibility(View.VISIBLE, duration, new StackCompletionCallback(this, callback2));
            }
        }
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public void onProgress(int downloaded, int total) {
        // Stores the raw counts from the download task; listeners read them after
        // "DownloadProgress".
        this.downloadProgress = downloaded;
        this.downloadTotal = total;

        notifyListeners("DownloadProgress");
    }

    public void addListener(OverlayStateListener listener) {
        listeners.add(listener);
    }

    public void setStatus(LoadStatus status) {
        this.status = status;
        notifyListeners("Status");
    }

    public void setOverlayAttribute(String overlayId, String attribute, String value) {
        // Example: a container "menu" moving to "open" sends ("menu", "state", "open"), and each
        // overlay whose binding matches that id and attribute applies "open" to this stack.
        if (overlayFilter.checkAll(overlays, overlayId, attribute, value)) {
            for (Overlay overlay : overlays) {
                if (overlayFilter.checkAll(overlay, overlay.getBindingMatch())) {
                    StateTransition binding = overlay.getBindingMatch();

                    if (binding.matches(overlayId, attribute)) binding.apply(this, value);
                }
            }
        }
    }

    public String buildUrl(String path, boolean useBaseUri, int row) {
        String url = (!XmlUtils.isBlank(path)) ? path : "";
        if (!XmlUtils.isBlank(path) && !url.contains("://")) {
            // if |useBaseUri| is TRUE use the url of the folio
            if (useBaseUri) {
                String folioUrl = getRootLayer().getUri().toString();
                if (!XmlUtils.isBlank(folioUrl))
                    folioUrl = folioUrl.substring(0, folioUrl.lastIndexOf("/"));

                url = folioUrl + "/" + url;
            } else
                url = String.format("%s/%s/%s", getRootLayer().getFolioPath(), this.name, url);
        }

        return url;
    }

    public List<ArticleMetadata> getMetadata() {
        return regions;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Any exception here, including a missing or malformed Folio.xml or no <contentStack> element,
     * is caught and turns the status to ERROR.
     */
    @Override
    public void onDownloadFinished(PartDownloadTask downloadJob) {
        try {
            this.downloadJob.removeListener(this);

            Throwable throwable = downloadJob.getError();
            if (throwable != null) {
                Log.w("ReaderApp", "ContentStackData.DownloadJob_Completed - exception: ", throwable);

                // track the failed download
                PPApplication app = PPApplication.getInstance();
                String mode = app.getConnectionType();
                // Records the failed download with its remote URL and the current connection type.
                AnalyticsManager.getInstance().trackPublicationPair(this.getRootLayer().getContext(),downloadJob.getRemoteUrl(),mode);

                setStatus(LoadStatus.ERROR);

                downloadJob.getRemoteUrl();
            }

            String cachePath = downloadJob.getFilePath();
            if (cachePath != null) {
                // A cache path counts as complete, so progress is pinned to 100 before parsing.
                downloadProgress = 100;

                // The downloaded folder must hold Folio.xml at its top level.
                File cache = new File(cachePath + "/Folio.xml");
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = db.parse(cache);
// get targetDimensions element
                Element targetDimensions = (Element) doc.getElementsByTagName("targetDimensions").item(0);

                if (targetDimensions != null) {
// get 'targetDimension' element
                    Element dimensionElement = (Element) targetDimensions.getElementsByTagName("targetDimension").item(0);

                    DebugLog.assertTrue(dimensionElement != null);
                    if (dimensionElement != null) {
                        // Only the first targetDimension is read; missing attributes fall back to
                        // the root layer's min and max.
                        narrowDimension = XmlUtils.getIntAttribute(dimensionElement, "narrowDimension", getRootLayer().getMinDimension());
                        wideDimension = XmlUtils.getIntAttribute(dimensionElement, "wideDimension", getRootLayer().getMaxDimension());
                    }
                }
// parse content
                Element data = (Element) doc.getElementsByTagName("contentStack").item(0);
                parseContent(data);

                setStatus(LoadStatus.LOADED);
                Log.d("ReaderApp", String.format("ContentStackData.DownloadJob_Completed - '%s' loaded", subfolio));
            }

            // Listeners learn whether the content came from a fresh download or was already
            // cached.
            if (!downloadJob.isWasCached()) {
                notifyListeners("DownloadProgress");
            } else
                notifyListeners("AlreadyDownloaded");
        } catch (Exception e) {
            Log.w("ReaderApp", "ContentStackData.DownloadJob_Completed - exception: ", e);
            setStatus(LoadStatus.ERROR);
        }

        // Compares with the finished job, so a newer job started in the meantime stays referenced.
        if (downloadJob == this.downloadJob) this.downloadJob = null;
    }

    public void removeListener(OverlayStateListener listener) {
        listeners.remove(listener);
    }

    public ShowPolicy getShowPolicy() {
        return smoothScrolling;
    }

    public List<AssetRenditionsData> getAssetRenditions() {
        return assets;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public List<? extends FolioItem> getChildren() {
        return overlays;
    }

    public Uri getToc() {
        return this.toc;
    }

    public LoadStatus getStatus() {
        return status;
    }

    public void startDownload() {
        try {
            // the status is set to ERROR if the download cannot be started
            setStatus(LoadStatus.LOADING);
            // Example: root URI ".../issue/Folio.xml" with subfolio "part 1" becomes
            // ".../issue/folio/part%201".
            String folioUrl = getRootLayer().getUri().toString();

            folioUrl = folioUrl.replace("Folio.xml", "folio/" + Uri.encode(subfolio));
            folioUri = Uri.parse(folioUrl);

            // The stack passes itself as listener, so it receives onProgress and
            // onDownloadFinished; files go to the same folder getBaseUrl returns.
            downloadJob = PPApplication.getInstance().getUserSettings().download(getRootLayer().getUri(), folioUri, getRootLayer().getFolioPath() + "/" + name, this);
        } catch (Exception e) {
            Log.w("ReaderApp", String.format("ContentStackData.DownloadAsync - error while downloading '%s', ", subfolio), e);
            setStatus(LoadStatus.ERROR);
        }
    }

    public int getPageCount() {
        return downloadTotal;
    }

    public void cancelDownload() {
        if (downloadJob != null) {
            PPApplication.getInstance().getUserSettings().cancel(downloadJob);
        }
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public int getSubfolioSize() {
        return subfolioSize;
    }

    public void retryDownload() {
        LoadStatus state = getStatus();
        // Only a stack in ERROR restarts; other states are left alone.
        if (state == LoadStatus.ERROR) startDownload();
    }

    /** The folder the stack's own assets are unpacked into. */
    public String getBaseUrl() {
        return getRootLayer().getFolioPath() + "/" + name;
    }

    public int getNarrowDimension() {
        return narrowDimension;
    }

    public int getWideDimension() {
        return wideDimension;
    }

}
