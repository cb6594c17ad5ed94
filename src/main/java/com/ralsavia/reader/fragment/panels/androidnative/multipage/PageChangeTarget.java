/*
 * Covers the two pager calls this package needs: setting an adapter and setting a page change
 * listener.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public interface PageChangeTarget {

	void setAdapter(PagerAdapter adapter);

	void setOnChangePageListener(ViewPager.OnPageChangeListener pageListener);
}
