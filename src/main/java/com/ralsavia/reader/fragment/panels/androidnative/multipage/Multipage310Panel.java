/*
 * Configures a two-page panel with three boxes per page and the section turned on. getIssue pads
 * the element list with placeholders up to six, so both pages are always full. getPanelLayoutId
 * computes its value from the element id rows rather than returning a fixed id. On phones, the
 * first box of page one and the last box of page two use the news box layout.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.DisplayType;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.panels.androidnative.content.PlaceholderContentFactory;
import com.ralsavia.reader.model.IssueFeed;
import com.ralsavia.reader.model.content.IssueSourceList;

import java.util.List;

public class Multipage310Panel extends MultiPagePanel {
	public static final List<String> pageNames = new Notizie310NameList();

	private final int[] pageLayouts;
	private final int[][] pageElementIds;

	public static Multipage310Panel newInstance(IssueFeed issueFeed,
			int panelIndex, boolean animate) {
		Multipage310Panel instance = new Multipage310Panel();

		putPanelArguments(issueFeed, panelIndex, animate, instance);
		return instance;
	}

	public Multipage310Panel() {
		super();
		// Index 0 is used for page one and index 1 for page two.
		this.pageLayouts = new int[] { R.layout.panel_m310_page_1,
				R.layout.panel_m310_page_2 };
		// Both pages use the same three ids, because each page inflates its own layout.
		this.pageElementIds = new int[][] {
				{ R.id.panel_m310_page_element_1,
						R.id.panel_m310_page_element_2,
						R.id.panel_m310_page_element_3, },
				{ R.id.panel_m310_page_element_1,
						R.id.panel_m310_page_element_2,
						R.id.panel_m310_page_element_3, }, };

	}

	@Override
	protected int getBackgroundColor2() {
		return 0;
	}

	@Override
	protected IssueSourceList getIssue() {
		IssueSourceList elements = super.getIssue();
		PlaceholderContentFactory placeholderFactory = new PlaceholderContentFactory(
				getSectionId());
		// Six is two pages times three boxes; placeholders from the section's factory fill any
		// shortfall.
		while (elements.size() < 6) {
			elements.add(placeholderFactory.getNewPlaceholder());
		}
		return elements;
	}

	@Override
	protected boolean isSectionEnabled() {
		return true;
	}

	/**
	 * Gives the total number of element ids minus one, which is 3 + 3 - 1 = 5 with the ids set in
	 * the constructor, or -1 when there are no ids.
	 */
	@Override
	protected int getPanelLayoutId() {
		int pageIndex;
		int panelLayoutId;
		int[][] elementIds;

		elementIds = getPageElementIds();
		if (elementIds != null) {
			panelLayoutId = 0;
			for (pageIndex = 0; pageIndex < elementIds.length; pageIndex++) {
				panelLayoutId += elementIds[pageIndex].length;
			}

			panelLayoutId -= 1;
		} else {
			panelLayoutId = -1;
		}

		return panelLayoutId;
	}

	@Override
	protected boolean hasPlaceholder() {
		return false;
	}

	@Override
	protected int[] getPageLayouts() {
		return pageLayouts;
	}

	@Override
	protected int[][] getPageElementIds() {
		return pageElementIds;
	}

	@Override
	protected int[][] getContentBoxLayouts() {
		// Both variants keep two rows of three entries, matching pageElementIds index for index.
		return PPApplication.getDisplayType() == DisplayType.DISPLAY_PHONE ? new int[][] { {
				R.layout.content_box_news,
				R.layout.content_box_m310,
				R.layout.content_box_m310 },
				{ R.layout.content_box_m310,
						R.layout.content_box_m310,
						R.layout.content_box_news } } : new int[][] { {
				R.layout.content_box_m310,
				R.layout.content_box_m310,
				R.layout.content_box_m310 },
				{ R.layout.content_box_m310,
						R.layout.content_box_m310,
						R.layout.content_box_m310 } };
	}

}
