/*
 * Two callbacks for pages that must react when the pager starts moving and when it settles again.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

/**
 * A page of a multipage panel, told when the panel's pages start and stop moving.
 */
public interface MultiPageContentFragment {

	void onPagesScrolling();

	void onPagesIdle();
}
