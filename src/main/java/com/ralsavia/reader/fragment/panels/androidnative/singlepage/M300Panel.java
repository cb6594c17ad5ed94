/*
 * Single-page panel with four containers on a transparent background whose content boxes depend on
 * the display type reported by the application. Its section is enabled only while the last
 * container holds no child fragment, and it uses no placeholder.
 */
package com.ralsavia.reader.fragment.panels.androidnative.singlepage;

import android.graphics.Color;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.DisplayType;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.IssueFeed;

import java.util.List;

public class M300Panel extends SinglePageFragment {
	
	public static final List<String> pageNames	=	new M300NameList();

	@Override
	protected int getLayoutId() {
		return R.layout.panel_m300;
	}

	private final int[] elementIds = new int[] {R.id.panel_m300_element_1, R.id.panel_m300_element_2, R.id.panel_m300_element_3, R.id.panel_m300_element_4};
			

	public static M300Panel newInstance(IssueFeed feed, int orderId, boolean isVisible) {
		M300Panel f = new M300Panel();
		putPanelArguments(feed, orderId, isVisible, f);
		
		return f;
	}
	
	@Override
	protected int[] getContainerIds() {
		return elementIds;
	}


	@Override
	public int getBoxIndex(int i) {
		// On a tablet, element 1 gets the large news box and the others the m001 news box; on any
		// other display type every container gets the generic light box.
		DisplayType displayType = PPApplication.getDisplayType();
		
		int defIndex =	(DisplayType.DISPLAY_TABLET == displayType) ? 
                        R.layout.content_box_news_m001 :
		                R.layout.content_box_generic_light;
		
		// Non-tablet trace: defIndex starts as generic light, this step and the next keep it, and
		// the return yields it for every container.
		defIndex = (i != R.id.panel_m300_element_1) ? defIndex : R.layout.content_box_generic_light;
		
		defIndex = (i != R.id.panel_m300_element_1 && (DisplayType.DISPLAY_TABLET == displayType)) ? R.layout.content_box_news_m001 : defIndex;

		
		// Tablet trace: the step above set defIndex to the m001 box for the other containers, and
		// element 1 is answered here with the large box.
		return (i == R.id.panel_m300_element_1 && (DisplayType.DISPLAY_TABLET == displayType)) ? 
				R.layout.content_box_news_large : 
				defIndex;
	}
	
	@Override
	protected int getBackgroundColor2() {
		return Color.TRANSPARENT;
	}
	
	@Override
	protected boolean isSectionEnabled() {
		final int[] ids = getContainerIds();
		final int i = getPanelLayoutId();
		return getChildFragmentManager().findFragmentById(ids[i]) == null;
	}
	

	@Override
	protected int getPanelLayoutId() {
		// Four ids give index 3, the container isSectionEnabled checks.
		return elementIds.length - 1;
	}

	@Override
	protected boolean hasPlaceholder() {
		return false;
	}

}
