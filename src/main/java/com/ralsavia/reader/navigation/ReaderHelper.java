/*
 * Implements navigation with the activity's fragment manager and action bar. Tools, the scrubber
 * and the download panel are fragments added over android.R.id.content and found again by tag, so
 * only one tool is open at a time. The reader feeds in page info and download progress, and the
 * helper answers through ReaderCallbacks to show pages, report the issue ready or close.
 * resetState returns the per-issue flags to their start, so the same helper can serve the next
 * issue.
 */
package com.ralsavia.reader.navigation;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.activity.ToolbarStyle;
import com.ralsavia.reader.fragment.BookmarksFragment;
import com.ralsavia.reader.fragment.DownloadProgressFragment;
import com.ralsavia.reader.fragment.GridThumbnailsFragment;
import com.ralsavia.reader.fragment.ScrubberFragment;
import com.ralsavia.reader.fragment.ScrubberPanelFragment;
import com.ralsavia.reader.fragment.TableOfContentsFragment;

/**
 * The reader's navigation: the toolbar (fixed, or shown and hidden by a tap), the tools opened
 * over the pages (one at a time; back closes it), and the download panel shown until the issue is
 * downloaded.
 */
public class ReaderHelper extends NavigationFragment {

    /**
     * Each fragment is found again by its tag through findFragmentByTag rather than through a held
     * reference.
     */
    static final String TOOL_TAG = "READER_TOOL";
    static final String DOWNLOAD_TAG = "READER_DOWNLOAD";
    static final String SCRUBBER_TAG = "READER_SCRUBBER";
    static final String SCRUBBER_PANEL_TAG = "READER_SCRUBBER_PANEL";

    final ReaderType type;
    final ToolbarStyle style;
    final PPReaderActivity activity;
    final ArticleIndex index;
    final ReaderCallbacks callbacks;
    /**
     * Starts true, so the toolbar shows until the first select hides it.
     */
    private boolean toolbarShown = true;
    /**
     * Makes onFirstSelect act once per issue; resetState clears it.
     */
    private boolean firstSelectDone = false;
    private int progress = 0;
    private float megabytes = 0;
    /**
     * Set once progress reaches 100, so readIssue runs once per issue even though refreshProgress
     * keeps being called.
     */
    private boolean issueRead;
    // The download panel added (its transaction may not have run yet).
    private DownloadProgressFragment downloadPanel;
    private int tintColor = Integer.MAX_VALUE;
    /**
     * The page number from updatePageInfo; tellBookmarks treats it as counted from 1.
     */
    private int page = 1;
    /**
     * The text refresh puts in the toolbar; it stays null until the first updatePageInfo.
     */
    private String title;
    private Uri cover;

    public ReaderHelper(ReaderType type, ToolbarStyle style, PPReaderActivity activity, ArticleIndex index,
            ReaderCallbacks callbacks) {
        this.type = type;
        this.style = style;
        this.activity = activity;
        this.index = index;
        this.callbacks = callbacks;
    }

    private FragmentManager fragments() {
        return activity.getSupportFragmentManager();
    }

    @Override
    public int getCurrentPage() {
        return callbacks.getCurrentPage();
    }

    /** Shows the page at the index (from 0); the PDF reader counts its pages from 1. */
    @Override
    public void goToPage(int page, boolean animate) {
        // Any open tool closes first, so the new page is not left hidden under it.
        closeTool();
        // A negative index becomes 0. For example, index 4 shows page 5 in a PDF reader and page 4
        // in a folio reader, and overlays are always reloaded.
        callbacks.showPage(Math.max(0, page) + (type == ReaderType.TYPE_PDF ? 1 : 0), true);
    }

    @Override
    public void selectIndex(int index, boolean animate) {
        goToPage(index, animate);
    }

    @Override
    public void onFirstSelect() {
        if (!firstSelectDone) {
            firstSelectDone = true;
            // A top-fixed toolbar stays; any other style hides once, when the first page is
            // selected.
            if (style != ToolbarStyle.TOPFIXED) {
                setVisible(false);
            }
        }
    }

    /** The toolbar shows while a tool is open. */
    @Override
    public void prepare() {
        setVisible(true);
    }

    private void openTool(Fragment tool) {
        // Removing the old tool first keeps a single fragment under TOOL_TAG. Allowing state loss
        // lets the commit go ahead even after the activity has saved its state.
        closeTool();
        fragments().beginTransaction().add(android.R.id.content, tool, TOOL_TAG).commitAllowingStateLoss();
    }

    /** Closes the open tool; true when one was open. */
    private boolean closeTool() {
        Fragment tool = fragments().findFragmentByTag(TOOL_TAG);
        if (tool != null) {
            fragments().beginTransaction().remove(tool).commitAllowingStateLoss();
        }
        // This result lets back presses fall through to the reader when no tool was open.
        return tool != null;
    }

    @Override
    public void showToc() {
        openTool(new TableOfContentsFragment());
    }

    @Override
    public void showBookmarks() {
        openTool(new BookmarksFragment());
        // Running the add at once lets tellBookmarks find the new tool by its tag; if the tool's
        // view is not made yet, tellBookmarks skips it.
        fragments().executePendingTransactions();
        tellBookmarks();
    }

    /** An open bookmarks tool refers to the page shown. */
    private void tellBookmarks() {
        Fragment tool = fragments().findFragmentByTag(TOOL_TAG);
        if (tool instanceof BookmarksFragment && tool.getView() != null) {
            // Pages count from 1 and articles from 0, so page 3 gives article 2.
            int article = page - 1;
            ((BookmarksFragment) tool).setCurrentArticle(article, index.getSectionThumbnailUri(article), index.getPublicationId(),
                    index.getIssueId(), index.getPageSubtitle(article), index.getPageTitle(article), index.getPageAuthor(article));
        }
    }

    /**
     * The scrubber (the strip of the issue's sections under the pages, with the panel of the one
     * it is on) comes and goes with the toolbar; it is made the first time the toolbar is shown.
     */
    private void showScrubber(boolean visible) {
        ScrubberFragment scrubber = (ScrubberFragment) fragments().findFragmentByTag(SCRUBBER_TAG);
        ScrubberPanelFragment panel = (ScrubberPanelFragment) fragments().findFragmentByTag(SCRUBBER_PANEL_TAG);
        // Both fragments are made only when showing is asked for, so a hide before the first show
        // does nothing.
        if (scrubber == null && visible) {
            scrubber = new ScrubberFragment();
            panel = new ScrubberPanelFragment();
            // commitNow adds both fragments synchronously, so setupGallery can link the panel's
            // page switch controller to the scrubber on the next line.
            fragments().beginTransaction().add(android.R.id.content, panel, SCRUBBER_PANEL_TAG)
                    .add(android.R.id.content, scrubber, SCRUBBER_TAG).commitNowAllowingStateLoss();
            scrubber.setupGallery(panel.createPageSwitchController(), this);
        }
        // A scrubber whose view is not made yet is left alone.
        if (scrubber != null && scrubber.getView() != null) {
            if (visible) {
                scrubber.show(getCurrentPage());
                panel.show();
            } else if (scrubber.isShowing()) {
                scrubber.hide();
                panel.hide();
            }
        }
    }

    @Override
    public void showThumbnails() {
        openTool(GridThumbnailsFragment.newInstance(true));
    }

    @Override
    public boolean handleBackPressed() {
        return closeTool();
    }

    @Override
    public void toggleChrome() {
        if (style != ToolbarStyle.TOPFIXED) {
            // setVisible flips toolbarShown first, so the scrubber follows the new state. Under
            // TOPFIXED neither the toolbar nor the scrubber ever toggles.
            setVisible(!toolbarShown);
            showScrubber(toolbarShown);
        }
    }

    @Override
    public boolean isToolbarShown() {
        return toolbarShown;
    }

    @Override
    public void setVisible(boolean visible) {
        // The flag changes even without an action bar, so isToolbarShown and toggleChrome keep
        // tracking the state that was asked for.
        toolbarShown = visible;
        ActionBar bar = activity.getSupportActionBar();
        if (bar != null) {
            if (visible) {
                bar.show();
            } else {
                bar.hide();
            }
        }
    }

    /** Tints the toolbar's icons (Integer.MAX_VALUE: none configured). */
    @Override
    public void applyTintColor(int color) {
        tintColor = color;
        ActionBar bar = activity.getSupportActionBar();
        if (bar != null && color != Integer.MAX_VALUE) {
            // The up indicator comes from the drawer toggle delegate; without one, or without a
            // theme indicator, the color is stored but nothing is tinted.
            Drawable up = activity.getDrawerToggleDelegate() != null ? activity.getDrawerToggleDelegate().getThemeUpIndicator() : null;
            if (up != null) {
                // mutate gives the drawable its own state, so the color filter does not reach
                // other drawables that share the same resource.
                up.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                bar.setHomeAsUpIndicator(up);
            }
        }
    }

    @Override
    public void applyConfiguration(Configuration configuration) {
        // A configuration change only puts the title back.
        refresh();
    }

    /** Shows the page's title in the toolbar again. */
    @Override
    public void refresh() {
        if (title != null) {
            activity.setTitle(title);
        }
    }

    @Override
    public void resetState() {
        // Clears the per-issue state for a new issue; the tint, title and cover carry over.
        closeTool();
        firstSelectDone = false;
        progress = 0;
        issueRead = false;
        page = 1;
    }

    @Override
    public void reloadOverlays(boolean reload) {
        if (reload) {
            closeTool();
        }
    }

    @Override
    public void updatePageInfo(int page, Uri image, String publicationId, String issueId, String title,
            String description, String subtitle) {
        this.page = page;
        // A page with no title shows its number, so page 7 shows "7".
        this.title = title != null ? title : String.valueOf(page);
        refresh();
        // Keeps an open bookmarks tool in step with the page now shown.
        tellBookmarks();
    }

    @Override
    public void setCoverImage(Uri cover) {
        this.cover = cover;
    }

    @Override
    public void setDownloadProgress(int progress, float megabytes) {
        // Only stored; the download panel sees the new values on the next refreshProgress.
        this.progress = progress;
        this.megabytes = megabytes;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Shows the download panel while the issue downloads, with the progress so far against its
     * size; once the download ends the panel goes and the issue is shown, once.
     */
    @Override
    public void refreshProgress() {
        // At 100 or more, readIssue runs the first time only. Below 100, the first call adds the
        // panel with the progress so far. Later calls update the panel only once isAdded is true,
        // so values that arrive before the transaction has run are skipped.
        if (progress >= 100) {
            if (!issueRead) {
                issueRead = true;
                readIssue();
            }
        } else if (downloadPanel == null) {
            downloadPanel = DownloadProgressFragment.newInstanceWithProgress(index.getPublicationId(), index.getIssueId(), progress, "");
            fragments().beginTransaction().add(android.R.id.content, downloadPanel, DOWNLOAD_TAG).commitAllowingStateLoss();
        } else if (downloadPanel.isAdded()) {
            downloadPanel.setProgressWithTotal(progress, megabytes);
        }
    }

    @Override
    public void updateLoadingLayout() {
        // Same as refreshProgress.
        refreshProgress();
    }

    @Override
    public void readIssue() {
        if (downloadPanel != null) {
            // The panel is removed and forgotten, so a later refreshProgress below 100 would add a
            // new one.
            fragments().beginTransaction().remove(downloadPanel).commitAllowingStateLoss();
            downloadPanel = null;
        }
        callbacks.onPublicationReady();
    }

    @Override
    public void cancelDownload() {
        // Cancelling closes the reader itself, not only the panel.
        callbacks.onClose();
    }
}
