/*
 * Holds one archive row's views: a cover, a name, a translucent overlay and a checkmark icon. The
 * overlay and the checkmark together show selection. All three image views share one click
 * listener, so a tap anywhere on the cover area reaches it.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.fragment.panels.androidnative.archive.selection.SelectionClickListener;

public class IssueViewHolder extends RecyclerView.ViewHolder {
	
	private TextView nameView;
	private ImageView cover;
	private ImageView selectedIcon;
	private ImageView translucent;

	IssueViewHolder(final View itemView, final Drawable checkmark) {
		super(itemView);

		cover =  (ImageView) itemView.findViewById(R.id.iv_issue_item_cover);
		translucent = (ImageView) itemView.findViewById(R.id.iv_issue_item_translucent);
		selectedIcon = (ImageView) itemView.findViewById(R.id.iv_issue_item_selected);
		// The checkmark drawable is set once here, and only its visibility changes later.
		selectedIcon.setImageDrawable(checkmark);
		nameView = (TextView) itemView.findViewById(R.id.tv_issue_item_name);
		
		
	}

	public ImageView getCover() {
		return cover;
	}

	public void setClickListener(SelectionClickListener listener) {
		cover.setOnClickListener(listener);
		translucent.setOnClickListener(listener);
		selectedIcon.setOnClickListener(listener);
	}

	public void setSelectedState(boolean selected) {
		if (selected) {
			translucent.setVisibility(View.VISIBLE);
			selectedIcon.setVisibility(View.VISIBLE);
		} else {
			// GONE is used rather than INVISIBLE, so the hidden overlay and icon take no layout
			// space.
			translucent.setVisibility(View.GONE);
			selectedIcon.setVisibility(View.GONE);
		}
	}

	public TextView getNameView() {
		return nameView;
	}

}
