/*
 * Lets the vertical home pager use a HomeItemProvider as its adapter. Nearly every call goes
 * straight to the provider, so the provider decides which fragment sits at each position and
 * whether a page stays after a data change. Only the fragment paging and destroy and primary-item
 * handling also run in the parent adapter.
 */
package com.ralsavia.reader.view.verticalviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.ralsavia.reader.fragment.panels.PanelFragment;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;
import com.ralsavia.reader.util.home.HomeItemProvider;

/**
 * The vertical home pager's adapter, over the panels' provider (the vertical twin of
 * HorizontalPanelAdapter).
 */
public class VerticalPanelAdapter extends VerticalFragmentPagerAdapter implements HomeItemProvider {

	private final HomeItemProvider provider;

	public VerticalPanelAdapter(FragmentManager fragmentManager, HomeItemProvider provider) {
		super(fragmentManager);
		this.provider = provider;
	}

	@Override
	public Fragment getItem(int position) {
		// getItem and getFragment give the same result, so the pager and other callers see the
		// same fragment at each position.
		return provider.getFragment(position);
	}

	@Override
	public Fragment getFragment(int position) {
		return provider.getFragment(position);
	}

	@Override
	public int getPanelPosition(PanelFragment panel) {
		return provider.getPanelPosition(panel);
	}

	@Override
	public void updateFragment(WebPanelFragment fragment, int position) {
		provider.updateFragment(fragment, position);
	}

	@Override
	public void release() {
		provider.release();
	}

	@Override
	public void refresh() {
		provider.refresh();
	}

	@Override
	public void setNotifying(boolean notifying) {
		provider.setNotifying(notifying);
	}

	@Override
	public int getCount() {
		return provider.getCount();
	}

	@Override
	public int getItemPosition(Object object) {
		// The provider's answer decides whether a page is kept, moved, or dropped when
		// notifyDataSetChanged runs.
		return provider.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The provider is told before the parent adapter removes the fragment and saves its state.
		provider.destroyItem(container, position, object);
		super.destroyItem(container, position, object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Unlike destroyItem, the parent adapter runs first here, so the fragment is already
		// primary when the provider is told.
		super.setPrimaryItem(container, position, object);
		provider.setPrimaryItem(container, position, object);
	}

	@Override
	public void notifyDataSetChanged() {
		// The notifying flag is on for the whole refresh, covering the provider's change and the
		// pager's re-query of positions, and is switched off afterwards.
		setNotifying(true);
		provider.notifyDataSetChanged();
		super.notifyDataSetChanged();
		setNotifying(false);
	}
}
