/*
 * Single-page dashboard with four containers on a black background, where the first container gets
 * the large generic box and the others the captioned one. The section is enabled only at position
 * 1, a placeholder is used, and the panel layout id is the last container's index.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

import android.graphics.Color;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.model.IssueFeed;

import java.util.List;

public class Dashboard2Panel extends SinglePageFragment {
	
	public static final List<String> dashboardNames	=	new Dashboard2NameList();

	@Override
	public int getLayoutId() {
		return R.layout.panel_dashboard_2;
	}

	private final int[] elementIds = new int[] {R.id.panel_dashboard_element_1,
			R.id.panel_dashboard_element_2,
			R.id.panel_dashboard_element_3,
			R.id.panel_dashboard_element_4};

	public static Dashboard2Panel newInstance(IssueFeed feed, int orderId, boolean isVisible) {
		Dashboard2Panel f = new Dashboard2Panel();
		putPanelArguments(feed, orderId, isVisible, f);
		
		return f;
	}

	@Override
	protected int[] getContainerIds() {
		return elementIds;
	}


	@Override
	public int getBoxIndex(int i) {		
		// The argument is a container view id; only element 1 maps to the large box.
		return (i == R.id.panel_dashboard_element_1) ? R.layout.content_box_generic_large : R.layout.content_box_generic_with_caption;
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
		// Four ids give 4 - 1 = 3, the index of the last container.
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
