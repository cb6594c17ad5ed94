/*
 * The contract between the reader and its navigation layer. The reader pushes page changes and
 * download progress into it. The tools call back through it to move pages, toggle the toolbar and
 * chrome, and finish or cancel the download. Implementations keep the toolbar, tool and download
 * state themselves.
 */
package com.ralsavia.reader.navigation;

import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * The reader's navigation: its toolbar and tools (contents, bookmarks, thumbnails), the page
 * moves they ask for, and the download panel of the issue.
 */
public abstract class NavigationFragment extends Fragment {

    public abstract int getCurrentPage();

    public abstract void goToPage(int page, boolean animate);

    /** Moves to the page chosen in a tool, and closes the tool. */
    public abstract void selectIndex(int index, boolean animate);

    /** Called when the first page is selected after the issue opens. */
    public abstract void onFirstSelect();

    /** Makes the tools ready to open over the reader. */
    public abstract void prepare();

    public abstract void showToc();

    public abstract void showBookmarks();

    public abstract void showThumbnails();

    /**
     * Returns whether the press was consumed; ReaderHelper answers true only when it closed an
     * open tool.
     */
    public abstract boolean handleBackPressed();

    public abstract void toggleChrome();

    public abstract boolean isToolbarShown();

    public abstract void setVisible(boolean visible);

    /**
     * Integer.MAX_VALUE stands for no tint in ReaderHelper.
     */
    public abstract void applyTintColor(int color);

    public abstract void applyConfiguration(Configuration configuration);

    public abstract void refresh();

    public abstract void resetState();

    public abstract void reloadOverlays(boolean reload);

    /**
     * Called for each page the reader shows, with that page's image and text.
     */
    public abstract void updatePageInfo(int page, Uri image, String publicationId, String issueId, String title,
            String description, String subtitle);

    public abstract void setCoverImage(Uri cover);

    /**
     * Progress is compared against 100 by ReaderHelper, and megabytes is the size shown beside it.
     */
    public abstract void setDownloadProgress(int progress, float megabytes);

    public abstract void setProgress(int progress);

    public abstract void refreshProgress();

    public abstract void updateLoadingLayout();

    /** Closes the download panel and shows the issue. */
    public abstract void readIssue();

    public abstract void cancelDownload();
}
