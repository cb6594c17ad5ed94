/*
 * Connects one archive row to the panel's selection mode. Outside selection mode, a tap opens the
 * issue through a read URL built from its publication and issue ids; inside it, a tap flips the
 * issue's selection. Each change is written to the issue, the row's overlay and the panel's delete
 * button together.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive.selection;

import android.view.View;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchivePanelFragment;
import com.ralsavia.reader.fragment.panels.androidnative.archive.adapter.IssueViewHolder;

public class SelectionClickListener implements View.OnClickListener, SelectionListener {
	
	ArchiveIssue issue;
	ArchivePanelFragment panel;
	IssueViewHolder viewHolder;
	
	public SelectionClickListener(IssueViewHolder viewHolder, ArchivePanelFragment panel, ArchiveIssue issue) {
		this.viewHolder = viewHolder;
		this.panel = panel;
		this.issue = issue;
	}

	@Override
	public void onSelectionModeChanged(boolean active) {
		// Only leaving selection mode does anything, and it clears the row; entering the mode
		// changes nothing.
		if (!active) {
			viewHolder.setSelectedState(false);
			onSelectedChanged(false);
		}
	}

	@Override
	public void onSelectedChanged(boolean selected) {
		issue.setSelected(selected);
		viewHolder.setSelectedState(selected);
		panel.updateDeleteButton();
	}

	@Override
	public void onClick(View v) {
		if (!panel.isSelectionMode()) {
			String readUrl = "ralsavia://read/" + issue.publicationId + "/" + issue.issueId;
			PPApplication.openUrl(panel.getActivity(), readUrl);
		} else {
			onSelectedChanged(!issue.isSelected());
		}
	}

}
