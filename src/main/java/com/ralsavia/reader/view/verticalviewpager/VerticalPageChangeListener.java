/*
 * Reports how a vertical pager is scrolling, which page is selected, and the scroll state.
 */
package com.ralsavia.reader.view.verticalviewpager;

/**
 * Told of the page changes of a vertical pager.
 */
public interface VerticalPageChangeListener {

	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	void onPageSelected(int position);

	void onPageScrollStateChanged(int state);
}
