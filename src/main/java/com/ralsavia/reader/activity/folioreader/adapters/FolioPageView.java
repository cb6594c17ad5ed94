/*
 * Subclass of the gallery adapter that keeps its count and items but draws each visible section as
 * a text row instead of an image.
 */
package com.ralsavia.reader.activity.folioreader.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsavia.reader.navigation.ArticleIndex;

/**
 * The table of contents: the shown sections, as the scrubber's strip has them, each a row with
 * its title and subtitle.
 */
public class FolioPageView extends GalleryAdapter {

	public FolioPageView(Context context, ArticleIndex index) {
		super(context, index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// The strip position is mapped to the section's index before its title and subtitle are
		// read. A null or empty subtitle leaves the row a single line.
		int page = index.getVisibleIndexOf(position);
		String subtitle = index.getSectionSubtitleAt(page);
		row.setPadding(16, 16, 16, 16);
		row.setText(index.getSectionTitleAt(page) + (subtitle != null && subtitle.length() > 0 ? "\n" + subtitle : ""));
		return row;
	}
}
