/*
 * Two-page photo gallery panel whose first page holds a single element and whose second holds six,
 * each paired with the gallery content box for its page. It draws on a black background, disables
 * the section, reports no placeholder and returns a fixed panel layout id of -1. The static
 * pageNames list holds the one panel name this class covers.
 */
package com.ralsavia.reader.fragment.panels.androidnative.multipage;

import android.graphics.Color;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.model.IssueFeed;

import java.util.List;

public class Multipage100Panel extends MultiPagePanel {
	

	/**
	 * One-entry name list, static and shared by all instances.
	 */
	public static final List<String> pageNames	=	new PhotogalleryNameList();

	private final int[] pageLayouts = {R.layout.panel_m100_page_1,
			R.layout.panel_m100_page_2};

	/**
	 * Rows line up with pageLayouts and getContentBoxLayouts: one element on page one and six on
	 * page two.
	 */
	private final int[][] pageElementIds = new int[][] {{R.id.panel_m100_page_element_1}, 
		 {R.id.panel_m100_page_element_1, 
			R.id.panel_m100_page_element_2, 
			R.id.panel_m100_page_element_3, 
			R.id.panel_m100_page_element_4,
			R.id.panel_m100_page_element_5,
			R.id.panel_m100_page_element_6}};
	
	
	public static Multipage100Panel newInstance(IssueFeed feed, int orderId, boolean isVisible) {
		Multipage100Panel f = new Multipage100Panel();
		putPanelArguments(feed, orderId, isVisible, f);

		return f;
	}

	/**
	 * @return the pageLayouts
	 */
	@Override
	protected int[] getPageLayouts() {
		return pageLayouts;
	}

	/**
	 * @return the pageElementIds
	 */
	@Override
	protected int[][] getPageElementIds() {
		return pageElementIds;
	}

	/**
	 * @return the content box layouts of each page
	 */
	@Override
	protected int[][] getContentBoxLayouts() {
		// Built anew on each call; its six page-two entries match the six element ids.
		final int [][] pageContentBoxLayouts = {{R.layout.content_box_m100_photogallery_page1, }, 
				{R.layout.content_box_m100_photogallery_page2, 
				R.layout.content_box_m100_photogallery_page2, 
				R.layout.content_box_m100_photogallery_page2, 
				R.layout.content_box_m100_photogallery_page2,
				R.layout.content_box_m100_photogallery_page2,
				R.layout.content_box_m100_photogallery_page2}};		
		return pageContentBoxLayouts;
	}
	
	@Override
	protected int getBackgroundColor2() {
		return Color.BLACK;
	}
	
	@Override
	protected boolean isSectionEnabled() {
		return false;
	}

	@Override
	protected int getPanelLayoutId() {
		// Fixed at -1 instead of counted as in Multipage001Panel, where this panel's ids would
		// give 1 + 6 - 1 = 6.
		return -1;
	}

	@Override
	protected boolean hasPlaceholder() {
		return false;
	}
	
	
}
