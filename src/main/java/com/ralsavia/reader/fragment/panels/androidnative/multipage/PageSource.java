/*
 * Supplies a fragment for each page position, plus the number of pages.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import android.support.v4.app.Fragment;

public interface PageSource {

	Fragment getItem(int position);

	void setPageSource(PageSource pageSource);

	int getCount();
}
