/*
 * Shows a folio's content stacks as pages in a pager and answers the navigation helper's questions
 * about their titles, images and visibility. onCreate reads the publication and issue ids and the
 * requested page from the intent, builds the ReaderHelper and starts an asynchronous load. When
 * the data is ready, onPublicationReady builds the FolioAdapter and opens the requested page. Each
 * page change records analytics, reloads overlays and extends a page history that the "lastview"
 * link steps back through. navigateToUrl routes links: "navto:" jumps inside the folio, "goto:"
 * changes view state or history, and other URLs open outside.
 */
package com.ralsavia.reader.activity.folioreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.activity.ToolbarStyle;
import com.ralsavia.reader.activity.folioreader.adapters.FolioAdapter;
import com.ralsavia.reader.activity.folioreader.adapters.SectionAdapter;
import com.ralsavia.reader.activity.folioreader.listeners.PageChangeListener;
import com.ralsavia.reader.ads.caching.AdCache;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.IssueSection;
import com.ralsavia.reader.model.overlay.ArticleMetadata;
import com.ralsavia.reader.model.overlay.AssetRenditionsData;
import com.ralsavia.reader.model.overlay.ContentFormat;
import com.ralsavia.reader.model.overlay.ContentStackData;
import com.ralsavia.reader.model.overlay.FolioData;
import com.ralsavia.reader.model.overlay.Orientation;
import com.ralsavia.reader.model.overlay.OverlayStateListener;
import com.ralsavia.reader.model.overlay.RenditionData;
import com.ralsavia.reader.model.overlay.ResourceType;
import com.ralsavia.reader.model.overlay.ShowPolicy;
import com.ralsavia.reader.model.overlay.XmlUtils;
import com.ralsavia.reader.navigation.ArticleIndex;
import com.ralsavia.reader.navigation.NavigationFragment;
import com.ralsavia.reader.navigation.ReaderCallbacks;
import com.ralsavia.reader.navigation.ReaderHelper;
import com.ralsavia.reader.navigation.ReaderType;
import com.ralsavia.reader.view.folio.PPFolioViewPager;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * Main activity for the Folio Reader. Shows the content stacks of a folio in a pager.
 */
public class PPFolioReaderActivity extends PPReaderActivity
        implements ArticleIndex, ReaderCallbacks, OverlayStateListener {

    /**
     * Null until a load sets it and after openPublication clears it. Most accessors below read it
     * without a check, so they need a loaded folio.
     */
    FolioData publication;
    private LocalBroadcastManager localBroadcastManager;
    private PPFolioViewPager pager;

    private SectionAdapter sectionAdapter;
    private FolioAdapter folioAdapter;
    private String publicationId;
    private String issueId;
    private String publicationName;
    private String issueName;
    private Uri baseUri;
    private Uri secondaryUri;
    /**
     * The intent or navigateToIssue sets this. setupPager treats it as one-based; if it is null,
     * the unboxing throws there and the page falls back to 0.
     */
    private Integer requestedPage;
    private int screenHeight;
    /**
     * Zero-based pager index of the page last selected. onPageSelected still reads the old value
     * before overwriting it.
     */
    private int currentPage;
    /**
     * Holds the ReaderHelper built in onCreate. It drives the toolbar, overlays, progress and the
     * back key.
     */
    NavigationFragment readerHelper;
    /**
     * Null until loadPublication runs. isLoadTaskRunning reads its status.
     */
    private PublicationLoadTask loadTask;

    final PPApplication application = PPApplication.getInstance();

    /**
     * A {@link List} of page numbers indicating the pages the user has visited, ending with the
     * current page.
     */
    private final ArrayList<Integer> pageHistory = new ArrayList<Integer>();

    /**
     * Set once the download has been reported complete.
     */
    private boolean downloadComplete = false;

    /** Intent Receiver. */
    private BroadcastReceiver connectionReceiver = new ConnectionReceiver(this);

    // Events
    private static final String DOWNLOAD_PROGRESS = "DownloadProgress";
    /**
     * These are the two event names onEvent acts on. Any other event only refreshes the adapter.
     */
    private static final String ALREADY_DOWNLOADED = "AlreadyDownloaded";

    /**
     * Calculates the fraction to scroll inside the ContentStack, if needed.
     * @param section The current {@link ContentStackData}.
     * @param last The maximum value.
     * @param startFraction The fraction to scroll to.
     * @return If {@code section} is visible now and {@code startFraction} is below {@code last},
     *         the fractional part of {@code startFraction}, otherwise 0.
     */
    private float fractionForSection(final ContentStackData section, final int last,
            final float startFraction) {
        float fraction = startFraction;
        // Example: startFraction 2.25 with last 3 on a section visible now gives 0.25. A
        // startFraction of 3.0 (equal to last) or a section hidden in this orientation gives 0.
        if (startFraction < last && isSectionVisibleNow(section)) {
            fraction = startFraction - (int) startFraction;
        } else {
            fraction = 0;
        }
        return fraction;
    }

    /**
     * Returns the starting fractional value for the given {@code fractionString}, which can
     * either be a float value, 'first', or 'last'. Unparsable values result in 0, numbers are
     * clamped to the range from 0 to {@code last}.
     * @param fractionString The string representing the starting position.
     * @param last The last page in the current stack.
     * @return A float representing the position to start at. The fraction part will be used to
     * scroll to a position inside the stack, the integer part represents the page.
     */
    private float parseStartFraction(final String fractionString, final int last) {
        float fraction;
        if (TextUtils.isEmpty(fractionString)) {
            fraction = 0;
        } else {
            try {
                // Example with last 4: "last" gives 4, "2.5" gives 2.5, "-1" gives 0, "9" gives 4,
                // and "abc" throws and gives 0.
                switch (fractionString) {
                    case "first":
                        fraction = 0;
                        break;
                    case "last":
                        fraction = last;
                        break;
                    default:
                        fraction = Float.parseFloat(fractionString);
                        if (fraction < 0) {
                            fraction = 0;
                        } else if (fraction > last) {
                            fraction = last;
                        }
                        break;
                }
            } catch (final NumberFormatException e) {
                fraction = 0;
            }
        }
        return fraction;
    }

    /**
     * Selects the orientation-specific layout from a list of renditions.
     *
     * @param renditions The renditions to select from.
     * @return The first renditions matching the current orientation, or null if none match.
     */
    private AssetRenditionsData selectLayoutForOrientation(final List<AssetRenditionsData> renditions) {
        AssetRenditionsData selectedRendition = null;
        for (final AssetRenditionsData renditionsData : renditions) {
            final boolean isLandscapeRendition = renditionsData.isLandscape();

            final int landscapeConfig = Configuration.ORIENTATION_LANDSCAPE;

            // The orientation is read again on each pass. The first rendition set whose landscape
            // flag matches the current configuration wins; an empty list or no match returns null.
            final boolean isLandscapeConfiguration =
                    getResources().getConfiguration().orientation == landscapeConfig;

            if (isLandscapeRendition == isLandscapeConfiguration) {
                selectedRendition = renditionsData;
                break;
            }
        }
        return selectedRendition;
    }

    /**
     * Gets the sections whose first metadata entry is not hidden, to be included in the TOC
     * and thumbnail sections.
     * @param publication The current {@link FolioData}.
     * @return A list of the sections to list.
     */
    private List<ContentStackData> getVisibleSections(final FolioData publication) {
        List<ContentStackData> visible = new ArrayList<ContentStackData>();
        final List<ContentStackData> sections;
        // A null publication yields an empty list rather than a failure, so the visible counts
        // become 0.
        if (null != publication) {
            sections = publication.getSections();
        } else {
            sections = new ArrayList<ContentStackData>();
        }

        for (final ContentStackData section : sections) {
            final List<ArticleMetadata> metadata = section.getMetadata();

            // Only the first metadata entry decides. Sections with null or empty metadata are
            // never listed.
            if (null != metadata && !metadata.isEmpty() && !metadata.get(0).isHidden()) {
                visible.add(section);
            }
        }

        return visible;
    }

    /**
     * Checks the {@link ShowPolicy} to see if the section should be shown based on the
     * current orientation.
     * @param section The section to check.
     * @return Whether the section should be shown in this orientation.
     */
    private boolean isSectionVisibleNow(final ContentStackData section) {
        boolean isVisible = false;
        final ShowPolicy showPolicy = section.getShowPolicy();
        if (showPolicy == ShowPolicy.ALWAYS) {
            isVisible = true;
        } else if (showPolicy != ShowPolicy.NEVER) {
            final boolean isLandscape =
                    getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            isVisible = ((showPolicy == ShowPolicy.LANDSCAPE && isLandscape)
                    || (showPolicy == ShowPolicy.PORTRAIT && !isLandscape));
        }
        // In any other case not visible.
        return isVisible;
    }

    /**
     * Gets the absolute index of a section in the unmodified sectionList.
     * @param section The section to get the index of.
     * @return The index of the section, or 0 if not found.
     */
    private int indexOfSection(final ContentStackData section) {
        final List<ContentStackData> sections = publication.getSections();

        int index = 0;
        // Sections are matched by name, so the first section with an equal name wins. A section
        // that is not found gives 0, the same as the first section.
        for (final ContentStackData sec : sections) {
            if (sec.getName().equals(section.getName())) {
                index = sections.indexOf(sec);
                break;
            }
        }
        return index;
    }

    /**
     * Called when a new {@link FolioData} is loaded and ready to display.
     */
    @Override
    public void onPublicationReady() {
        setupPager();
        super.showReaderHelp();
    }

    /**
     * Sets up the pager, called when a new {@link FolioData} is loaded.
     */
    final void setupPager() {

        int orientation = getResources().getConfiguration().orientation;

        // A folio fixed to one orientation locks the screen to it and passes that orientation to
        // the adapter. Other folios use the current configuration.
        if (publication.getOrientation() == Orientation.LANDSCAPE) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (publication.getOrientation() == Orientation.PORTRAIT) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }


        folioAdapter = new FolioAdapter(publication, orientation, pager);

        readerHelper.setCoverImage(publication.getCoverImage());

        pager.setAdapter(folioAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));

        // Example: requestedPage 3 gives index 2. A null requestedPage throws on unboxing, and
        // index stays 0.
        int index = 0;
        try {
            index = requestedPage - 1;
        } catch (final Exception e) {
            // Do nothing if it fails, default case
        }

        // Only an opening on the first section sends its label to analytics here.
        if (index == 0) {
            final ContentStackData section = publication.getSections().get(index);
            final String articleName = getSectionTitle(section);
            AnalyticsManager.getInstance().trackPublicationIndexLabel(publication.getContext(), index + 1, articleName);
        }
        pager.setCurrentItem(index, false);
        // The page the reader opens on is the first of the history "lastview" goes back through.
        if (pageHistory.isEmpty()) {
            // History is seeded only when empty, so a reload keeps the pages already visited.
            pageHistory.add(index);
        }
    }

    /**
     * Measures the screen height.
     */
    private void measureScreenHeight() {
        // This is the display height in the current orientation. The section adapter is rebuilt
        // because it takes this height.
        this.screenHeight =
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getHeight();
        rebuildSectionAdapter();
    }

    /**
     * Creates or re-creates the {@link SectionAdapter} for the current sections, screen height
     * and orientation.
     */
    final void rebuildSectionAdapter() {
        // During onCreate no publication exists yet, so no adapter is built until a later
        // configuration change.
        if (null != this.publication) {
            this.sectionAdapter =
                    new SectionAdapter(this, this.screenHeight, this.publication.getSections(),
                            getResources().getConfiguration().orientation);
        }
    }

    @Override
    public String getPageTitle(final int arg0) {
        // arg0 is an absolute section index. The result is empty when the section has no metadata.
        String title = "";
        final List<ArticleMetadata> metadata = publication.getSections().get(arg0).getMetadata();
        if (null != metadata && !metadata.isEmpty()) {
            title = metadata.get(0).getTitle();
        }
        return title;
    }

    /**
     * Returns the first metadata entry's description when it is non-empty, otherwise the section
     * name. Used as the analytics label for a page.
     */
    public String getSectionTitle(final ContentStackData section) {
        final List<ArticleMetadata> metadata = section.getMetadata();
        String title = section.getName();
        if (null != metadata && !metadata.isEmpty()) {
            final String articleTitle = metadata.get(0).getDescription();
            if (!TextUtils.isEmpty(articleTitle)) {
                title = articleTitle;
            }

        }

        return title;
    }

    /**
     * Passes the {@link View.OnTouchListener} to each subview.
     * @param listener the OnTouchListener.
     */
    @Override
    public void setTouchListener(final View.OnTouchListener listener) {
        // folioAdapter exists only after setupPager, so this needs a loaded folio.
        folioAdapter.setListener(listener);
    }

    @Override
    public String getPageSubtitle(final int arg0) {
        // Returns null when there is no metadata or no subtitle. Otherwise the subtitle is
        // upper-cased with the default locale.
        String subtitle;
        final List<ArticleMetadata> meta = publication.getSections().get(arg0).getMetadata();
        if (null != meta && !meta.isEmpty()) {
            subtitle = meta.get(0).getSubtitle();
        } else {
            subtitle = null;
        }
        if (null != subtitle) {
            subtitle = subtitle.toUpperCase();
        }
        return subtitle;
    }

    /**
     * Loads / reloads a publication.
     * @param afterLoadTask The action to perform after the data has been loaded.
     */
    public void loadPublication(final Runnable afterLoadTask) {
        // Both base URIs come from the application's current publication, not from this activity's
        // ids.
        baseUri =
                Uri.parse(PPApplication.getInstance().getCurrentPublication().getBaseUrl());
        secondaryUri =
                Uri.parse(PPApplication.getInstance().getCurrentPublication().getSecondaryUrl());
        readerHelper.resetState();

        // The current page is saved under the existing ids before the old folio is detached.
        this.savePublicationInfo(publicationId, issueId, getCurrentPage(), publicationName,
                issueName, 1.4F);

        // The old folio stops notifying this activity before the new load starts, so its events
        // cannot reach the new state.
        detachPublication();


        // afterLoadTask is handed to the task and decides what happens once the data is in.
        loadTask = new PublicationLoadTask(this, afterLoadTask);
        loadTask.execute((Void[]) null);
    }

    /**
     * Helper method that clears the user settings and stops the current {@link FolioData}
     * from notifying this activity.
     */
    private void detachPublication() {
        PPApplication.getInstance().getUserSettings().clearQueue();
        if (null != this.publication) {
            this.publication.removeListener(this);
        }
    }

    /**
     * The first load runs with InitialLoader as its follow-up action.
     */
    private void startLoading() {
        loadPublication(new InitialLoader());
    }

    @Override
    public void onAdCached(final AdCache adCache) {
    }

    /**
     * Clears the current publication and loads it again.
     */
    @Override
    public void openPublication(final String publicationId,
            final String entryObjectId, final int pageNumber) {
        // Clearing the field first makes getVisibleSections return an empty list until the reload
        // sets a new folio.
        this.publication = null;
        loadPublication(new PublicationRefresher(this));
    }

    /**
     * Passes the progress extra to the application when the result code is 42.
     * @param requestCode The request code.
     * @param resultCode The result code.
     * @param data The resulting data.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 42 is forwarded. Intent data must be present for it, and a missing
        // "progress" extra sends 0.
        if (resultCode == 42) {
            PPApplication.getInstance().notifyFolioReader(
                    data.getIntExtra("progress", 0));
        }
    }

    /**
     * Shows the given page of the current issue, or loads the given issue.
     */
    public void navigateToIssue(final String publicationId, final String issueId,
            final Integer pageNumber) {
        // Example: pageNumber 5 for the same issue shows pager item 4 directly. For another issue,
        // requestedPage stays 5 and setupPager turns it into index 4 after the reload.
        // this.publicationId and this.issueId must be non-null.
        if (this.publicationId.equals(publicationId) && this.issueId.equals(issueId)) {
            this.requestedPage = pageNumber - 1;
            showPage(this.requestedPage, true);
        } else {
            this.requestedPage = pageNumber;
            this.publicationId = publicationId;
            this.issueId = issueId;
            loadPublication(new PublicationReloader(this));
        }
    }

    public void navigateToUrl(final String url, final boolean hasConfirmed,
            final boolean forceToWebonlyMode) {
        Log.d("Ralsavia", String.format(
                "FolioReader.NavigateTo - url: %s, requestConfirmation: %s, openInApplication: %s",
                url, hasConfirmed, forceToWebonlyMode));
        if (null != url) {
            if (url.startsWith("navto:")) {
                Log.d("Ralsavia", String.format(
                        "FolioReader.NavigateTo - url: %s, requestConfirmation: %s, internal link",
                        url, hasConfirmed));
                // The section follows "navto:", with or without "//".
                String urlpart = url.replaceFirst("^navto:(//)?", "");
                String anchor = null;

                // The assertion needs exactly one '#' with text after it. "a#b" gives section a
                // and anchor b, while "a#" or "a#b#c" fails the assertion.
                if (urlpart.indexOf('#') != -1) {
                    final String[] parts = urlpart.split("#");
                    Assert.assertTrue(null != parts && parts.length == 2);
                    urlpart = parts[0];
                    anchor = parts[1];
                }
                if (!XmlUtils.isBlank(urlpart)) {
                    // A link whose section names no stack in the folio does nothing.
                    final ContentStackData stack = publication.findStack(urlpart);
                    if (null != stack) {

                        if (!TextUtils.isEmpty(anchor)) {
                            // The anchor goes to every rendition set for the current orientation
                            // that holds a web content rendition.
                            boolean usedRH = false;
                            final List<AssetRenditionsData> renditions = stack.getAssetRenditions();
                            if (null != renditions && renditions.size() > 0) {
                                final boolean isLandscape =
                                        getResources().getConfiguration().orientation ==
                                                Configuration.ORIENTATION_LANDSCAPE;
                                for (final AssetRenditionsData renditionsData : renditions) {
                                    if (null != renditionsData
                                            && renditionsData.isLandscape() == isLandscape) {
                                        for (final RenditionData rendition : renditionsData.getRenditions()) {
                                            if (null != rendition
                                                    && rendition.getType() == ResourceType.CONTENT
                                                    && rendition.getFormat() == ContentFormat.WEB) {
                                                usedRH = true;
                                                renditionsData.setAnchor(anchor);
                                            }
                                        }
                                    }
                                }
                                // Without such a rendition, the anchor is read as a start
                                // fraction. Example: three rendition sets give last 2, and anchor
                                // "1.5" on a visible stack scrolls to page 1 at fraction 0.5.
                                if (!usedRH) {
                                    final int last = stack.getAssetRenditions().size() - 1;
                                    final float fraction =
                                            parseStartFraction(anchor, last);
                                    final float startFraction =
                                            fractionForSection(stack, last, fraction);
                                    folioAdapter.scrollToFraction((int) fraction, startFraction);
                                }
                            }
                        }

                        // The pager moves only when the index differs. On the current page the
                        // adapter is refreshed instead.
                        int index = publication.indexOfStack(stack);
                        if (index != this.currentPage) {
                            pager.setCurrentItem(index, false);
                        } else {
                            folioAdapter.refreshAdapter();
                        }
                    }
                }
            } else if (url.startsWith("goto:")) {
                String urlpart = url.substring("goto://".length());

                final String[] parts = urlpart.split("/");
                // Exactly one '/' is required; any other shape is ignored.
                if (null != parts && parts.length == 2) {
                    final String key = parts[0];
                    final String value = parts[1];

                    if (key.equalsIgnoreCase("ApplicationViewState")) {
                        // Keys match case-insensitively, but values must match exactly. "sections"
                        // shows thumbnails, "library" closes the reader, and other values do
                        // nothing.
                        int action = -1;
                        switch (value) {
                            case "sections":
                                action = 0;
                                break;
                            case "library":
                                action = 1;
                                break;
                            default:
                                break;
                        }
                        switch (action) {
                            case 0:
                                showThumbnails();
                                break;
                            case 1:
                                this.finish();
                                break;
                            default:
                                // ignore
                                break;
                        }
                    } else if (key.equalsIgnoreCase("FolioNavigation")) {
                        if (value.equalsIgnoreCase("lastview")) {
                            // Example: history [0, 3, 5] drops 5 and moves to 3, leaving [0, 3].
                            // onPageSelected does not add 3 again because it is already last. With
                            // one entry, nothing happens.
                            final int historySize = this.pageHistory.size();
                            if (historySize > 1) {
                                this.pageHistory.remove(historySize - 1);
                                final int page = this.pageHistory.get(historySize - 2);
                                pager.setCurrentItem(page);
                            }
                        }
                    }
                }
            } else {
                // Any other URL opens outside the reader with "#ppbt=browser" appended.
                PPApplication.openUrl(this, url + "#ppbt=browser");
                Log.d("Ralsavia", String.format(
                        "FolioReader.NavigateTo - url: %s, requestConfirmation: %s, openInApplication: %s",
                        url, hasConfirmed, forceToWebonlyMode));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The reader helper gets the back key first; the activity handles it only if the helper
        // does not.
        if (!readerHelper.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.publication != null) {
            this.measureScreenHeight();
            if (this.folioAdapter != null) {
                this.folioAdapter.setOrientation(newConfig.orientation);
            }
            readerHelper.applyConfiguration(newConfig);
        }
        // The loading layout follows the new configuration while a load exists, even before a
        // publication is set.
        if (this.isLoadTaskRunning()) {
            readerHelper.updateLoadingLayout();
        }
    }

    /**
     * Returns whether the load task has been started.
     * @return Whether the load task exists and is no longer pending.
     */
    public boolean isLoadTaskRunning() {
        // "Running" here covers both RUNNING and FINISHED; only a PENDING or absent task counts as
        // not started.
        return this.loadTask != null && !loadTask.getStatus().equals(AsyncTask.Status.PENDING);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The folio toolbar style picks the layout and is also passed to the ReaderHelper.
        final ToolbarStyle style = this.loadToolbarStyle("folio");
        if (style == ToolbarStyle.TOPFIXED) {
            this.setContentView(R.layout.folio_reader_activity);
        } else {
            this.setContentView(R.layout.folio_reader_activity_overlay);
        }

        // Extras must be present. requestedPage may be null, and setupPager tolerates that.
        final Bundle extras = getIntent().getExtras();
        // Extract extras
        publicationId = (String) extras.get("READER_INTENT_PUBLICATION_ID");
        issueId = (String) extras.get("READER_INTENT_ISSUE_ID");
        requestedPage = (Integer) extras.get("READER_INTENT_PAGE_NUMBER");

        publicationName = (String) extras.get("READER_INTENT_PUBLICATION_NAME");
        issueName = (String) extras.get("READER_INTENT_ISSUE_NAME");
        // Setup reader helper
        readerHelper = new ReaderHelper(ReaderType.TYPE_FOLIO, style, this, this, this);

        // Runs before any publication exists, so only the height is stored at this point.
        this.measureScreenHeight();

        // The pager must be found before loading starts, since setupPager and getCurrentPage use
        // it.
        pager = (PPFolioViewPager) findViewById(R.id.folio_pager);
        startLoading();
    }

    @Override
    protected String getPublicationName() {
        // Returns the one-based current page number as text.
        return String.valueOf(pager.getCurrentItem() + 1);
    }

    @Override
    public void onClose() {
        // Example: size 2,000,000 at progress 50 gives 1,000,000. The cast truncates any fraction.
        int position = 0;
        if (null != publication) {
            position =
                    (int) (publication.getSize() * (publication.getProgress() / 100f));
        }
        final String connectionType = application.getConnectionType();
        final AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (null != publication) {
            analytics.trackPublicationAlt(publication.getContext(), position, connectionType);
        }
        // The close listener is registered with the user settings before the activity finishes.
        PPApplication.getInstance().getUserSettings().setCallback(new CloseListener(this));
        if (null != this.publication) {
            this.publication.removeListener(this);
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        if (null != publication) {
            publication.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(final String event) {
        // Every event refreshes the adapter once it exists. The progress read that follows needs a
        // loaded folio.
        if (null != folioAdapter) {
            folioAdapter.refreshAdapter();
        }
        final int progress = publication.getProgress();
        switch (event) {
            case DOWNLOAD_PROGRESS:
                // Dividing by 1,048,576 turns bytes into mebibytes; for example, 5,242,880 bytes
                // shows as 5.0.
                final float mb = publication.getSize() / 1.048576E06F;
                readerHelper.setDownloadProgress(progress, mb);
                readerHelper.refreshProgress();
                break;
            case ALREADY_DOWNLOADED:
                readerHelper.setProgress(progress);
                // Only an ALREADY_DOWNLOADED event at 100 percent marks the download complete.
                if (progress == 100) {
                    downloadComplete = true;
                }
                readerHelper.refreshProgress();
                break;
            default:
                // No further handling
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PPApplication.onActivityPaused(this);
        // Release connectionReceiver registration
        this.localBroadcastManager.unregisterReceiver(connectionReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PPApplication.onActivityResumed(this);

        final IntentFilter reconnectedFilter =
                new IntentFilter(
                        "com.ralsavia.reader.PPConnectionChangeReceiver.applicationWentOnline");
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(this);
        // This registration pairs with the unregister in onPause, so the receiver only gets the
        // went-online broadcast while the activity is in the foreground.
        localBroadcastManager.registerReceiver(connectionReceiver, reconnectedFilter);

        if (downloadComplete) {
        }

        // Fullscreen is entered whenever the activity resumes with the toolbar hidden.
        if (!readerHelper.isToolbarShown()) {
            enterFullscreen();
        }

    }
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved page is the zero-based pager index.
        outState.putInt("pageNumber", getCurrentPage());
    }

    public void onPageSelected(final int position) {
        final AnalyticsManager analytics = AnalyticsManager.getInstance();
        // currentPage still holds the previous page here, so this records the page being left.
        analytics.trackPublicationIndex(publication.getContext(), this.currentPage);

        final ContentStackData currentSection = publication.getSections().get(position);
        final String articleName = getSectionTitle(currentSection);
        analytics.trackPublicationIndexLabel(publication.getContext(), position + 1, articleName);

        // The direction is taken before currentPage is overwritten. The config key defaults to
        // "true".
        final boolean isNext = this.currentPage < position;
        if (AppConfig.getInstance().getBoolean("advertising-interstitial-fullpage-enable-folio",
                "true")) {
            setSlideFromRight(isNext);
        }

        this.currentPage = position;
        // Page tracking is one-based.
        this.trackPage(currentPage + 1);
        readerHelper.reloadOverlays(false);
        // A non-zero element remembered by the section is restored inside the stack.
        final int elementId = currentSection.getCurrentPage();
        if (elementId != 0) {
            folioAdapter.setCurrentPage(elementId);
        }
        // The page number given to the helper is one-based, while the section lookups use the
        // zero-based position.
        readerHelper.updatePageInfo(position + 1, getSectionImageUri(position),
                getPublicationId(), getIssueId(), this.getPageTitle(position),
                getPageDescription(position), getPageSubtitle(position));

        // Prevent flipping to the same page in history
        final int historySize = this.pageHistory.size();
        // Example: history [0, 2] on selecting 2 again stays unchanged, and selecting 4 gives [0,
        // 2, 4].
        if (historySize == 0 || historySize > 0
                && !this.pageHistory.get(historySize - 1).equals(this.currentPage)) {
            this.pageHistory.add(this.currentPage);
        }

    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        boolean result;
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        final PPApplication app = PPApplication.getInstance();
        // Only in debuggable builds are volume keys taken over. Volume up toggles the overlay
        // debug flag and re-notifies the adapter on release. Both keys are consumed on press and
        // release, so the volume does not change.
        if (app.isDebuggable()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (action == KeyEvent.ACTION_UP) {
                        PPApplication.appForeground = !PPApplication.appForeground;
                        pager.getAdapter().notifyDataSetChanged();
                        Toast.makeText(this,
                                "Overlay debug: " + PPApplication.appForeground,
                                Toast.LENGTH_SHORT).show();
                    }
                    result = true;
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (action == KeyEvent.ACTION_UP) {
                        Toast.makeText(this,
                                "Overlay debug: " + PPApplication.appForeground,
                                Toast.LENGTH_SHORT).show();
                    }
                    result = true;
                    break;
                default:
                    result = super.dispatchKeyEvent(event);
                    break;
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public int getCurrentPage() {
        // Zero-based; getPublicationName and onSaveInstanceState build on it.
        return pager.getCurrentItem();
    }

    @Override
    protected void showToc() {
        readerHelper.showToc();
    }

    @Override
    protected void showBookmarks() {
        readerHelper.showBookmarks();
    }

    @Override
    protected void showThumbnails() {
        readerHelper.showThumbnails();
    }

    /**
     * Returns the current issue Id.
     */
    @Override
    public String getIssueId() {
        return issueId;
    }

    /**
     * Returns the current publication Id.
     */
    @Override
    public String getPublicationId() {
        return this.publicationId;
    }

    @Override
    public ArticleIndex getArticleIndex() {
        return this;
    }

    @Override
    public NavigationFragment getNavigationFragment() {
        return readerHelper;
    }

    @Override
    public void showPage(final int page, final boolean reloadOverlays) {
        pager.setCurrentItem(page, false);
        readerHelper.reloadOverlays(reloadOverlays);
    }

    @Override
    public List<IssueSection> getEmptyList() {
        return new ArrayList<IssueSection>();
    }

    @Override
    public BaseAdapter getThumbnailAdapter() {
        // Null until rebuildSectionAdapter runs with a publication set.
        return this.sectionAdapter;
    }

    @Override
    public String getPageAuthor(final int pageIndex) {
        String author = "";
        final List<ArticleMetadata> metadata = publication.getSections().get(pageIndex)
                .getMetadata();

        if (null != metadata && !metadata.isEmpty()) {
            author = metadata.get(0).getAuthor();
        }
        return author;
    }

    @Override
    public String getPageDescription(final int pageIndex) {
        String desc = "";
        final List<ArticleMetadata> metadata = publication.getSections().get(pageIndex)
                .getMetadata();

        if (null != metadata && !metadata.isEmpty()) {
            desc = metadata.get(0).getDescription();
        }
        return desc;
    }

    @Override
    public Uri getSectionImageUri(final int position) {
        return publication.getSections().get(position).getToc();
    }

    @Override
    public Uri getSectionThumbnailUri(final int position) {
        // Returns Uri.EMPTY when the section has no renditions or none match the current
        // orientation. A matching set must contain a SCRUBBER rendition.
        Uri result = Uri.EMPTY;

        final List<AssetRenditionsData> renditions =
                publication.getSections().get(position).getAssetRenditions();
        if (null != renditions && renditions.size() > 0) {
            final AssetRenditionsData rendition = selectLayoutForOrientation(renditions);
            if (rendition != null) {
                result = XmlUtils.findFirstOfType(rendition.getRenditions(),
                        ResourceType.SCRUBBER).getUri();
            }
        }
        return result;
    }

    @Override
    public Object getSectionItem(final int position) {
        return publication.getSections().get(position);
    }

    @Override
    public String getSectionSubtitleAt(final int position) {
        String title = "";
        // position is a visible-section index, and the first metadata description serves as the
        // subtitle.
        final List<ArticleMetadata> metadata = ((ContentStackData) getVisibleSectionItem(position)).getMetadata();

        if (null != metadata && !metadata.isEmpty()) {
            title = metadata.get(0).getDescription();
        }
        return title;
    }

    @Override
    public String getSectionTitleAt(final int position) {
        final List<ArticleMetadata> meta = ((ContentStackData) getVisibleSectionItem(position)).getMetadata();
        String title = "";
        if (null != meta && !meta.isEmpty()) {
            title = meta.get(0).getTitle();
        }
        return title;
    }

    @Override
    public int getSectionCount() {
        return publication.getSections().size();
    }

    @Override
    public int getVisibleSectionCount() {
        // The visible list is rebuilt on every call, so it follows changes to the sections and
        // their metadata.
        return getVisibleSections(publication).size();
    }

    @Override
    public Object getVisibleSectionItem(final int visibleIndex) {
        return getVisibleSections(publication).get(visibleIndex);
    }

    @Override
    public Uri getVisibleImageUri(final int visibleIndex) {
        return ((ContentStackData) getVisibleSectionItem(visibleIndex))
                .getToc();
    }

    @Override
    public int getVisibleIndexOf(final int visibleIndex) {
        // Maps a visible index to an absolute one through a name match. Example: sections A
        // (hidden), B, C give visible index 1, which is C, and return 2.
        return indexOfSection((ContentStackData) getVisibleSections(
                publication).get(visibleIndex));
    }
}
