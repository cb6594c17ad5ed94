/*
 * Single-page dashboard with seven containers on a black background, each filled with the
 * captioned generic content box. The section is enabled only at position 1, the panel uses a
 * placeholder, and its panel layout id is the index of the last container.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

import android.graphics.Color;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.model.IssueFeed;

import java.util.List;

public class Dashboard1Panel extends SinglePageFragment {
	
	public static final List<String> dashboardNames	=	new Dashboard1NameList();

	@Override
	protected int getLayoutId() {
		return R.layout.panel_dashboard_1;
	}

	/**
	 * Order matters: getPanelLayoutId reports the last index of this array.
	 */
	private final int[] elementIds = new int[] {R.id.panel_dashboard_element_1,
			R.id.panel_dashboard_element_2, R.id.panel_dashboard_element_3,
			R.id.panel_dashboard_element_4, R.id.panel_dashboard_element_5,
			R.id.panel_dashboard_element_6, R.id.panel_dashboard_element_7};
			

	public static Dashboard1Panel newInstance(IssueFeed feed, int orderId, boolean isVisible) {
		Dashboard1Panel f = new Dashboard1Panel();
		putPanelArguments(feed, orderId, isVisible, f);
		
		return f;
	}
	
	@Override
	protected int[] getContainerIds() {
		return elementIds;
	}


	@Override
	public int getBoxIndex(int i) {
		// The container id passed in is ignored, so every container gets the same box.
		return R.layout.content_box_generic_with_caption;
	}
	
	@Override
	protected int getBackgroundColor2() {
		return Color.BLACK;
	}
	
	@Override
	protected boolean isSectionEnabled() {
		return getPosition() == 1;
	}
	

	@Override
	protected int getPanelLayoutId() {
		// Seven ids give 7 - 1 = 6, the index of the last container.
		int fillableElementsCount = -1;
		int[] elements = elementIds;
		if(elements != null) {
			fillableElementsCount = elements.length - 1;
		}
		
		return fillableElementsCount;
	}

	@Override
	protected boolean hasPlaceholder() {
		return true;
	}
}
