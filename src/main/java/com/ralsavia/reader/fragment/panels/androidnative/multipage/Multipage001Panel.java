/*
 * Two-page multipage panel whose first page uses the panel_m001 layout with one element in an m001
 * content box, while its second page has four elements, each in a generic light box. It has a
 * transparent background, keeps the section enabled, uses no placeholder and derives its panel
 * layout id from the element total.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import android.graphics.Color;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.model.IssueFeed;

public class Multipage001Panel extends MultiPagePanel {

	/**
	 * Stores feed, order id and visibility as the fragment's arguments through the shared helper.
	 */
	public static Multipage001Panel newInstance(IssueFeed feed, int orderId, boolean isVisible) {
		Multipage001Panel f = new Multipage001Panel();
		putPanelArguments(feed, orderId, isVisible, f);
		
		return f;
	}

	@Override
	protected int[] getPageLayouts() {
		final int[] pageLayouts = {	R.layout.panel_m001, 
									R.layout.panel_m001_page_2};

		return pageLayouts;
	}


	@Override
	protected int[][] getPageElementIds() {

		final int [][] pageElementIds = { 
														{R.id.panel_m001_element_1}, 
														{R.id.panel_m001_element_1, R.id.panel_m001_element_2, R.id.panel_m001_element_3, R.id.panel_m001_element_4}
													};

		return pageElementIds;
	}


	@Override
	protected int[][] getContentBoxLayouts() {

		// Rows match getPageElementIds one to one: one box for page one and four for page two.
		final int [][] pageContentBoxLayouts = {{R.layout.content_box_m001, }, 
				{R.layout.content_box_generic_light, 
				R.layout.content_box_generic_light, 
				R.layout.content_box_generic_light, 
				R.layout.content_box_generic_light}};		
		return pageContentBoxLayouts;
	}
	
	@Override
	protected int getBackgroundColor2() {
		return Color.TRANSPARENT;
	}


	@Override
	protected boolean isSectionEnabled() {
		return true;
	}

	@Override
	protected int getPanelLayoutId() {
		// Counts the element ids across all pages and subtracts one, so 1 + 4 = 5 elements gives
		// 4; without element ids it returns -1.
		int fillableElementsCount = 0;
		int[][] elements = getPageElementIds();
		if(elements != null) {
			for(int i=0; i<elements.length; i++)
				fillableElementsCount += elements[i].length;
			fillableElementsCount--;
		} else {
			fillableElementsCount = -1;
		}
		
		return fillableElementsCount;
	}

	
	@Override
	protected boolean hasPlaceholder() {
		return false;
	}

}
