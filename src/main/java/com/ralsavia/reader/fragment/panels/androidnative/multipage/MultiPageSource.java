/*
 * Maps pager positions to page fragments by giving each page a run of consecutive elements, one
 * per box id on that page. Page positions past the last row of pageBoxIds reuse that last row
 * through clampPage. The constructor calls findBannerPage once, which fixes the page and box that
 * get the banner. getItem and getCount both read the same running box totals, so the two agree on
 * how elements split across pages.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import android.support.v4.app.Fragment;

import com.ralsavia.reader.fragment.panels.androidnative.content.PlaceholderContentFactory;
import com.ralsavia.reader.model.content.IssueSourceList;

public class MultiPageSource implements PageSource {
	/**
	 * Holds one row of box ids per page, and the length of a row is how many elements that page
	 * shows.
	 */
	private final int[][] pageBoxIds;
	private final int[] pageLayoutIds;
	private final int[][] contentBoxLayouts;
	private final String sectionId;
	private final PlaceholderContentFactory placeholderFactory;
	private final IssueSourceList elements;
	private final boolean hasBanner;
	private final String adUnitId;
	private final boolean adsEnabled;
	private final int bannerThreshold;
	/**
	 * Both banner fields stay at -1 when there is no banner or when the threshold is never passed.
	 */
	private int bannerPage = -1;
	private int bannerBoxIndex = -1;

	public MultiPageSource(final IssueSourceList elements,
			final int[][] pageBoxIds, final int[] pageLayoutIds,
			final int[][] contentBoxLayouts, final String sectionId, String adUnitId,
			final PlaceholderContentFactory placeholderFactory,
			final boolean hasBanner, final int bannerThreshold,
			boolean adsEnabled) {
		this.elements = elements;
		this.pageBoxIds = pageBoxIds;
		this.pageLayoutIds = pageLayoutIds;
		this.contentBoxLayouts = contentBoxLayouts;
		this.sectionId = sectionId;
		this.placeholderFactory = placeholderFactory;
		this.hasBanner = hasBanner;
		this.bannerThreshold = bannerThreshold;
		this.adUnitId = adUnitId;
		this.adsEnabled = adsEnabled;

		findBannerPage();
	}

	/**
	 * Walks the running box totals; the first page whose total passes bannerThreshold gets the
	 * banner. With rows of 3 and 3 and a threshold of 4, page 1 reaches 6, so the box index is 3 -
	 * (6 - 4) = 1.
	 */
	private void findBannerPage() {
		int page;
		int ceiling, prevCeiling;

		prevCeiling = 0;
		if (hasBanner) {
			for (page = 0; page < pageBoxIds.length && bannerPage == -1; page++) {
				ceiling = prevCeiling + pageBoxIds[page].length;
				if (ceiling > bannerThreshold) {
					bannerPage = page;
					bannerBoxIndex = pageBoxIds[page].length
							- (ceiling - bannerThreshold);
				}

				prevCeiling = ceiling;
			}
		}
	}

	/**
	 * Positions past the last row reuse the last page's layout and box ids.
	 */
	private int clampPage(int numericPage) {
		int page;

		if (numericPage >= pageBoxIds.length)
			page = pageBoxIds.length - 1;
		else
			page = numericPage;

		return page;

	}

	@Override
	public Fragment getItem(int numericPage) {
		int pageIndex;
		IssueSourceList pageElements;
		int floor, ceiling, prevCeiling;
		boolean hasBanner2;

		pageElements = new IssueSourceList();
		prevCeiling = floor = ceiling = 0;
		// Sums the box counts up to and including numericPage to find the element range; with rows
		// of 3 and 3, page 2 clamps to row 1 and gets elements 6 to 8.
		for (pageIndex = 0; pageIndex < numericPage + 1; pageIndex++) {
			floor = prevCeiling;
			ceiling = floor
					+ pageBoxIds[clampPage(pageIndex)].length;
			prevCeiling = ceiling;
		}

		for (pageIndex = floor; pageIndex < ceiling; pageIndex++) {
			// Slots past the end of elements stay empty, so the last page can hold fewer elements
			// than it has boxes.
			if (pageIndex < elements.size())
				pageElements.add(elements.get(pageIndex));
		}

		pageIndex = clampPage(numericPage);

		// bannerBoxIndex is passed to every page, but only bannerPage gets the flag set.
		hasBanner2 = hasBanner && numericPage == bannerPage;

		return PageFragment.newInstance(pageLayoutIds[pageIndex],
				pageBoxIds[pageIndex], contentBoxLayouts[pageIndex],
				pageElements, sectionId, adUnitId,
				placeholderFactory, hasBanner2, bannerBoxIndex, adsEnabled);
	}

	@Override
	public void setPageSource(PageSource pageSource) {
	}

	@Override
	public int getCount() {
		int pageIndex;
		int boxCount;

		pageIndex = boxCount = 0;
		// The do-while gives at least one page even when elements is empty; with rows of 3 and 3
		// and 8 elements, the totals run 3, 6, 9 and the count is 3.
		do {
			pageIndex++;
			boxCount += pageBoxIds[clampPage(pageIndex - 1)].length;
		} while (boxCount < elements.size());

		return pageIndex;
	}
}
