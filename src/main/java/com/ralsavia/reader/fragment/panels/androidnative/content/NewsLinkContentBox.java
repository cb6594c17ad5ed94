/*
 * Content box that shows a news link's title and an optional caption.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.model.content.IssueSource;
import com.ralsavia.reader.view.PPTextView2;

public class NewsLinkContentBox extends GenericContentBoxFragment {

	public static NewsLinkContentBox newInstance(IssueSource el,
			String sectionId, boolean allowPlaceholders) {
		NewsLinkContentBox box = new NewsLinkContentBox();
		// Always created with box index 0.
		setupFragment(el, sectionId, box, 0, allowPlaceholders);
		return box;
	}

	@Override
	protected void setupTouch(ViewGroup contentBoxLayout) {
		super.setupTouch(contentBoxLayout);
		// default title and caption
		PPTextView2 captView = (PPTextView2) contentBoxLayout
				.findViewById(R.id.content_box_caption);
		PPTextView2 titleView = (PPTextView2) contentBoxLayout
				.findViewById(R.id.content_box_title);

		if (captView != null) {
			// The caption is upper-cased, and its view is made visible and filled only when the
			// caption is non-empty; otherwise the view keeps the visibility set in the layout.
			String caption = getCaption().toUpperCase();
			if (!TextUtils.isEmpty(caption)) {
				captView.setVisibility(View.VISIBLE);
				captView.setText(caption);
			}
		}
		// Unlike the caption view, the title view is not null-checked and is always set, so the
		// layout must contain it.
		titleView.setText(getTitle());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout contentBoxLayout = (RelativeLayout) inflater.inflate(
				R.layout.content_box_newslink, container, false);
		// Text is filled right after inflation, before the view is returned.
		setupTouch(contentBoxLayout);

		return contentBoxLayout;
	}
}
