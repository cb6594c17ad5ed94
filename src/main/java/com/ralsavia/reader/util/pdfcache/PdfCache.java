/*
 * Downloads and extracts an issue's PDF parts and multimedia files, and reports progress. setIssue
 * queues the parts not yet on disk in pendingParts and starts the queue. PdfQueueStarter uses the
 * processing flag so that only one PdfPartQueueWorker thread drains the queue at a time. The
 * worker calls processPart, which posts success or failure to the main thread. renderPart moves a
 * requested part to the front; updateProgress counts parts on disk, informs listeners and the
 * app's reporter, and saves the issue to the archive once every part is present.
 */
package com.ralsavia.reader.util.pdfcache;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.model.IssueFile;
import com.ralsavia.reader.model.archive.ArchiveStore;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.model.overlay.FolioData;
import com.ralsavia.reader.model.overlay.OverlayStateListener;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.DoneListener;
import com.ralsavia.reader.util.FileHelper;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.ProgressListener;
import com.ralsavia.reader.util.ProgressReporter;
import com.ralsavia.reader.util.image.BitmapCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PdfCache
        implements OverlayStateListener
{

    /**
     * Holds the running multimedia task; stop cancels it, and updateProgress clears it once every
     * part is on disk.
     */
    private AsyncTask<String, Void, Void> loadTask;

    /**
     * Set by attachDownload; its progress arrives through onEvent.
     */
    private FolioData issueDownload;
    /**
     * Holds the parts still to fetch and stays null until setIssue accepts an issue. It is a
     * synchronized list, and the worker takes from index 0.
     */
    public List<PartRequest> pendingParts;
    /**
     * setIssue creates this list empty, processPart appends requests that threw, and renderPart
     * checks it.
     */
    public List<PartRequest> allParts;
    private final SyncManager loader;

    final BitmapCache fileStore;
    final int maxConcurrent = 20;
    private final int cacheDuration = 1209600;
    /**
     * Each part's size is integer-divided by 1024 before being added, so sizes 3000 and 500 add 2
     * and 0.
     */
    private Integer totalMb;
    // The parts' size in kilobytes, which the progress is measured against.
    private int totalKb;
    private Issue issue = null;
    FileHelper zipExtractor;
    /**
     * True while a worker thread is draining pendingParts; PdfQueueStarter reads it to avoid
     * starting a second worker.
     */
    boolean processing = false;
    /**
     * Because the list is copy-on-write, the loops in notifyProgress and notifyFirstPage iterate a
     * snapshot that is unaffected by concurrent adds or removes.
     */
    private final List<ProgressListener> listeners = new CopyOnWriteArrayList<ProgressListener>();
    /**
     * Set by stop, run once by the next updateProgress, then cleared.
     */
    private DoneListener onFinished;
    /**
     * Makes onFirstPageReady fire at most once until startIssue resets this flag.
     */
    private boolean startupNotified;

    // region constructors
    public PdfCache(BitmapCache fileStore, SyncManager loader)
    {
        // zipExtractor stays null until initExtractor is called.
        this.fileStore = fileStore;
        this.loader = loader;
    }

    /**
     * Listeners get the percentage truncated to an int. v1 and v2 pass through unchanged: cached
     * bytes and total bytes from updateProgress, or the downloaded amount and size in MB from
     * onEvent.
     */
    private synchronized void notifyProgress(float percentage, float v1, float v2)
    {
        reportProgress(percentage);
        for (ProgressListener listener : this.listeners) {
            listener.onProgress((int) percentage, v1, v2);
        }
    }

    private void reportProgress(Float percentage)
    {
        ProgressReporter broadcaster = PPApplication.getInstance().getProgressReporter();
        ArchiveStore archive = PPApplication.getInstance().getArchive();
        // The app-wide reporter hears about progress only while an archive exists and doesn't yet
        // list this issue as downloaded.
        if (archive != null &&
                !archive.isIssueDownloaded(issue.getPublicationId(), issue.getIssueId())) {
            broadcaster.publishProgress(percentage.floatValue(), issue.getName());
        }
    }

    /**
     * Runs on a worker thread. It deletes any cached copy, downloads afresh, extracts into the
     * issue directory, then posts success and returns. Any other outcome (no file, no loader, or
     * an exception) falls through to the failure post at the end.
     */
    void processPart(PartRequest request)
    {
        String url = request.getUrl();

        try {

            DebugLog.debugLog("Reader", "PPIssueDownloader.processPdfPartRequest - url: " + url);

            // removes the file from the cache if it already exists
            File cacheFile = fileStore.getCacheFile(url);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }

            // The download is fresh, because any stale copy was just deleted.
            File localFile = fileStore.load(url, 0, true, false);
            if (localFile != null && localFile.exists()) {
                if (request.getLoader() != null) {
                    String outputDirectory = fileStore.getIssueDirectory(issue);
                    File outputDir = new File(outputDirectory);
                    if (!outputDir.exists()) {
                        // mkdirs also creates any missing parent directories.
                        outputDir.mkdirs();
                    }
                    loader.extract(this.zipExtractor, localFile, outputDir, url);
                    // The return skips the failure post below.
                    PPApplication.runOnMainThread(new PartLoadRunnable(this, request));
                    return;
                }
            }
        }
        catch (Exception e) {
            // Failures are tracked with the connection type, and the request is added to allParts,
            // which renderPart consults.
            String connType = PPApplication.getInstance().getConnectionType();
            AnalyticsManager.getInstance().trackPublicationPair(this.issue, url, connType);
            this.allParts.add(request);
            Log.e("Reader", "PPPdfCache.processPdfPartRequest exception: ", e);
        }
        PPApplication.runOnMainThread(new PartFailureRunnable(this, request));
    }

    private ArrayList<String> collectPartUrls()
    {
        // Collections.copy needs a destination at least as long as the source, so the list is
        // pre-sized with nulls; an issue with no parts falls back to its main part.
        List<IssueFile> pieces = new ArrayList<IssueFile>(Arrays.asList(new IssueFile[this.issue.getParts().size()]));
        Collections.copy(pieces, this.issue.getParts());
        ArrayList<String> parts = new ArrayList<String>();
        if (pieces.size() == 0) {
            pieces.add(this.issue.getMainPart());
        }
        for (IssueFile part : pieces) {
            parts.add(part.getUrl());
        }
        return parts;
    }

    private int countCachedParts()
    {
        int cachedCount = 0;
        // Counts the multimedia URLs already on disk; loadMultimediaFiles compares this count with
        // its URL list.
        for (String part : this.issue.getMultimediaUrls()) {
            if (this.fileStore.getFile(part).exists()) {
                cachedCount += 1;
            }
        }
        return cachedCount;
    }

    final void startWorker()
    {
        PdfPartQueueWorker worker = new PdfPartQueueWorker(this);
        final Thread thread = new Thread(worker);
        // Worker threads run at minimum priority so downloads yield to rendering and the UI.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    private void refreshDownload()
    {
        // Refreshes only when a download is attached and the network is up; it reloads the issue
        // from it and resets its stacks.
        if (this.issueDownload != null && PPApplication.getInstance().isNetworkAvailable()) {
            this.issue = this.issueDownload.getContext();
            this.issueDownload.resetStacks();
        }
    }

    /**
     * Returns null when the file is already on disk, so null means there is nothing to download.
     * Each call builds a new PartLoader and PartRequest.
     */
    PartRequest createPart(String url)
    {
        PartRequest part = null;
        final File localFile = loader.getFile(url);
        if (!localFile.exists()) {
            PartLoader loader = new PartLoader(SyncManager.getInstance());
            part = new PartRequest(url, loader);
        }
        return part;
    }

    void updateProgress()
    {
        List<String> pieces = collectPartUrls();
        float rawPercentage = 0;
        int cachedCount = 0;
        long cachedSize = 0L;
        int size;
        size = pieces.size();
        for (String piece : pieces) {
            File pieceFile = loader.getFile(piece);
            if (pieceFile.exists()) {
                cachedSize += pieceFile.length();
                cachedCount += 1;
            }
        }
        // For example, 3 of 4 parts on disk gives 75%. collectPartUrls always returns at least one
        // URL, so size is never zero.
        rawPercentage = 100.0F * ((float) cachedCount / size);
        // totalKb times 1024, so 2048 KB gives 2,097,152 bytes for listeners.
        final int totalBytes = this.totalKb * 1024;
        notifyProgress(rawPercentage, (float) cachedSize, (float) totalBytes);
        // Only when every part is on disk is the multimedia task dropped, the issue saved to the
        // archive and the completed download tracked.
        if (cachedCount == size) {
            loadTask = null;
            ArchiveStore archive = PPApplication.getInstance().getArchive();
            if (archive != null) {
                archive.saveIssue(this.issue);
            }
            final String connType = PPApplication.getInstance().getConnectionType();
            AnalyticsManager.getInstance().trackPublicationIndexLabel(this.issue, totalBytes, connType);
        }
        // Runs after every progress update, finished or not, so a listener stored by stop fires at
        // most once.
        if (onFinished != null) {
            onFinished.onDone();
            onFinished = null;
        }
    }

    // endregion

    // region public methods

    public void initExtractor(Context context)
    {
        // processPart and MultimediaLoadTask both use zipExtractor, which is null until this runs.
        zipExtractor = new FileHelper(context);
    }

    public void startDownloadIssue(Issue issue)
    {
        // The size check runs on its own low-priority thread, so the caller isn't blocked.
        PdfSizeChecker checker = new PdfSizeChecker(this, issue);
        final Thread checkDownload = new Thread(checker);
        checkDownload.setPriority(Thread.MIN_PRIORITY);
        checkDownload.start();
    }

    public void renderPart(IssueFile part, RenderRequest request)
            throws InterruptedException
    {
        // searchedPart is null when the part is already on disk. When it isn't found in allParts,
        // this waits 200 ms and then asks for rendering two steps back from the loader's front
        // offset; for example, offset 5 gives 3, while offsets 0 and 1 give 0.
        PartRequest searchedPart = createPart(part.getUrl());
        if (!getAllParts().contains(searchedPart)) {
            Thread.sleep(200);
            int frontOffset = this.loader.getFrontOffset();
            if (frontOffset > 1) {
                frontOffset -= 2;
            }
            else {
                frontOffset = 0;
            }

            this.loader.requestRender(frontOffset, request);
        }
        else {
            Log.d("Reader", "PPPdfCache.renderBitmap - Unreachable part: " +
                    searchedPart + ". We can't satisfy this request: " + request.name);
        }

        synchronized (this) {
            // Moving a still-pending part to the head of the queue makes the worker fetch it next.
            if (removePart(searchedPart)) {
                addPartFirst(searchedPart); //this is the part for which I want the rendering
            }
            if (getPendingCount() == 0) {
                this.setIssue(this.issue); //if parts have been completed, checks again the parts of the issue
            }
        }
        // Starts a worker only when none is processing; otherwise the running worker picks up the
        // reordered queue.
        startQueueWorker();
    }

    /**
     * Clears listeners, cancels the multimedia task, stores onFinished for the next
     * updateProgress, cancels the loader, and empties the queue so the worker stops after its
     * current part.
     */
    public void stop(DoneListener onFinished)
    {
        clearListeners();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        this.onFinished = onFinished;
        loader.cancelAll();
        // pendingParts is null until setIssue has run, so there is nothing to clear before then.
        if (pendingParts != null) {
            pendingParts.clear();
        }
    }

    // endregion
    // region Part Queue
    public synchronized void addListener(ProgressListener listener)
    {
        this.listeners.add(listener);
    }

    /**
     * Needs pendingParts to exist, that is, setIssue must already have accepted an issue.
     */
    public boolean removePart(PartRequest searchedPart)
    {
        return pendingParts.remove(searchedPart);
    }

    public void startQueueWorker()
    {
        Runnable queueStarter = new PdfQueueStarter(this);
        Thread queueStarterThread = new Thread(queueStarter);
        queueStarterThread.setPriority(Thread.MIN_PRIORITY);
        queueStarterThread.start();
    }

    // endregion

    // region assorted stuff
    public synchronized void setIssue(Issue issue)
    {
        DebugLog.assertNotNull(issue);
        // The totals are reset before validation, so a rejected issue leaves them at zero while
        // the previous issue and queues stay in place.
        this.totalMb = 0;
        this.totalKb = 0;

        if (issue == null || issue.getIssueId() == null || issue.getPublicationId() == null || issue.getParts() == null) {
            return;
        }

        this.issue = issue;
        this.loader.setIssue(issue);

        // The lists are replaced, not cleared; the worker re-reads owner.pendingParts on each
        // pass, so it moves on to the new list.
        this.pendingParts = Collections.synchronizedList(new ArrayList<PartRequest>());
        this.allParts = Collections.synchronizedList(new ArrayList<PartRequest>());

        if (issue.getParts().size() == 0) {

            IssueFile part;
            part = issue.getMainPart();
            totalMb += part.getSize() / 1024;
            totalKb += part.getSize();
            // The main part is queued only when its file isn't already on disk.
            if (createPart(part.getUrl()) != null) {
                pendingParts.add(createPart(part.getUrl()));
            }
        }
        else {

            IssueFile part;
            for (int i = 0; i < issue.getParts().size(); i++) {
                part = issue.getPart(i);
                totalMb += part.getSize() / 1024;
                totalKb += part.getSize();
                PartRequest pr = createPart(part.getUrl());
                if (pr != null) {
                    pendingParts.add(pr);
                }
            }
        }

        // The issue's size is stored in MB, using the per-part rounded-down sum.
        issue.setSize(totalMb);

        startQueueWorker();

        // Initial progress is reported only when the network is available and something is still
        // queued.
        if (PPApplication.getInstance().isNetworkAvailable()) {
            if (pendingParts.size() > 0) {
                updateProgress();
            }
        }
    }

    public void addPartFirst(PartRequest priority)
    {
        // Index 0 is the next one the worker removes.
        pendingParts.add(0, priority);
    }

    void notifyFirstPage(String url)
    {
        // Only the first-page file names "001.pp1" or "issue.pp1" trigger the notification, and
        // only until startupNotified is set.
        if (!startupNotified &&
                (PPUtilities.getFileName(url).equals("001.pp1") ||
                        PPUtilities.getFileName(url).equals("issue.pp1"))) {
            for (ProgressListener listener : this.listeners) {
                listener.onFirstPageReady();
            }
            startupNotified = true;
        }
    }

    public synchronized void removeListener(ProgressListener listener)
    {
        this.listeners.remove(listener);
    }

    public synchronized void clearListeners()
    {
        this.listeners.clear();
    }

    public void loadMultimediaFiles(Issue issue)
    {
        final List<String> parts = issue.getMultimediaUrls();
        final String thumbnailsUrl = issue.getThumbnailsUrl();

        // Thumbnails go to index 0 because MultimediaLoadTask extracts only position 0 into the
        // thumbs folder.
        if (!TextUtils.isEmpty(thumbnailsUrl)) {
            // adds the thumbnails to the list of parts
            parts.add(0, thumbnailsUrl);
        }

        // check to see if files are already downloaded
        if ((parts.size() > this.countCachedParts())) {
            // The task runs only when the URL list is longer than the count of cached multimedia
            // files, and it is given every URL, not just the missing ones.
            this.loadTask = new MultimediaLoadTask(this, issue, thumbnailsUrl);
            this.loadTask.execute(parts.toArray(new String[parts.size()]));
        }
    }

    // endregion

    // region OverlayStateListener implementation
    @Override
    public void onEvent(String eventName)
    {
        // Forwards the attached download's progress; dividing its size by 1024*1024 turns bytes
        // into MB for listeners.
        if (eventName.equals("DownloadProgress")) {
            this.notifyProgress(this.issueDownload.getProgress(), issueDownload.getDownloaded(), issueDownload.getSize() / (1024F * 1024F));
        }
    }

    // endregion

    public List<PartRequest> getAllParts()
    {
        return allParts;
    }

    public void startIssue(Issue issue)
    {
        // Order: reset the first-page flag, start the size check, build and start the part queue,
        // then fetch multimedia.
        this.startupNotified = false;
        startDownloadIssue(issue);
        setIssue(issue);
        loadMultimediaFiles(issue);
    }

    public int getPendingCount()
    {
        return this.pendingParts.size();
    }

    public void attachDownload(Issue issue)
    {
        // Wraps the issue in an overlay Issue, registers for its events, and replaces the current
        // issue with the folio data's context.
        this.issueDownload = new com.ralsavia.reader.model.overlay.Issue(issue).getFolioData();
        this.issueDownload.setListener(this);
        this.issue = this.issueDownload.getContext();
    }

    public Issue getIssue()
    {
        return this.issue;
    }

    public void updateIssue(Issue issue)
    {
        // Null or overlay issues refresh the attached download; any other issue rebuilds the part
        // queue through setIssue.
        if (issue == null || issue.isOverlay()) {
            this.refreshDownload();
        }
        else {
            setIssue(issue);
        }
    }



}
