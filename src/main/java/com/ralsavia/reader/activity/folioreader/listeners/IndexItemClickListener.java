/*
 * Forwards a tap on an index row to the navigation fragment, which selects the index at the tapped
 * row position, with the true flag passed through unchanged.
 */
package com.ralsavia.reader.activity.folioreader.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.ralsavia.reader.navigation.NavigationFragment;

public class IndexItemClickListener implements AdapterView.OnItemClickListener {
		
	private final NavigationFragment selector;
	
	public IndexItemClickListener(NavigationFragment selector) {
		this.selector = selector;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		selector.selectIndex(position, true);
	}

}
