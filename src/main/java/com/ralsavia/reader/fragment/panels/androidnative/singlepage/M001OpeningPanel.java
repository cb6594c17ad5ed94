/*
 * Single-page opening panel with four containers on a transparent background, where the first
 * shows the large news box and the rest the m001 news box. The section counts as enabled only
 * while no child fragment occupies the last container, and no placeholder is used.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

import android.graphics.Color;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.model.IssueFeed;

import java.util.List;

public class M001OpeningPanel extends SinglePageFragment {
	
	public static final List<String> pageNames	=	new M001NameList();

	@Override
	protected int getLayoutId() {
		return R.layout.panel_m001;
	}

	private final int[] elementIds = new int[] {R.id.panel_m001_element_1, R.id.panel_m001_element_2, R.id.panel_m001_element_3, R.id.panel_m001_element_4};
			

	public static M001OpeningPanel newInstance(IssueFeed feed, int orderId, boolean isVisible) {
		M001OpeningPanel f = new M001OpeningPanel();
		putPanelArguments(feed, orderId, isVisible, f);
		
		return f;
	}
	
	@Override
	protected int[] getContainerIds() {
		return elementIds;
	}


	@Override
	public int getBoxIndex(int i) {
		// i is a container view id; only element 1 maps to the large box.
		return (i == R.id.panel_m001_element_1) ? R.layout.content_box_news_large : R.layout.content_box_news_m001;
	}
	
	@Override
	protected int getBackgroundColor2() {
		return Color.TRANSPARENT;
	}
	
	@Override
	protected boolean isSectionEnabled() {
		// The panel layout id, 3 here, indexes the last container, and the check asks the child
		// fragment manager whether a fragment is attached there.
		final int[] ids = getContainerIds();
		final int i = getPanelLayoutId();
		return getChildFragmentManager().findFragmentById(ids[i]) == null;
	}
	

	@Override
	protected int getPanelLayoutId() {
		return elementIds.length - 1;
	}

	@Override
	protected boolean hasPlaceholder() {
		return false;
	}

}
