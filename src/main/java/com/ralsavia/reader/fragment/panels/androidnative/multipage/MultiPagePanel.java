/*
 * Base fragment for panels whose content is split across several pages shown in a pager. When the
 * issue loads, onIssueLoaded inflates the pager layout once and picks a vertical or horizontal
 * pager from the "newsstand-panels-orientation" setting. It feeds that pager an adapter built
 * around a MultiPageSource, assembled from the subclass's three parallel arrays of page layouts,
 * per-page element ids and per-page content box layouts. Page selection and scroll-state callbacks
 * then drive the navigation indicators and tell child content fragments whether pages are moving.
 * A local internal-page-change broadcast goes out after loading, on empty content and whenever
 * scrolling stops, and is held back while the fragment is not visible to the user.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.fragment.panels.androidnative.UriPanelFragment;
import com.ralsavia.reader.fragment.panels.androidnative.content.PlaceholderContentFactory;
import com.ralsavia.reader.view.verticalviewpager.VerticalPageChangeListener;

import java.util.List;

public abstract class MultiPagePanel extends UriPanelFragment implements android.support.v4.view.ViewPager.OnPageChangeListener, VerticalPageChangeListener {

	/**
	 * Index i of each of the three arrays describes page i, and row i of the two two-dimensional
	 * arrays pairs element ids with content box layouts one to one, as the subclasses lay them
	 * out.
	 */
	protected abstract int[]   getPageLayouts();
	protected abstract int[][] getPageElementIds();
	protected abstract int[][] getContentBoxLayouts();

	/**
	 * Created on the first load, when the pager stub is inflated, and reused on later loads with
	 * only its page source replaced.
	 */
	private PagerAdapter  pagerAdapter;
	/**
	 * Zero-based index of the selected page, updated in onPageSelected and compared with the
	 * adapter count to pick which navigation arrow to enable.
	 */
	private int			   currentPage	= 0;
	/**
	 * Set when a broadcast is due while the fragment is not visible; setUserVisibleHint sends it
	 * once the fragment becomes visible.
	 */
	private boolean		   hasPendingBroadcast;

	/**
	 * Created in onIssueLoaded, so it stays null until the first load, and onResume checks for
	 * that.
	 */
	private PlaceholderContentFactory helper;


	/**
	 * Posts the internal page change only while the panel is visible; otherwise it records that
	 * one is owed so setUserVisibleHint can send it later.
	 */
	private void sendPageChangeBroadcast() {
		if(getUserVisibleHint()) {
			Intent internalPageChangeIntent = new Intent("com.ralsavia.reader.util.home.internalPageChange");
			// The extra carries the send time in milliseconds since the epoch.
			internalPageChangeIntent.putExtra("bc_calling_time", System.currentTimeMillis());
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(internalPageChangeIntent);
		} else {
			hasPendingBroadcast = true;
		}
	}


	/**
	 * Inflates the multipage container into the root only if it is not already there, so repeated
	 * loads reuse the same pager views.
	 */
	private void addPagerLayout(ViewGroup root) {
		// The pager has not been added yet
		if(root.findViewById(R.id.panel_multipage_layout) == null) {
			// Instantiate the pager layout
			LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false, so the view is attached by the explicit addView that follows.
			View v = layoutInflater.inflate(R.layout.panel_multipage, root, false);

			root.addView(v);

		}


	}


	/**
	 * Sends the internal page change broadcast.
	 */
	@Override
	protected void onNoContent() {
		sendPageChangeBroadcast();
	}


	@Override
	protected void onIssueLoaded() {
		// getView() is null before the view exists or after it is destroyed, and then the load
		// does nothing.
		ViewGroup root = (ViewGroup) getView();
		if(root != null) {
			// Add layout
			addPagerLayout(root);

			PageChangeTarget viewPager = null;
			FragmentManager fragmentManager= getChildFragmentManager();
			ViewStub pagerStub = (ViewStub) root.findViewById(R.id.panel_multipage_pager_stub);

			// Any value other than "vertical", compared ignoring case and including a missing
			// value, selects the horizontal pager.
			String panelsOrientation = settings.getString("newsstand-panels-orientation");

			// A fresh placeholder factory for this section on every load; it is shared with the
			// page source and reused by onResume.
			helper = new PlaceholderContentFactory(getSectionId());

			// The page source gets the layout arrays plus the subclass's section, panel layout id
			// and placeholder choices, and it supplies the page fragments the adapter serves.
			MultiPageSource pageSource = new MultiPageSource(getIssue(), getPageElementIds(), getPageLayouts(), getContentBoxLayouts(), getContentFile().getAbsolutePath(), getPanelHost(), helper, isSectionEnabled(), getPanelLayoutId(), hasPlaceholder());

			// A stub means the pager has not been inflated yet
			if(pagerStub != null) {
				// The stub gets the orientation-specific layout before inflate, and inflating
				// replaces the stub in the hierarchy, so this branch runs once per view.
				if("vertical".equalsIgnoreCase(panelsOrientation)) {
					pagerStub.setLayoutResource(R.layout.panel_multipage_vertical_viewpager);
					viewPager = (PageChangeTarget) pagerStub.inflate();
					pagerAdapter = new VerticalMultiPageAdapter(fragmentManager, pageSource);
				}
				else {
					pagerStub.setLayoutResource(R.layout.panel_multipage_horizontal_viewpager);
					viewPager = (PageChangeTarget) pagerStub.inflate();
					pagerAdapter = new HorizontalMultiPageAdapter(fragmentManager, pageSource);
				}
			} else {
				// Later loads find the pager already inflated and keep its adapter, swapping in
				// the new page source; this needs pagerAdapter to have been created by an earlier
				// load.
				viewPager = (PageChangeTarget) root.findViewById(R.id.panel_multipage_viewpager);
				((PageSource) pagerAdapter).setPageSource(pageSource);
			}

			// Update navigation
			int pageCount = pagerAdapter.getCount();

			// Navigation shows one-based page numbers, so a load resets the display to page 1 of
			// the adapter's count.
			setCurrentPage(1);
			setPageTotal(pageCount);

			// Send broadcast
			sendPageChangeBroadcast();

			// Finish pager setup
			viewPager.setOnChangePageListener(this);

			// Setting the adapter is the last step, after the page source, navigation totals and
			// listener are in place.
			viewPager.setAdapter(pagerAdapter);
		}
	}


	/**
	 * Called when the visibility changes. Sends the broadcast again if
	 * there was a missed one and the fragment is now visible
	 */
	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);

		// Only a change to visible can flush a broadcast that was held back while hidden.
		if(visible) {
			if(hasPendingBroadcast) {
				sendPageChangeBroadcast();
			}
		}
	}


	/**
	 * Tells each child page fragment that pages are moving; onPageScrollStateChanged calls it for
	 * every state other than idle.
	 */
	@Override
	public void onPanelVisible() {
		List<Fragment> fragments = getChildFragmentManager().getFragments();

		if(fragments != null && !fragments.isEmpty()) {
			for(Fragment fragment : fragments) {
				if(fragment instanceof MultiPageContentFragment) {
					((MultiPageContentFragment) fragment).onPagesScrolling();
				}
			}
		}
	}


	/**
	 * Tells each child page fragment that pages are still; onPageScrollStateChanged calls it when
	 * the pager becomes idle.
	 */
	@Override
	public void onPanelHidden() {
		List<Fragment> fragments = getChildFragmentManager().getFragments();

		if(fragments != null && !fragments.isEmpty()) {
			for(Fragment fragment : fragments) {
				if(fragment instanceof MultiPageContentFragment) {
					((MultiPageContentFragment) fragment).onPagesIdle();
				}
			}
		}
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		// When scrolling stops, the broadcast is sent, navigation is disabled and children are
		// told pages are idle; dragging and settling instead tell them pages are moving.
		if(state == ViewPager.SCROLL_STATE_IDLE) {
			// The page is still.. send broadcast
			sendPageChangeBroadcast();
			disableNavigation();
			onPanelHidden();
		} else {
			onPanelVisible();
		}

		// The first page (index 0) enables the previous arrow and the last page (count minus one)
		// the next arrow. With 2 pages, index 1 enables next. A single-page panel then enables
		// both, overriding the first case.
		if(this.currentPage == 0)
			enablePrevNav();
		else if(this.currentPage == pagerAdapter.getCount() - 1)
			enableNextNav();
		
		if(pagerAdapter != null && pagerAdapter.getCount() == 1)
			enableBothNav();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	@Override
	public void onPageSelected(int position) {
		// The navigation display gets a one-based number while the field keeps the zero-based
		// index, so position 1 shows page 2.
		setCurrentPage(position + 1);
		currentPage = position;
		
	}


	@Override
	public void onResume() {

		// Placeholders for the section are reselected before the superclass resumes; before the
		// first load helper is null and this step is skipped.
		if(helper != null)
			helper.selectSectionPlaceholders();

		super.onResume();
	}
	
	@Override
	public void onPanelReset() {
		// A single-page panel keeps both navigation arrows enabled after a reset; before the
		// adapter exists nothing happens.
		if(pagerAdapter != null && pagerAdapter.getCount() == 1)
			enableBothNav();
	}
	
}
