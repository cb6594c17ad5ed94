/*
 * Configures a one-page panel with six boxes on a black background, with the section and the
 * placeholder turned off. newInstance creates the panel and calls putPanelArguments with the feed,
 * panel index and animate flag. The constructor fills the single row of six element ids.
 * getContentBoxLayouts picks a layout for each of those six boxes by display type. The page names
 * come from AreaVideoNameList.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.DisplayType;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.IssueFeed;

import java.util.List;

public class Multipage100VideoPanel extends MultiPagePanel {
	public static final List<String> pageNames = new AreaVideoNameList();
	private final int[][] pageElementIds;

	public static Multipage100VideoPanel newInstance(IssueFeed issueFeed,
			int panelIndex, boolean animate) {
		Multipage100VideoPanel instance = new Multipage100VideoPanel();

		putPanelArguments(issueFeed, panelIndex, animate, instance);

		return instance;
	}

	public Multipage100VideoPanel() {
		super();
		// One row, so this panel always has a single page with six boxes.
		this.pageElementIds = new int[][] { {
				R.id.panel_m100_areavideo_areaphoto_element_1,
				R.id.panel_m100_areavideo_areaphoto_element_2,
				R.id.panel_m100_areavideo_areaphoto_element_3,
				R.id.panel_m100_areavideo_areaphoto_element_4,
				R.id.panel_m100_areavideo_areaphoto_element_5,
				R.id.panel_m100_areavideo_areaphoto_element_6 } };
	}

	@Override
	protected int getBackgroundColor2() {
		// Opaque black in ARGB.
		return 0xFF000000;
	}

	@Override
	protected boolean isSectionEnabled() {
		return false;
	}

	@Override
	protected int getPanelLayoutId() {
		// -1 is returned here in place of a computed layout id.
		return -1;
	}

	@Override
	protected boolean hasPlaceholder() {
		return false;
	}

	@Override
	protected int[] getPageLayouts() {
		return new int[] { R.layout.panel_m100_areavideo_areaphoto };
	}

	@Override
	protected int[][] getPageElementIds() {
		return pageElementIds;
	}

	@Override
	protected int[][] getContentBoxLayouts() {
		// Phones get icon boxes and other displays get generic boxes without a caption; each row
		// has six entries, one per element id at the same index.
		return PPApplication.getDisplayType() == DisplayType.DISPLAY_PHONE ? new int[][] { {
				R.layout.content_box_icon,
				R.layout.content_box_icon,
				R.layout.content_box_icon,
				R.layout.content_box_icon,
				R.layout.content_box_icon,
				R.layout.content_box_icon } }
				: new int[][] { {
				R.layout.content_box_generic_without_caption,
				R.layout.content_box_generic_without_caption,
				R.layout.content_box_generic_without_caption,
				R.layout.content_box_generic_without_caption,
				R.layout.content_box_generic_without_caption,
				R.layout.content_box_generic_without_caption } };
	}
}
