/*
 * Drives the newsstand home screen's pager of panel fragments and feeds analytics, pagination dots
 * and a full-page interstitial from its page events. initialize must run first, because it sets
 * the activity, the local broadcast manager and the content view. setupPager then inflates a
 * vertical or horizontal pager from a stub and registers this object as its page-change listener.
 * Selection and scroll callbacks update the current position and hand the pager to panels, and
 * they also insert a pending interstitial web panel next to the visible page. Analytics produced
 * before the first CREATED event are buffered. onResume and onPause register and unregister the
 * internal page-change receiver.
 */
package com.ralsavia.reader.util.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.DisplayType;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.ads.AdListener;
import com.ralsavia.reader.ads.caching.AdCache;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.activity.adapters.HorizontalPanelAdapter;
import com.ralsavia.reader.fragment.panels.HomePanelFactory;
import com.ralsavia.reader.fragment.panels.PanelFragment;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;
import com.ralsavia.reader.fragment.social.Navigable;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.view.PPHorizontalViewPager;
import com.ralsavia.reader.view.SwipePager;
import com.ralsavia.reader.view.PanelPagerAdapter;
import com.ralsavia.reader.view.NavigatorBullet;
import com.ralsavia.reader.view.verticalviewpager.PPVerticalViewPager;
import com.ralsavia.reader.view.verticalviewpager.VerticalPageChangeListener;
import com.ralsavia.reader.view.verticalviewpager.VerticalPanelAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsstandPager implements ViewPager.OnPageChangeListener, AdListener, HomeLifecycle, VerticalPageChangeListener {
	
	private ActionBarActivity activity;
	private FragmentManager fragmentManager;
	private ActionBar actionBar;
	
	private SwipePager pager;
	
	private HomeItemProvider pagerAdapter;
	private HomePanelFactory sectionProvider;
	
	private final AppConfig settings;
	private AdCache interstitialLoader;
	
	/**
	 * Index of the selected page, written only by onPageSelected; lastPosition is the page an
	 * ongoing scroll is heading toward.
	 */
	private int currentPosition;
	private int lastPosition;
	/**
	 * Offset from the previous onPageScrolled call, compared with the new one to tell the scroll
	 * direction.
	 */
	private float lastOffset;
	/**
	 * Set by onPageSelected and cleared when scrolling next goes idle, so the interstitial logic
	 * runs at most once per selection.
	 */
	private boolean pageSelected;
	
	/**
	 * Pending means the interstitial was pulled out of its loading container and awaits insertion;
	 * active means it now sits in the pager.
	 */
	private boolean interstitialActive;
	private boolean interstitialPending;
	private WebPanelFragment interstitialFragment;
	private String currentSection;
	private String restoredSection;
	
	private boolean indicatorsVisible;
	private ArrayList<NavigatorBullet> paginationDots;
	
	private LocalBroadcastManager broadcastManager;
	private Uri uri=Uri.EMPTY;
	private String lastAnalyticsKey;
	/**
	 * Buffered section, subsection and page; an empty first entry means nothing is waiting to be
	 * sent.
	 */
	private String[] pendingAnalytics = new String[]{"", "", ""};
	private boolean created = false;
	/**
	 * Package-private because InternalPageChangeReceiver reads and updates it to drop stale
	 * broadcasts.
	 */
	long lastCallingTime = 0;

	private final BroadcastReceiver pageChangeReceiver = new InternalPageChangeReceiver(this);
	
	public NewsstandPager(AppConfig settings) {
		this.settings=settings;
	}
	
	public NewsstandPager(AppConfig settings, Uri uri) {
		this(settings);
		this.uri=uri;
	}
	
	/**
	 * The key combines the fragment's hashCode with its first page count, so the same panel
	 * showing the same page is tracked only once in a row. Before creation, only the latest triple
	 * is kept.
	 */
	private void trackPanelView(PanelFragment fragment) {
		String section = fragment.getSectionTrackId();
		String subsection = fragment.getSubsectionTrackId();
		String page = fragment.getTrackId();

		String analyticsKey = fragment.hashCode() + "/" + section + "/" + subsection + "/" + page + "/" + fragment.getPageCounts()[0];
		
		if (!TextUtils.equals(analyticsKey, lastAnalyticsKey)) {
			lastAnalyticsKey = analyticsKey;
			if (this.created) {
				AnalyticsManager.getInstance().trackTriple(section, subsection, page);
			}
			else {
				pendingAnalytics = new String[] {section, subsection, page};
			}
		}
	}
	
	private void sendPendingAnalytics() {
		// A buffered triple with an empty section is never sent.
		if (!TextUtils.isEmpty(pendingAnalytics[0])) {
			AnalyticsManager.getInstance().trackTriple(pendingAnalytics[0], pendingAnalytics[1], pendingAnalytics[2]);
			pendingAnalytics = new String[] {"", "", ""};
		}
	}

	@Override
	public Object dispatchEvent(String event, Object data) {
		// Only the first CREATED event, matched case-insensitively, flushes buffered analytics.
		// Every event, including CREATED, is then passed to each Navigable fragment, and data is
		// returned unchanged. fragmentManager must already be set by setupPager.
		if (event.equalsIgnoreCase("CREATED") && !this.created) {
			this.created = true;
			sendPendingAnalytics();
		}
		
		for(Fragment f : fragmentManager.getFragments()) {
			if(f instanceof Navigable) {
				((Navigable)f).evaluate(event, data);
			}
		}
		return data;
	}
	
	@Override
	public void trackNewsstandSection() {
		// Removes the section state that setCurrentSection and onResume store.
		PPApplication.getInstance().removeState("newsstandPanelSection");
	}
	
	protected void scrollToPage(int position) {
		// A jump of less than two pages animates and hands the pager to the target panel. A
		// farther jump, for example from 0 to 3, switches without animation.
		if(Math.abs(pager.getCurrentItem()-position) < 2) {
			pager.setCurrentItem(position);
			PanelFragment currentFragment = (PanelFragment)pagerAdapter.getFragment(position);
			currentFragment.setPager(pager);
		}
		else {
			pager.setCurrentItem(position, false);
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
	
	public void unregisterReceiver(BroadcastReceiver receiver) {
		// An IllegalArgumentException from unregistering is swallowed, so onPause does not fail on
		// it.
		try {
			broadcastManager.unregisterReceiver(receiver);
		}
		catch(IllegalArgumentException e) { }
	}

	@Override
	public void onNewIntent(Intent i) {
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void initialize(ActionBarActivity activity, HomePanelFactory sectionProvider, int layoutResId, int actionBarStyle, int menuResId, int pagerType, Uri uri, int adLayoutResId) {
		// Must precede setupPager, which looks up the stub inside the layout set here.
		this.activity = activity;
		this.broadcastManager = LocalBroadcastManager.getInstance(this.activity);
		this.sectionProvider = sectionProvider;
		this.actionBar = this.activity.getSupportActionBar();
		this.activity.setContentView(R.layout.home_pager_activity);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
	}

	@Override
	public void onAdCached(AdCache adCache) {
		// The stored cache is asked to show an interstitial when scrolling settles after a
		// selection.
		this.interstitialLoader = adCache;
	}

	@Override
	public void showInterstitialFragment(WebPanelFragment fragment) {
		// The web panel first loads in its own container; showInterstitial later detaches it there
		// so onPageScrolled can insert it into the pager.
		interstitialFragment = fragment;

		fragmentManager.beginTransaction()
			.replace(R.id.interstitial_loading_container, interstitialFragment)
			.commit();
	}
	
	public void setupPager(HomePanelFactory sectionProvider) {
		this.fragmentManager = activity.getSupportFragmentManager();
		ViewStub viewStub = ((ViewStub)activity.findViewById(R.id.newsstand_viewpager_stub));
		final String panelsOrientation = this.settings.getValue("newsstand-panels-orientation");
		PanelPagerAdapter adapter = new PanelPagerAdapter(sectionProvider);
		// Only "vertical", in any letter case, selects the vertical pager; an empty or other value
		// selects the horizontal one. Both adapters wrap the same PanelPagerAdapter.
		boolean isVertical = !TextUtils.isEmpty(panelsOrientation) && panelsOrientation.equalsIgnoreCase("vertical");

		if (isVertical) {
			viewStub.setLayoutResource(R.layout.newsstand_vertical_viwepager);
			pager = (PPVerticalViewPager) viewStub.inflate();
			pagerAdapter = new VerticalPanelAdapter(fragmentManager, adapter);
		}
		else {
			viewStub.setLayoutResource(R.layout.newsstand_horizontal_viewpager);
			pager = (PPHorizontalViewPager) viewStub.inflate();
			pagerAdapter = new HorizontalPanelAdapter(fragmentManager, adapter);
		}
		
		pager.setAdapter(pagerAdapter);
		// Swiping between sections defaults to enabled when the setting is absent.
		boolean swipeBetween = this.settings.getBoolean("newsstand-panels-swipe-between-sections", "true");
		pager.setEnableSwipeBetweenSections(swipeBetween);	
		// The cast picks the listener overload that matches the pager's orientation.
		if (isVertical) {
			pager.setOnPageChangeListener((VerticalPageChangeListener) this);
		}
		else {
			pager.setOnPageChangeListener((ViewPager.OnPageChangeListener) this);
		}
	}
	
	/**
	 * The panel's position in the adapter locates the nearest named panel at or before it. Page
	 * counts are stored only when such a section exists. Tracking and indicators update only when
	 * the panel is the selected page, so off-screen panels just record their counts.
	 */
	protected void onPanelChanged(PanelFragment articleFragment) {
		int subitemIndex = pagerAdapter.getPanelPosition(articleFragment);
		String sectionName = this.sectionProvider.findNamedPanelBefore(subitemIndex);
		
		if(!TextUtils.isEmpty(sectionName)) {
			int[] values = articleFragment.getPageCounts();
			this.sectionProvider.setPanelValues(values[0], values[1], subitemIndex);
		}		
		
		if(subitemIndex == currentPosition) {
			trackPanelView(articleFragment);
			updateIndicators(sectionName, true);
		}
	}

	protected void setCurrentSection(String sectionName) {
		currentSection = sectionName;
		// A null name leaves the previously stored state untouched; names are stored lowercased.
		if(currentSection != null) {
			PPApplication.getInstance().putState("newsstandPanelSection", (Object) sectionName.toLowerCase());
		}
	}
	
	protected void updateIndicators(String currentSection, boolean animate) {
		final LinearLayout container = (LinearLayout) activity.findViewById(R.id.newsstand_viewpager_pagination_indicator_container);

		// Dots show only when the setting is true (default false) and the device is not a phone.
		indicatorsVisible = this.settings.getBoolean("newsstand-panels-indicator", "false") && PPApplication.getDisplayType() != DisplayType.DISPLAY_PHONE;
		
		if(indicatorsVisible) {
			container.setVisibility(View.VISIBLE);
			final int sectionLength = sectionProvider.getSectionHeight(currentSection);
			final LinearLayout paginationContainer = (LinearLayout) activity.findViewById(R.id.newsstand_viewpager_pagination_indicator_container);
			if(sectionLength > 1) {
				// The section offset is 1-based, so an offset of 2 activates dot index 1.
				final int activeIndex = sectionProvider.getSectionOffset(currentPosition, currentSection) - 1;
				if(paginationDots == null) paginationDots = new ArrayList<NavigatorBullet>();
				int existingDots = paginationDots.size();
				int delta = sectionLength - existingDots;
				// Existing dots are reused. Surplus dots are removed from the end, for example 5
				// dots for a section of 3 removes indices 4 and 3. Missing dots are appended.
				if(delta < 0) {
					for(int x = existingDots - 1; x > sectionLength - 1; x--) {
						paginationContainer.removeView(paginationDots.get(x));
						paginationDots.remove(x);
					}
				}
				else {
					final int screenWidthPixels = activity.getResources().getDisplayMetrics().widthPixels;
					final LinearLayout.LayoutParams lp = NavigatorBullet.createLayoutParams(activity, sectionLength, screenWidthPixels);
					// With an unchanged count, every dot gets layout params recomputed for the
					// section length and the screen width.
					if(delta == 0) {
						for(NavigatorBullet nb : paginationDots) {
							nb.setLayoutParams(lp);
						}
					}
					else if(delta > 0) {
						for(int i = 0; i < delta; i++) {
							final NavigatorBullet dot = new NavigatorBullet(PPApplication.getInstance());
							dot.setLayoutParams(lp);
							paginationContainer.addView(dot);
							paginationDots.add(dot);
						}
						
						if (paginationContainer != null)
						{
							// This compares the last old dot with the last new one. With no old
							// dots, getChildAt(-1) returns null and the resize is skipped. For
							// example, 3 old dots and length 5 compares children 2 and 4 and
							// relayouts children 0 to 2 if their widths differ.
							final View v = paginationContainer.getChildAt(existingDots - 1);
							final View vNext = paginationContainer.getChildAt(sectionLength - 1);
							
							if (v != null && vNext != null)
							{
								if (v.getWidth() != vNext.getWidth())
								{
									for(int i = 0; i < existingDots; i++) {
										final View vi = paginationContainer.getChildAt(i);
										vi.setLayoutParams(lp);
									}
								}
							}
						}
					}
				}
				// Every enabled dot except the active one is disabled, and then the active dot is
				// enabled.
				for(NavigatorBullet nb : paginationDots) {
					if(nb.isEnabled() && paginationDots.indexOf(nb) != activeIndex) {
						nb.setEnabled(false);
					}
				}
				paginationDots.get(activeIndex).setEnabled(true);
			}
			else {
				// A section of one page or less shows no dots, so all of them are removed and
				// forgotten.
				if (paginationContainer != null) {
					paginationContainer.removeAllViews();
					if (paginationDots != null) {
						paginationDots.clear();
					}
				}
			}
		}
		else {
			container.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void showInterstitial() {
		// The back stack is popped and the removal is executed immediately. This way the fragment
		// manager no longer lists the interstitial, which onPageScrolled checks before inserting
		// it.
		if (interstitialFragment != null) {
			fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentManager.beginTransaction()
				.remove(interstitialFragment)
				.commit();
			fragmentManager.executePendingTransactions();
			interstitialPending = true;
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	}

	public void setRestoredSection(String section) {
		restoredSection = section;
	}

	public PanelFragment getCurrentPanel() {
		// Null until setupPager has created the adapter.
		return pagerAdapter != null ? (PanelFragment) pagerAdapter.getFragment(currentPosition) : null;
	}

	protected void showFirstPanel() {
		// Page 0 goes through onPanelChanged, so it is tracked only while currentPosition is 0.
		PanelFragment articleFragment = (PanelFragment)pagerAdapter.getFragment(0);
		articleFragment.setPager(pager);
		onPanelChanged(articleFragment);
	}

	public void resetInterstitialState() {
		// The interstitial's position comes from its content URL. Once the user is on another
		// page, the adapter is released and the interstitial state cleared so a new one can be
		// shown. If the interstitial lies before the current page, the pager moves back one page;
		// for example, interstitial 4 and current 5 selects page 4.
		if (interstitialActive) {
			String sectionName = interstitialFragment.getContentUrl();
			int sectionOffset = sectionProvider.indexOfPanel(sectionName);
			if (sectionOffset != currentPosition) {
				pagerAdapter.release();
				pagerAdapter.notifyDataSetChanged();
				interstitialActive = false;
				interstitialPending = false;
				interstitialFragment = null;
			}
			if (sectionOffset < currentPosition) {
				pager.setCurrentItem(currentPosition - 1);
			}
		}
	}
	
	@Override
	public void onResume() {
		// Paired with the unregister in onPause. The section state is re-stored because
		// trackNewsstandSection may have removed it.
		broadcastManager.registerReceiver(pageChangeReceiver, new IntentFilter("com.ralsavia.reader.util.home.internalPageChange"));

		if(currentSection!= null) {
			PPApplication.getInstance().putState("newsstandPanelSection", (Object) currentSection.toLowerCase());
		}
	}
	
	@Override
	public void onPause() {
		if(fragmentManager != null) {
			// Web panels are paused before the receiver is unregistered.
			List<Fragment> fragments = fragmentManager.getFragments();
			if(fragments != null && !fragments.isEmpty()) {
				for(Fragment frag : fragments) {
					if(frag instanceof WebPanelFragment) {
						((WebPanelFragment)frag).pauseWebPage();
					}
				}
			}
		}
		unregisterReceiver(pageChangeReceiver);
	}
	
	@Override
	public void onStart() {
		// Does nothing before setupPager has set the fragment manager.
		if (fragmentManager != null) {
			List<Fragment> fragments = fragmentManager.getFragments();
			if(fragments != null && fragments.size() > 0) {
				for(Fragment frag : fragments) {
					if(frag instanceof PanelFragment) {
						((PanelFragment)frag).resumeWebPage();
					}
				}
			}
		}
	}
	
	@Override
	public boolean handleBackPressed() {
		return false;
	}

	public void refreshPanels() {
		// Each attached panel is reset and reloaded before the adapter refreshes. pagerAdapter
		// must already exist.
		if (fragmentManager != null && fragmentManager.getFragments() != null) {
			for (Fragment frag : fragmentManager.getFragments()) {
				if (frag instanceof PanelFragment) {
					((PanelFragment) frag).resetFlags();
					((PanelFragment) frag).onPanelReset2();
					((PanelFragment) frag).onRefresh();
					((PanelFragment) frag).onLoadStarted();
				}
			}
		}
		pagerAdapter.refresh();
		pagerAdapter.notifyDataSetChanged();
	}
	
	public String getCurrentSection() {
		return currentSection;
	}

	public String getRestoredSection() {
		return restoredSection;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// On idle, fling page changes are re-enabled. After a selection, either a shown
		// interstitial is resolved or the cached loader, enabled by default, is asked for one.
		// Panels are then told they are visible; any non-idle state tells them they are hidden.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			pager.setEnablePageChangeOnFling(true);
			if (pageSelected) {
				if (interstitialActive) {
					resetInterstitialState();
				}
				else if (AppConfig.getInstance().getBoolean("advertising-interstitial-fullpage-enable-newsstand", "true") && this.interstitialLoader != null) {
					interstitialLoader.showInterstitial(this);
				}
				pageSelected = false;
			}
					
			for(Fragment frag : fragmentManager.getFragments()) {
				if(frag instanceof PanelFragment) {
					((PanelFragment)frag).onPanelVisible();
				}
			}
		}
		else {
			for(Fragment frag : fragmentManager.getFragments()) {
				if(frag instanceof PanelFragment) {
					((PanelFragment)frag).onPanelHidden();
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Insertion needs a pending, inactive interstitial that is no longer attached. It triggers
		// when the offset falls below 0.9 or rises above 0.1, for example 0.3 then 0.2. Either way
		// the interstitial is placed at position + 1 and selected.
		if (interstitialPending && !interstitialActive && interstitialFragment != null && !fragmentManager.getFragments().contains(interstitialFragment)) {
			
			if ((positionOffset < lastOffset) && positionOffset < 0.9) {
				interstitialActive = true;
				pager.prepareForInsertion();
				pagerAdapter.updateFragment(interstitialFragment, position + 1);
				pagerAdapter.notifyDataSetChanged();
				pager.setCurrentItem(position + 1);
				interstitialFragment.setPager(pager);
			}
			else if ((positionOffset > lastOffset) && positionOffset > 0.1) {
				interstitialActive = true;
				pager.prepareForInsertion();
				pagerAdapter.updateFragment(interstitialFragment, position + 1);
				pagerAdapter.notifyDataSetChanged();
				pager.setCurrentItem(position + 1);
				interstitialFragment.setPager(pager);
			}
		}
		
		
		// An offset above 0.5 means the scroll is past halfway toward position + 1. For example,
		// with current page 2, position 2 and offset 0.6, lastPosition becomes 3 and fling page
		// change is disabled.
		if(position == currentPosition) { // scroll verso la pagina successiva
			if(positionOffset > 0.5) {
				if(position+1 != lastPosition) {
					lastPosition = position + 1;
					pager.setEnablePageChangeOnFling(false);
				}
			}
			else if (position != lastPosition) {
				lastPosition = position;
			}
		}
		else { // in tutti gli altri tipi di scroll
			// When scrolling from another page, fling is disabled when the target moves back to
			// position rather than forward.
			if(positionOffset > 0.5) {
				if(position+1 != lastPosition) {
					lastPosition = position + 1;
				}
			}
			else if (position != lastPosition) {
				lastPosition = position;
				pager.setEnablePageChangeOnFling(false);
			}
		}
		// Saved for the next call's direction comparison.
		lastOffset = positionOffset;
	}

	@Override
	public void onPageSelected(int position) {
		// Both positions reset to the new page. Native next and previous and fling page change
		// stay disabled until onPageScrollStateChanged reaches idle and re-enables fling.
		currentPosition = position;
		lastPosition = position;
		pageSelected = true;
		PanelFragment currentFragment = (PanelFragment)pagerAdapter.getFragment(position);
		currentFragment.setPager(pager);
		
		pager.setEnableGoNativeNext(false);
		pager.setEnableGoNativePrev(false);
		
		currentFragment.setSelected(true);
		pager.setEnablePageChangeOnFling(false);
	}
}
