/*
 * Builds a panel of content-box containers inside the fragment's view and fills them with child
 * fragments. onIssueLoaded inflates the layout, installs a swipe detector and creates a
 * ContentBoxInserter, which scheduleNextPage posts once per container. Boxes handed to attachBox
 * wait in panelFragments until onPanelHidden commits them. onPanelVisible clears the resumed flag,
 * which blocks both commits and scheduling. When the boxes finish loading, a banner is requested
 * and placed at the container index that getPanelLayoutId returns.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.ads.caching.AdCacheListener;
import com.ralsavia.reader.fragment.panels.HorizontalSwipeListener;
import com.ralsavia.reader.fragment.panels.VerticalSwipeListener;
import com.ralsavia.reader.fragment.panels.androidnative.UriPanelFragment;
import com.ralsavia.reader.fragment.panels.androidnative.content.BannerContentBox;
import com.ralsavia.reader.fragment.panels.androidnative.content.ContentBoxFactory;
import com.ralsavia.reader.fragment.panels.androidnative.content.ContentBoxHost;
import com.ralsavia.reader.fragment.panels.androidnative.content.ContentBoxInserter;
import com.ralsavia.reader.fragment.panels.androidnative.content.ContentBoxParent;
import com.ralsavia.reader.fragment.panels.androidnative.content.GenericContentBoxFragment;
import com.ralsavia.reader.fragment.panels.androidnative.content.PlaceholderContentFactory;
import com.ralsavia.reader.model.content.IssueSource;
import com.ralsavia.reader.model.content.ContentBoxType;
import com.ralsavia.reader.util.DownloadQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class SinglePageFragment extends UriPanelFragment implements AdCacheListener, ContentBoxHost, ContentBoxParent {

    /**
     * Boxes waiting to be committed, keyed by container view id; a later box for the same id
     * overwrites the earlier one.
     */
    private final SparseArray<GenericContentBoxFragment> panelFragments = new SparseArray<>();

    private final ContentBoxFactory pageLoader = new ContentBoxFactory();

    /**
     * Built in onIssueLoaded; until then ready is false, so it is never posted.
     */
    private Runnable pageTurnRunnable;
    private GestureDetectorCompat gestureDetector;

    private int currentIndex;

    /**
     * True while the panel is hidden and false while it is visible; commits and scheduling happen
     * only while it is true.
     */
    private boolean resumed = true;
    private boolean ready = false;
    private final DownloadQueue downloadQueue = new DownloadQueue();

    protected abstract int getLayoutId();

    /**
     * Container view ids in order; getPanelLayoutId returns an index into this array, not a view
     * id.
     */
    protected abstract int[] getContainerIds();

    @Override
    protected void onNoContent() {
    }

    @Override
    protected void onIssueLoaded() {
        ViewGroup panelLayout = (ViewGroup) getView();
        // Without a view nothing is inflated, ready stays false and nothing is scheduled.
        if (panelLayout == null) {
            return;
        }

        addPanelLayout(panelLayout);

        FragmentManager fragmentManager = getChildFragmentManager();
        final int[] containerIds = getContainerIds();
        final PlaceholderContentFactory placeholderFactory = new PlaceholderContentFactory(getSectionId());
        // The inserter takes the detector that addPanelLayout last created, so the layout is added
        // first.
        pageTurnRunnable = new ContentBoxInserter(this, containerIds, fragmentManager, getIssue(), panelLayout,
                getContentFile().getAbsolutePath(), pageLoader, gestureDetector, placeholderFactory, hasPlaceholder());
        ready = true;
        scheduleNextPage(panelLayout);
    }

    public void requestBanner() {
        final int[] containerIds = getContainerIds();
        final int numberOfContainers = containerIds.length;
        final boolean enableBanner = isSectionEnabled();
        Log.d("Ralsavia", "PPSinglePageFragment.requestForBanner - number of containers: " + numberOfContainers + "; banner enabled: " + enableBanner);
        // A banner needs at least two containers and an enabled section; single-container layouts
        // never get one.
        if (numberOfContainers > 1 && enableBanner) {
            IssueSource banners = new IssueSource("", "", "", "", ContentBoxType.BANNER, "", "", "", false, false);
            File initialFilesDir = getContentFile();
            BannerContentBox.newInstance(banners, initialFilesDir.getAbsolutePath(), hasPlaceholder()).attachAdManager(this,
                    PPApplication.getInstance(), getSectionId());
        }
    }

    @Override
    public void attachBox(final int containerId, GenericContentBoxFragment boxFragment) {
        panelFragments.put(containerId, boxFragment);
    }

    @Override
    public void attachBanner(BannerContentBox pageFrag) {
        // Banners that arrive after the fragment has left its activity are dropped.
        if (!isAdded() || isDetached()) {
            return;
        }
        final int[] containerIds = getContainerIds();
        if (containerIds.length > 0) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            final int panelLayoutId = getPanelLayoutId();
            // -1 means there is no banner slot; for VideowallFragment on a tablet in landscape the
            // index is 6 - 1 = 5, the sixth container.
            if (panelLayoutId != -1) {
                final int containerId = containerIds[panelLayoutId];
                final String tag = String.valueOf(containerId);
                // The container-id tag lets reattachPanels find the banner again after a
                // configuration change.
                ft.replace(containerId, pageFrag, tag).commitAllowingStateLoss();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean visibleToUser) {
        // Each time the page becomes visible, a local broadcast stamped with the current time
        // announces the change.
        if (visibleToUser) {
            Intent i = new Intent("com.ralsavia.reader.util.home.internalPageChange");
            i.putExtra("bc_calling_time", System.currentTimeMillis());
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
        }
        super.setUserVisibleHint(visibleToUser);
    }

    @Override
    public void onPanelMessage(String message) {
        super.onPanelMessage(message);
    }

    @Override
    public boolean canCommit() {
        return resumed;
    }

    @Override
    public boolean isAttached() {
        return !isDetached() && isAdded();
    }

    @Override
    public void onPanelVisible() {
        // Clearing the flag stops commits and scheduling; taps on every content box are disabled
        // as well.
        resumed = false;
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment f : fragments) {
                if (f instanceof GenericContentBoxFragment) {
                    ((GenericContentBoxFragment) f).setTapEnabled(false);
                }
            }
        }
    }

    @Override
    public void onBoxesLoaded() {
        requestBanner();
    }

    @Override
    public void onPanelHidden() {
        // The flag is set before commitPanels and scheduleNextPage because both of them check it.
        resumed = true;
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment f : fragments) {
                if (f instanceof GenericContentBoxFragment) {
                    ((GenericContentBoxFragment) f).setTapEnabled(true);
                }
            }
        }
        commitPanels();
        scheduleNextPage((ViewGroup) getView());
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup panel = (ViewGroup) getView();
        // The old panel layout is removed so that addPanelLayout inflates a new one for the new
        // configuration.
        panel.removeView(panel.findViewById(R.id.panel_single_page_layout));

        // RE INFLATE
        if (getIssue() != null && getContentFile() != null) {
            addPanelLayout(panel);
            reattachPanels(panel);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending downloads are dropped, and every content box releases its image before the view
        // goes.
        downloadQueue.clearQueue();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment f : fragments) {
               if(f instanceof GenericContentBoxFragment){
                   ((GenericContentBoxFragment) f ).releaseImage();
               }
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces each buffered container with its box in one transaction. With the flag false, the
     * loop never runs, an empty transaction commits and the buffer stays as it is. When every
     * entry was processed, i equals the buffer size and the buffer is cleared; otherwise only the
     * transacted ids are removed, and the rest wait for the next onPanelHidden.
     */
    private void commitPanels() {

        List<Integer> transacted = new ArrayList<>();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        int i;
        for (i = 0; i < panelFragments.size() && resumed; i++) {
            int containerId = panelFragments.keyAt(i);
            GenericContentBoxFragment panels = panelFragments.get(containerId);
            ft.replace(containerId, panels, String.valueOf(containerId));
            transacted.add(containerId);

        }
        ft.commitAllowingStateLoss();
        if (i == panelFragments.size()) {
            panelFragments.clear();
        } else {
            for (Integer remove : transacted) {
                panelFragments.remove(remove);
            }
        }
    }

    /**
     * Uses a vertical swipe listener when the panels-orientation setting equals "vertical"
     * ignoring case, and a horizontal one otherwise, even when the setting is missing or empty.
     * Every touch on panelRoot is then routed to the new detector.
     */
    private GestureDetectorCompat removeSpinner(View panelRoot) {
        String panelsOrientation = settings.getString("newsstand-panels-orientation");
        GestureDetector.SimpleOnGestureListener listener = null;
        if (!TextUtils.isEmpty(panelsOrientation) && panelsOrientation.equalsIgnoreCase("vertical")) {
            listener = new VerticalSwipeListener(this);
        } else {
            listener = new HorizontalSwipeListener(this);
        }

        GestureDetectorCompat result = new GestureDetectorCompat(getActivity(), listener);
        panelRoot.setOnTouchListener(new GestureTouchListener(this,result));
        return result;
    }

    /**
     * Moves each tagged box into the new container with the same id. A fragment that is already
     * added cannot be added again, so its removal is committed and executed before a fresh
     * transaction adds it back. If the new layout lacks that container, the pending removal simply
     * drops the box.
     */
    private void reattachPanels(ViewGroup layout) {
        FragmentManager childManager = getChildFragmentManager();
        FragmentTransaction ft = childManager.beginTransaction();

        for (int containerId : getContainerIds()) {
            final String tag = String.valueOf(containerId);
            Fragment attached = childManager.findFragmentByTag(tag);
            if (attached != null) {
                ft.remove(attached);
                final View found = layout.findViewById(containerId);
                if (found != null) {
                    ft.commitAllowingStateLoss();
                    childManager.executePendingTransactions();
                    ft = childManager.beginTransaction();
                    ft.add(containerId, attached, tag);
                }
            }

        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Posts the inserter once per container from currentIndex on, advancing currentIndex with each
     * post and wrapping it to 0 at the last index. With four containers and a start at 0, it
     * becomes 1, 2, 3 (then 0) and 1: four posts, ending at 1. Nothing is posted while the flag is
     * false.
     */
    private void scheduleNextPage(final ViewGroup panelLayout) {

        if (ready) {
            // Start scheduling!
            for (int i = currentIndex; i < getContainerIds().length; i++) {
                if (resumed) {
                    currentIndex++;
                    panelLayout.post(pageTurnRunnable);
                }

                if (currentIndex == getContainerIds().length - 1) {
                    currentIndex = 0;
                }
            }
        }
    }

    /**
     * Inflates only when no view with the panel layout id exists, so repeated calls add no second
     * copy. The layout's root must carry that id, both for this check and for the removal in
     * onConfigurationChanged. Each inflation gets a new gesture detector.
     */
    private void addPanelLayout(ViewGroup panelLayout) {

        final int panelLayoutId = R.id.panel_single_page_layout;
        if (panelLayout.findViewById(panelLayoutId) == null) {
            View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutId(),
                panelLayout, false);
            panelLayout.addView(view);
            gestureDetector = removeSpinner(view);
        }
    }

}
