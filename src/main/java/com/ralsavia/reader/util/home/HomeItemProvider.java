/*
 * Combines a pager adapter's calls (count, item position, destroy, primary item, change
 * notification) with panel lookup. One object can then serve the pager's pages and map a
 * PanelFragment back to its page.
 */
package com.ralsavia.reader.util.home;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.ralsavia.reader.fragment.panels.PanelFragment;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;

/**
 * The pages of the home pager: the panel fragments by position, with an extra page (an
 * interstitial) that can be put in and taken out.
 */
public interface HomeItemProvider {

	Fragment getFragment(int position);

	/**
	 * The pager position at which the given panel is shown.
	 */
	int getPanelPosition(PanelFragment panel);

	/** Puts the page in at the position. */
	void updateFragment(WebPanelFragment fragment, int position);

	/** Takes the page put in last out again. */
	void release();

	/** Forgets the fragments made so far, so the panels are made again. */
	void refresh();

	/** While set, destroyed pages keep their fragments. */
	void setNotifying(boolean notifying);

	int getCount();

	int getItemPosition(Object object);

	/**
	 * Together with setNotifying, decides whether the destroyed page's fragment is kept.
	 */
	void destroyItem(ViewGroup container, int position, Object object);

	void setPrimaryItem(ViewGroup container, int position, Object object);

	void notifyDataSetChanged();
}
