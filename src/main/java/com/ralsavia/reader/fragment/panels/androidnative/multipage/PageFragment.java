/*
 * Shows one page of a multi-page panel and fills its box containers with content box fragments.
 * newInstance stores the layout id and container ids in the arguments and passes the rest to
 * configure as plain fields. onResume builds a ContentBoxInserter and scheduleInserts posts it
 * once for each remaining container. Box fragments handed back through attachBox are held in
 * boxFragments until onPagesIdle commits them, and onPagesScrolling turns taps off, which also
 * holds back inserts and commits. After onBoxesLoaded, requestBanner asks for an ad, and
 * attachBanner later puts it into the container at bannerIndex. A configuration change re-inflates
 * the layout and re-adds the existing box fragments to the new views.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.ads.caching.AdCacheListener;
import com.ralsavia.reader.fragment.panels.androidnative.content.BannerContentBox;
import com.ralsavia.reader.fragment.panels.androidnative.content.ContentBoxFactory;
import com.ralsavia.reader.fragment.panels.androidnative.content.ContentBoxHost;
import com.ralsavia.reader.fragment.panels.androidnative.content.ContentBoxInserter;
import com.ralsavia.reader.fragment.panels.androidnative.content.ContentBoxParent;
import com.ralsavia.reader.fragment.panels.androidnative.content.GenericContentBoxFragment;
import com.ralsavia.reader.fragment.panels.androidnative.content.PlaceholderContentFactory;
import com.ralsavia.reader.model.content.IssueSourceList;
import com.ralsavia.reader.model.content.IssueSource;
import com.ralsavia.reader.model.content.ContentBoxType;
import com.ralsavia.reader.util.DownloadQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * @class PPInternalPageFragment
 */
public class PageFragment extends Fragment implements AdCacheListener,
		ContentBoxHost, ContentBoxParent, MultiPageContentFragment {

	/**
	 * Cleared in onDestroyView.
	 */
	private DownloadQueue downloadQueue = null;
	private int layoutId;
	private int[] boxContainerIds;
	private int[] contentBoxLayouts;
	private IssueSourceList elements = new IssueSourceList();
	private ContentBoxInserter inserter;
	/**
	 * The next container position for which the inserter is posted; scheduleInserts reads and
	 * advances it.
	 */
	private int insertIndex;
	private View rootView;
	private String sectionId;
	private String adUnitId;
	private PlaceholderContentFactory placeholderFactory;
	private int bannerIndex;
	private boolean bannerEnabled;
	private boolean adsEnabled;
	/**
	 * Set by onResume; scheduleInserts does nothing until then.
	 */
	private boolean resumed = false;
	/**
	 * Turned off while the pager scrolls; it gates inserts, pending commits and canCommit.
	 */
	private boolean tapsEnabled = true;
	/**
	 * Box fragments waiting to be committed, keyed by container id.
	 */
	private final SparseArray<GenericContentBoxFragment> boxFragments;

	public PageFragment() {
		super();
		this.boxFragments = new SparseArray<GenericContentBoxFragment>();
		this.downloadQueue = new DownloadQueue();
	}

	public static PageFragment newInstance(int layoutId, int[] boxContainerIds,
			int[] contentBoxLayouts, IssueSourceList elements,
			String sectionId, String adUnitId,
			PlaceholderContentFactory placeholderFactory, boolean bannerEnabled,
			int bannerIndex, boolean adsEnabled) {
		PageFragment instance;
		Bundle args;

		instance = new PageFragment();
		args = new Bundle();
		// Only the container ids and the layout id go into the arguments; configure keeps every
		// other value in fields.
		args.putIntArray("PPInternalPageFragment.boxContainerIds",
				boxContainerIds);
		args.putInt("PPInternalPageFragment.pageLayoutResourceId", layoutId);
		instance.setArguments(args);
		instance.configure(layoutId, boxContainerIds, contentBoxLayouts,
				elements, sectionId, adUnitId, placeholderFactory,
				bannerEnabled, bannerIndex, adsEnabled);

		return instance;
	}

	/**
	 * Does nothing before the first onResume. While taps are disabled nothing is posted and
	 * insertIndex does not advance, so onPagesIdle can carry on from the same point.
	 */
	private void scheduleInserts(final ViewGroup container) {
		if (resumed) {
			// Each pass with taps on posts the same inserter runnable; with three containers
			// starting at 0, insertIndex goes 1, then 2, which wraps to 0, then 1, after three
			// posts.
			for (int i = insertIndex; i < boxContainerIds.length; i++) {
				if (tapsEnabled) {
					insertIndex++;
					container.post(inserter);
				}
				
				if (insertIndex == boxContainerIds.length - 1)
					insertIndex = 0;
			}
		}
	}

	private void configure(int layoutId, int[] boxContainerIds,
			int[] contentBoxLayouts, IssueSourceList elements,
			String sectionId, String adUnitId,
			PlaceholderContentFactory placeholderFactory, boolean bannerEnabled,
			int bannerIndex, boolean adsEnabled) {
		this.layoutId = layoutId;
		this.boxContainerIds = boxContainerIds;
		this.elements = elements;
		this.sectionId = sectionId;
		this.contentBoxLayouts = contentBoxLayouts;
		this.placeholderFactory = placeholderFactory;
		this.bannerEnabled = bannerEnabled;
		this.adsEnabled = adsEnabled;
		this.bannerIndex = bannerIndex;
		this.adUnitId = adUnitId;
	}

	/**
	 * Finds each box fragment by its container-id tag, then removes it and adds it again to the
	 * same id so that it attaches to the freshly inflated views.
	 */
	private void refreshBoxFragments() {
		FragmentManager fm;
		FragmentTransaction ft;
		Fragment fragment;
		String tag;

		fm = getChildFragmentManager();
		ft = fm.beginTransaction();
		for (int id : boxContainerIds) {
			tag = String.valueOf(id);
			fragment = fm.findFragmentByTag(tag);
			if (fragment != null) {
				ft.remove(fragment);
				ft.commitAllowingStateLoss();
				// Wait until removal completes before adding again
				fm.executePendingTransactions();
				ft = fm.beginTransaction();
				ft.add(id, fragment, tag);
			}
		}
		// Commits the last add, or an empty transaction when no fragment was found.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Commits the pending fragments into their containers while taps stay on, then drops from
	 * boxFragments only the entries it committed.
	 */
	private void replaceBoxFragments() {
		int i, id;
		FragmentManager fm;
		FragmentTransaction ft;
		List<Integer> doneList;

		doneList = new ArrayList<Integer>();
		fm = getChildFragmentManager();
		ft = fm.beginTransaction();

		for (i = 0; i < boxFragments.size(); i++) {
			if (tapsEnabled) {
				id = boxFragments.keyAt(i);
				ft.replace(id, boxFragments.get(id), String.valueOf(id));
				doneList.add(id);
			} else {
				break;
			}
		}

		ft.commitAllowingStateLoss();

		// i equals the size only when the loop ran without breaking, so everything was committed.
		if (i == boxFragments.size()) {
			boxFragments.clear();
		} else {
			for (Integer k : doneList) {
				boxFragments.remove(k);
			}
		}
	}

	@Override
	public int getBoxIndex(int boxId) {
		int index, boxIndex;

		index = 0;

		for (int i = 0; i < boxContainerIds.length; i++) {
			if (boxId == boxContainerIds[i]) {
				index = i;
			}
		}

		boxIndex = contentBoxLayouts[index];

		return boxIndex;
	}

	@Override
	public void attachBox(int containerId, GenericContentBoxFragment fragment) {
		boxFragments.put(containerId, fragment);
	}

	/**
	 * Attaches a banner to the ContentBoxHost, in the container at the
	 * banner index.
	 * 
	 * @param banner
	 *            that will be placed in the ContentBoxHost
	 */
	@Override
	public void attachBanner(BannerContentBox banner) {
		if (isAdded() && !isDetached() && bannerEnabled) {
			int[] containerIds = getBoxContainerIds();
			if (containerIds.length > 0) {
				FragmentTransaction ft = getChildFragmentManager()
						.beginTransaction();
				// -1 means no box on this page takes the banner.
				int index = getBannerIndex();
				if (index != -1) {
					int id = containerIds[index];
					ft.replace(id, banner, String.valueOf(id))
							.commitAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public boolean canCommit() {
		return tapsEnabled;
	}

	@Override
	public boolean isAttached() {
		return !isDetached() && isAdded();
	}

	protected boolean isBannerEnabled() {
		return bannerEnabled;
	}

	@Override
	public void onBoxesLoaded() {
		requestBanner();
	}

	/**
	 * Turns taps off on this page and on every child content box.
	 */
	public void onPagesScrolling() {
		tapsEnabled = false;
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (fragments != null && !fragments.isEmpty()) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof GenericContentBoxFragment) {
					((GenericContentBoxFragment) fragment).setTapEnabled(false);
				}
			}
		}
	}
	
	public void onPagesIdle() {
		tapsEnabled = true;
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (fragments != null && !fragments.isEmpty()) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof GenericContentBoxFragment) {
					((GenericContentBoxFragment) fragment).setTapEnabled(true);
				}
			}
		}
		
		// Taps are turned back on first, because both replaceBoxFragments and scheduleInserts do
		// nothing while they are off.
		replaceBoxFragments();
		
		scheduleInserts((ViewGroup) getView());
	}

	/**
	 * Requests a banner for the ContentBoxHost if banners are enabled and
	 * there are at least 2 boxes.
	 */
	public void requestBanner() {
		// With at least two containers and the banner on, builds a banner box from an empty BANNER
		// source and passes this fragment as the host to attachAdManager.
		int numOfBoxes = getBoxContainerIds().length;
		boolean bannerEnabled = isBannerEnabled();
		Log.d("NewsReader",
				"PPInternalPageFragment.requestForBanner - number of containers: "
						+ numOfBoxes + "; banner enabled: " + bannerEnabled);

		if (numOfBoxes > 1 && bannerEnabled) {
			BannerContentBox accview = BannerContentBox.newInstance(
					new IssueSource("", "", "", "",
							ContentBoxType.BANNER, "", "", "", false, false),
					getSectionId(), adsEnabled);
			accview.attachAdManager(this, (PPApplication) getActivity()
					.getApplication(), adUnitId);
		}
	}

	public int[] getBoxContainerIds() {
		return boxContainerIds;
	}

	public int getBannerIndex() {
		return bannerIndex;
	}

	public String getSectionId() {
		return sectionId;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ViewGroup container;
		LayoutInflater inflater;

		container = (ViewGroup) getView();
		if (container != null) {
			container.removeAllViews();
			if (elements != null) {
				inflater = (LayoutInflater) getActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				// Inflates with attachToRoot false and then adds the view explicitly.
				rootView = inflater.inflate(layoutId, container, false);
				container.addView(rootView);
				refreshBoxFragments();
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// load the layout
		rootView = inflater.inflate(layoutId, container, false);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		downloadQueue.clearQueue();

		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (fragments != null && !fragments.isEmpty()) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof GenericContentBoxFragment) {
					((GenericContentBoxFragment) fragment).releaseImage();
				}
			}
		}

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Builds a new inserter on every resume, using the current view and child fragment
		// manager, and sets resumed before scheduleInserts so that the call is not a no-op.
		super.onResume();

		ContentBoxFactory contentBoxFactory;
		ViewGroup container;

		contentBoxFactory = new ContentBoxFactory();
		container = (ViewGroup) getView();
		inserter = new ContentBoxInserter(this,
				boxContainerIds, getChildFragmentManager(), elements, container,
				sectionId, contentBoxFactory,
				null, placeholderFactory, adsEnabled);
		resumed = true;
		
		scheduleInserts(container);
	}

}
