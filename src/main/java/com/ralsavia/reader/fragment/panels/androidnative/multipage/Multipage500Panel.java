/*
 * Configures a one-page panel with four boxes, a zero background colour, and the section and
 * placeholder turned off. newInstance stores the feed, panel index and animate flag through
 * putPanelArguments. Every box uses the same m500 layout on any display.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.model.IssueFeed;

import java.util.List;

public class Multipage500Panel extends MultiPagePanel {
	public static final List<String> pageNames = new Multipage500NameList();
	private final int[][] pageElementIds;

	public static Multipage500Panel newInstance(IssueFeed issueFeed,
			int panelIndex, boolean animate) {
		Multipage500Panel instance = new Multipage500Panel();

		putPanelArguments(issueFeed, panelIndex, animate, instance);
		return instance;
	}

	public Multipage500Panel() {
		super();
		// One row of four ids gives a single page with four boxes.
		this.pageElementIds = new int[][] { {
				R.id.panel_m500_page_element_1,
				R.id.panel_m500_page_element_2,
				R.id.panel_m500_page_element_3,
				R.id.panel_m500_page_element_4 } };
	}

	@Override
	protected int getBackgroundColor2() {
		return 0;
	}

	@Override
	protected boolean isSectionEnabled() {
		return false;
	}

	@Override
	protected int getPanelLayoutId() {
		return -1;
	}

	@Override
	protected boolean hasPlaceholder() {
		return false;
	}

	@Override
	protected int[] getPageLayouts() {
		return new int[] { R.layout.panel_m500_page };
	}

	@Override
	protected int[][] getPageElementIds() {
		return pageElementIds;
	}

	@Override
	protected int[][] getContentBoxLayouts() {
		// Four entries, one for each element id at the same index.
		return new int[][] { {
				R.layout.content_box_generic_m500,
				R.layout.content_box_generic_m500,
				R.layout.content_box_generic_m500,
				R.layout.content_box_generic_m500 } };
	}
}
