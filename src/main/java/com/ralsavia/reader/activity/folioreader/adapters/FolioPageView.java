package com.ralsavia.reader.activity.folioreader.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsavia.reader.navigation.ArticleIndex;

/**
 * The table of contents: a row each for the shown sections, with title and subtitle.
 */
public class FolioPageView extends BaseAdapter {

	final Context context;
	final ArticleIndex index;

	public FolioPageView(Context context, ArticleIndex index) {
		this.context = context;
		this.index = index;
	}

	@Override
	public int getCount() {
		return index.getVisibleSectionCount();
	}

	@Override
	public Object getItem(int position) {
		return index.getVisibleSectionItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int page = index.getVisibleIndexOf(position);
		String subtitle = index.getSectionSubtitleAt(page);
		row.setPadding(16, 16, 16, 16);
		row.setText(index.getSectionTitleAt(page) + (subtitle != null && subtitle.length() > 0 ? "\n" + subtitle : ""));
		return row;
	}
}
