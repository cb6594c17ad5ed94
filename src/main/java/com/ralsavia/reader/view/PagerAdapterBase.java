/*
 * Abstract base for the app's fragment pagers, built on FragmentStatePagerAdapter, which saves a
 * fragment's state and destroys it when it leaves the pager.
 */
package com.ralsavia.reader.view;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The base of the app's fragment pager adapters: pages are fragments whose state is saved when
 * they leave the pager.
 */
public abstract class PagerAdapterBase extends FragmentStatePagerAdapter {

    public PagerAdapterBase(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
