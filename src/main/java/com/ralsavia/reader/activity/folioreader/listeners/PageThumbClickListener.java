/*
 * Handles a tap on a page thumbnail by converting the tapped position through the article index
 * and asking the activity's navigation fragment to select the result.
 */
package com.ralsavia.reader.activity.folioreader.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.activity.folioreader.adapters.FolioPageView;
import com.ralsavia.reader.navigation.ArticleIndex;
import com.ralsavia.reader.navigation.NavigationFragment;

public class PageThumbClickListener implements AdapterView.OnItemClickListener {
		
	private final PPReaderActivity activity;
	private final NavigationFragment helper;
	private final ArticleIndex pageSource;
	private final FolioPageView adapter;
	
	public PageThumbClickListener(PPReaderActivity activity, NavigationFragment helper, ArticleIndex source, FolioPageView adapter) {
		this.activity = activity;
		this.helper = helper;
		this.pageSource = source;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The raw thumbnail position is not passed on; getVisibleIndexOf converts it first, and
		// that converted value is what selectIndex receives.
		int index = this.pageSource.getVisibleIndexOf(position);
		activity.getNavigationFragment().selectIndex(index, true);
	}

}
