/*
 * Base for panels shown in a swipe pager. It keeps the current page and page total of a multi-page
 * panel, turns vertical swipe distances into pager moves or navigation flags, and sends lifecycle
 * and selection changes to a PanelBridge as named events. Panel data travels in the fragment
 * arguments: putPanelArguments writes an IssueFeed's fields under PANEL_* keys and the getters
 * read them back, so a panel must be built through it before any getter runs. setPager must be
 * called before swipe or navigation calls do anything, since each of them checks the pager for
 * null.
 */
package com.ralsavia.reader.fragment.panels;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.IssueFeed;
import com.ralsavia.reader.model.panel.PanelBridge;
import com.ralsavia.reader.model.panel.PanelEvent;
import com.ralsavia.reader.model.panel.PanelLifecycleEvent;
import com.ralsavia.reader.model.panel.SelectableItem;
import com.ralsavia.reader.util.ProgressListener;
import com.ralsavia.reader.view.SwipePager;

public abstract class PanelFragment extends Fragment implements SelectableItem, ProgressListener {

    protected int position;
    /**
     * Minimum absolute fling velocity, 50 dp converted to pixels, that handleSwipe needs before it
     * changes the pager item.
     */
    private final float flingVelocityThreshold;
    /**
     * Minimum swipe distance in pixels (25 dp) that handleSwipe compares against firstDistanceY or
     * lastDistanceY.
     */
    private final float swipeDistanceThreshold;
    /**
     * 1-based page within the panel, set by subclasses; page 1 with pageTotal 1 means a
     * single-page panel.
     */
    private int currentPage;
    private SwipePager pager;
    private int pageTotal;
    /**
     * Set by setSelected and read by isSelected.
     */
    private boolean visible;
    /**
     * Set in onPause and cleared in onResume; dispatchPauseState reports it as PAUSE or RESUME.
     */
    private boolean paused;
    protected final AppConfig settings;
    /**
     * Receives every lifecycle and panel event; setBridge and subclasses may replace it.
     */
    public PanelBridge bridge;

    /**
     * Turns off instance retention and copies the feed's strings, position and title index into a
     * new Bundle; resolveTrackId and getPageLabel later depend on both ints.
     */
    protected static void putPanelArguments(IssueFeed feed, int backgroundColor, boolean isContext, final PanelFragment panelFragment) {
        panelFragment.setRetainInstance(false);
        String title = feed.getTitle();
        String url = feed.getUrl();
        String icon = feed.getIcon();
        String contentUrl = feed.getContentUrl();
        int position = feed.getPosition();
        int titleIndex = feed.getTitleIndex();
        Bundle args = new Bundle();
        args.putString("PANEL_TITLE", title);
        args.putString("PANEL_URL", url);
        args.putString("PANEL_CONTENT_URL", contentUrl);
        args.putString("PANEL_ICON", icon);
        args.putInt("PANEL_POSITION", position);
        args.putInt("PANEL_BACKGROUND_COLOR", backgroundColor);
        args.putInt("PANEL_TITLE_INDEX", titleIndex);
        args.putBoolean("PANEL_IS_CONTEXT", isContext);
        panelFragment.setArguments(args);
    }

    /**
     * Starts as page 1 of 1 with a PanelEvent bridge; the thresholds are converted to pixels so
     * they scale with screen density.
     */
    protected PanelFragment() {
        this.flingVelocityThreshold = PPApplication.dpToPx(50);
        this.swipeDistanceThreshold = PPApplication.dpToPx(25);
        this.currentPage = 1;
        this.pageTotal = 1;
        this.paused = false;
        this.bridge = new PanelEvent(this);
        this.settings = AppConfig.getInstance();
    }

    /**
     * Looks the key up by panel position first, and falls back to the title index when that lookup
     * gives null or an empty string and the index is not -1. Example: position 4 gives
     * newsstand-panel-4-section-trackid; if that is empty and the title index is 2,
     * newsstand-panel-2-section-trackid is tried with an empty string as its default.
     */
    private String resolveTrackId(String baseKey) {
        final AppConfig settings = AppConfig.getInstance();
        int position = this.getPosition();
        int titleIndex = this.getTitleIndex();
        String result = settings.getString(String.format(baseKey, position));
        if (TextUtils.isEmpty(result) && (titleIndex != -1)) {
            result = settings.getString(String.format(baseKey, titleIndex), "");
        }
        return result;
    }

    /**
     * The number is the panel's offset from its title index, counted from 1; with more than one
     * page, the current page follows a slash. Example: position 5, title index 3, page 2 of 4
     * gives 3/2; with a single page it gives 3.
     */
    public String getPageLabel() {
        int i = getPosition() - getTitleIndex() + 1;
        String result;
        if (pageTotal > 1) {
            result = i + "/" + currentPage;
        } else {
            result = String.valueOf(i);
        }
        return result;
    }

    /**
     * Classifies the page as the first of several, a middle page, the last of several, or the only
     * page. On the first page a positive distanceY enables only previous navigation, and on the
     * last page a negative one enables only next. A single page takes either sign. Middle pages
     * and a zero distance change nothing.
     */
    public void updateNavButtons(float distanceY) {
        boolean showNext, showPreviousAndNext, showPrevious;
        showPrevious = currentPage == 1 && pageTotal != 1;
        showPreviousAndNext = currentPage != 1 && currentPage != pageTotal;
        showNext = currentPage != 1 && currentPage == pageTotal;

        if (pager != null) {
            if (showPrevious) {
                if (distanceY > 0) {
                    enablePrevNav();
                }
            } else if (!showPreviousAndNext) {
                if (showNext) {
                    if (distanceY < 0) {
                        enableNextNav();
                    }
                } else {
                    if (distanceY > 0) {
                        enablePrevNav();
                    }
                    if (distanceY < 0) {
                        enableNextNav();
                    }
                }
            }
        }
    }

    /**
     * Uses the same page classification as updateNavButtons. The pager moves back one item on the
     * first or only page when firstDistanceY and the absolute velocity both exceed their
     * thresholds. It moves forward one item on the last or only page when lastDistanceY does the
     * same. Middle pages never move it. On a single page both checks run in turn, and each reads
     * the pager's current item at that moment.
     */
    public void handleSwipe(final float firstDistanceY, final float lastDistanceY, final float velocityY) {

        boolean showNext, showPreviousAndNext, showPrevious;
        showPrevious = currentPage == 1 && pageTotal != 1;
        showPreviousAndNext = currentPage != 1 && currentPage != pageTotal;
        showNext = currentPage != 1 && currentPage == pageTotal;
        if (pager != null) {
            if (showPrevious) {
                if (firstDistanceY > this.swipeDistanceThreshold && Math.abs(velocityY) > this.flingVelocityThreshold) {
                    pager.setCurrentItemOnSwipe(pager.getCurrentItem() - 1);
                }
            } else if (!showPreviousAndNext) {
                if (showNext) {
                    if (lastDistanceY > this.swipeDistanceThreshold && Math.abs(velocityY) > this.flingVelocityThreshold) {
                        pager.setCurrentItemOnSwipe(pager.getCurrentItem() + 1);
                    }
                } else {
                    if (firstDistanceY > this.swipeDistanceThreshold && Math.abs(velocityY) > this.flingVelocityThreshold) {
                        pager.setCurrentItemOnSwipe(pager.getCurrentItem() - 1);
                    }
                    if (lastDistanceY > this.swipeDistanceThreshold && Math.abs(velocityY) > this.flingVelocityThreshold) {
                        pager.setCurrentItemOnSwipe(pager.getCurrentItem() + 1);
                    }
                }
            }
        }
    }

    @Override
    public void setBridge(PanelBridge bridge) {
        this.bridge = bridge;
    }

    public void setPager(SwipePager pager) {
        this.pager = pager;
    }

    /**
     * Selecting sends START to the bridge and deselecting sends STOP, even when the state has not
     * changed.
     */
    @Override
    public void setSelected(boolean selected) {
        this.visible = selected;
        if (this.visible) {
            this.bridge.onEvent(PanelLifecycleEvent.START.getEventName());
        } else {
            this.bridge.onEvent(PanelLifecycleEvent.STOP.getEventName());
        }
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public void sendPanelEvent(final String name) {
        this.bridge.onEvent(name);
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    @Override
    public void setReloadPending(boolean pdfVariationIssue) {
    }

    @Override
    public boolean isSelected() {
        return this.visible;
    }

    abstract public void onPanelVisible();

    abstract public void onPanelHidden();

    /**
     * Sends PAUSE when onPause ran more recently than onResume, and RESUME otherwise, including
     * before either has run.
     */
    @Override
    public void dispatchPauseState() {
        if (this.paused) {
            this.bridge.onEvent(PanelLifecycleEvent.PAUSE.getEventName());
        } else {
            this.bridge.onEvent(PanelLifecycleEvent.RESUME.getEventName());
        }
    }

    abstract public void notifyAdvReady();

    public void resumeWebPage() {
    }

    abstract public void pauseWebPage();

    /**
     * Delegates to the current bridge, so the result follows any replacement of the bridge.
     */
    public String getTrackId() {
        return this.bridge.getTrackId();
    }

    public void disableNavigation() {
        if (pager != null) {
            pager.setEnableGoNativePrev(false);
            pager.setEnableGoNativeNext(false);
        }
    }

    /**
     * Next and previous are exclusive: enabling one disables the other.
     */
    protected void enableNextNav() {
        if (pager != null) {
            pager.setEnableGoNativeNext(true);
            pager.setEnableGoNativePrev(false);
        }

    }

    protected void enablePrevNav() {
        if (pager != null) {
            pager.setEnableGoNativePrev(true);
            pager.setEnableGoNativeNext(false);
        }
    }

    protected void enableBothNav() {
        if (pager != null) {
            pager.setEnableGoNativePrev(true);
            pager.setEnableGoNativeNext(true);
        }
    }

    /**
     * Reads arguments that putPanelArguments must have set; the other PANEL_* getters share this
     * precondition.
     */
    public String getPanelUrl() {
        return getArguments().getString("PANEL_URL");
    }

    public String getContentUrl() {
        return getArguments().getString("PANEL_CONTENT_URL");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLifecycleEvent("onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        onLifecycleEvent("onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }

    protected int getBackgroundColor() {
        return getArguments().getInt("PANEL_BACKGROUND_COLOR");
    }

    public String getTitle() {
        return this.getArguments().getString("PANEL_TITLE");
    }

    public int getPosition() {
        return this.getArguments().getInt("PANEL_POSITION");
    }

    public int getTitleIndex() {
        return this.getArguments().getInt("PANEL_TITLE_INDEX");
    }

    protected boolean isContextPanel() {
        return this.getArguments().getBoolean("PANEL_IS_CONTEXT");
    }



    /**
     * Returns a new two-element array with the current page first, e.g. {2, 5} for page 2 of 5.
     */
    public int[] getPageCounts() {
        return new int[]{currentPage, pageTotal};
    }

    /**
     * Track id for the panel's section, resolved by position first and then by title index.
     */
    public String getSectionTrackId() {
        return this.resolveTrackId("newsstand-panel-%d-section-trackid");
    }

    public String getSubsectionTrackId() {
        return this.resolveTrackId("newsstand-panel-%d-subsection-trackid");
    }

    /**
     * Returning false leaves back handling to the caller; subclasses return true to consume the
     * press.
     */
    public boolean handleBackPressed() {
        return false;
    }

    public void onPanelReset() {
    }
}
