/*
 * Puts a swappable HomeItemProvider behind a fragment pager adapter so the pager's fragments,
 * count and item positions come from the provider. Most methods pass straight through to the
 * provider. Item destruction, primary-item changes and data-set notifications go to both the
 * provider and the base PagerAdapterBase, in a fixed order.
 */
package com.ralsavia.reader.activity.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.ralsavia.reader.fragment.panels.PanelFragment;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;
import com.ralsavia.reader.util.home.HomeItemProvider;
import com.ralsavia.reader.view.PagerAdapterBase;

/**
 * Wrapper for the horizontal panel adapter that allows refreshing of the contents.
 */
public class HorizontalPanelAdapter extends PagerAdapterBase implements HomeItemProvider {
    /**
     * Every call the pager makes is answered by this provider; the adapter keeps no item state of
     * its own.
     */
    private final HomeItemProvider provider;

    /**
     * Creates a new {@code HorizontalPanelAdapter}, wrapping a dynamic provider.
     * @param fragmentManager The fragment manager that hosts the viewpager.
     * @param provider The data provider.
     */
    public HorizontalPanelAdapter(final FragmentManager fragmentManager, final HomeItemProvider provider) {
        super(fragmentManager);
        this.provider = provider;
    }

    @Override
    public int getPanelPosition(final PanelFragment panelFragment) {
        return provider.getPanelPosition(panelFragment);
    }

    @Override
    public Fragment getFragment(final int position) {
        return provider.getFragment(position);
    }

    @Override
    public Fragment getItem(final int position) {
        // The pager asks for items through getFragment, so pager requests and direct
        // HomeItemProvider callers get the same provider lookup.
        return getFragment(position);
    }

    @Override
    public void refresh() {
        provider.refresh();
    }

    @Override
    public void updateFragment(final WebPanelFragment fragment, final int position) {
        provider.updateFragment(fragment, position);
    }

    @Override
    public void setNotifying(final boolean isNotifying) {
        provider.setNotifying(isNotifying);
    }

    @Override
    public void release() {
        provider.release();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The provider handles the item before the base class removes the fragment, so it still
        // sees the item as attached.
        provider.destroyItem(container, position, object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return provider.getCount();
    }

    @Override
    public int getItemPosition(final Object object) {
        return provider.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // The provider is marked as notifying for the whole span of both its own and the base
        // class's notification, then reset to false.
        setNotifying(true);
        provider.notifyDataSetChanged();
        super.notifyDataSetChanged();
        setNotifying(false);
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        // The base class records the new primary item before the provider is told about it.
        super.setPrimaryItem(container, position, object);
        provider.setPrimaryItem(container, position, object);
    }
}
