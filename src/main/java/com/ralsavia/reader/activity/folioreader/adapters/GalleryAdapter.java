/*
 * Adapter over the visible sections of the article index. Count, items and images are all looked
 * up by visible position, and each cell is an ImageView of fixed size.
 */
package com.ralsavia.reader.activity.folioreader.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.navigation.ArticleIndex;

/**
 * The scrubber's strip: the image of each section shown in it.
 */
public class GalleryAdapter extends BaseAdapter {

	final Context context;
	final ArticleIndex index;

	public GalleryAdapter(Context context, ArticleIndex index) {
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
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// Each cell is 60 by 80 dp, converted to pixels, with the image fitted inside at its own
		// aspect ratio. The layout params are set again on a recycled view too.
		image.setLayoutParams(new Gallery.LayoutParams(PPApplication.dpToPx(60), PPApplication.dpToPx(80)));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageURI(index.getVisibleImageUri(position));
		return image;
	}
}
