/*
 * Feeds a RecyclerView with archived issues and binds each row's cover, name and selection
 * handling. Each bind cancels the row's unfinished cover task, starts a ThumbnailTask for the new
 * issue, and registers a new SelectionClickListener in the SelectionTracker at that position, so
 * tracker slots follow adapter positions. Selection is stored on the ArchiveIssue objects.
 * Counting and select-all read the list, while the tracker pushes changes to the rows that are
 * bound. After setIssues the caller needs refresh so that views and tracker slots are rebuilt.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive.adapter;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchivePanelFragment;
import com.ralsavia.reader.fragment.panels.androidnative.archive.loader.ThumbnailTask;
import com.ralsavia.reader.fragment.panels.androidnative.archive.selection.SelectionClickListener;
import com.ralsavia.reader.model.archive.IssueEntry;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.imaging.MenuIconLoader;

import java.util.ArrayList;

public class IssueArchiveAdapter extends RecyclerView.Adapter {
	
	/**
	 * The same width goes into the page service URL and into the thumbnail task.
	 */
	private static final int THUMBNAIL_WIDTH = 400;
	
	private ArrayList<ArchiveIssue> issues;
	private SelectionTracker selectionTracker;
	private ArchivePanelFragment panel;
	private int backgroundColor;
	private Drawable selectedIcon;
	

	public IssueArchiveAdapter(ArchivePanelFragment panel, ArrayList<ArchiveIssue> issues) {
		
		this.panel = panel;
		this.issues = issues;
		
		// The checkmark drawable is loaded once here and shared by every view holder this adapter
		// creates.
		String controlPath = String.format("%s/assets/check.png", PPUtilities.getHomeFolderPath());
		selectedIcon = new MenuIconLoader(panel.getResources()).loadDrawable(controlPath, 24);
		
		selectionTracker = new SelectionTracker(panel);
		
		backgroundColor = panel.getResources().getColor(R.color.dkgray);
		
	}
	
	/**
	 * Tracker slots are dropped because the rebind that follows registers new listeners for every
	 * visible position.
	 */
	public void refresh() {
		notifyDataSetChanged();
		selectionTracker.clear();
	}

	public void removeItem(int adapterPosition) {
		// Removing the slot shifts later listeners down one place, which matches the positions the
		// RecyclerView now gives those rows.
		notifyItemRemoved(adapterPosition);
		selectionTracker.remove(adapterPosition);
	}

	public void insertItem(int adapterPosition, ArchiveIssue archiveIssue) {
		notifyItemInserted(adapterPosition);
		
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.issue_item, viewGroup, false);
		return new IssueViewHolder(v, selectedIcon);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

		ImageView imageView = ((IssueViewHolder)viewHolder).getCover();
        // The cover is blanked to the background color before loading, so a recycled row never
        // shows the previous issue's image.
        imageView.setBackgroundColor(backgroundColor);
        imageView.setImageDrawable(null);
		
		final ArchiveIssue issue = issues.get(position);
		
		String url = PPUtilities.buildPagesServiceUrl(issue.publicationId, issue.issueId, THUMBNAIL_WIDTH);
		
		// The tag holds the task last started for this ImageView. An unfinished one is cancelled
		// so that a late result for an older issue cannot land in a recycled row.
		ThumbnailTask thumbnailTask = (ThumbnailTask) imageView.getTag();
        if (thumbnailTask != null && thumbnailTask.getStatus() != AsyncTask.Status.FINISHED) {
            thumbnailTask.cancel(true);
        }

        thumbnailTask = new ThumbnailTask(
        		url, 
        		(IssueViewHolder) viewHolder, 
        		THUMBNAIL_WIDTH,
        		issue);
        imageView.setTag(thumbnailTask);
        thumbnailTask.execute();
        
        String name = issue.issueName.toUpperCase();
        ((IssueViewHolder) viewHolder).getNameView().setText(name);
		
        final SelectionClickListener clickListener = new SelectionClickListener(
        		(IssueViewHolder) viewHolder, 
        		panel, 
        		issue);
        ((IssueViewHolder) viewHolder).setClickListener(clickListener);
        
		// This replaces whatever listener an earlier bind registered at this position.
		selectionTracker.register(clickListener, position);
		
	}

	@Override
	public int getItemCount() {
		return issues.size();
	}

	public void notifySelectionMode() {
		selectionTracker.notifySelectionMode();
	}

	public int countSelected() {
		int count = 0;
		for (ArchiveIssue i : issues) {
			if (i != null && i.isSelected()) {
				count ++;
			}
		}
		return count;
	}

	public int toggleSelectAll() {
		// Everything is selected unless every issue is already selected. With 3 of 5 selected, all
		// become selected; with 5 of 5, all are cleared; an empty list gives false. The return
		// value is the number of bound listeners notified, not the number of issues.
		boolean select = !(countSelected() == issues.size());
		for (ArchiveIssue i : issues) {
			i.setSelected(select);
		}
		return selectionTracker.setAllSelected(select);
	}

	public ArrayList<IssueEntry> getSelectedIssues() {
		ArrayList<IssueEntry> selectedIssues = new ArrayList<IssueEntry>();
		for (ArchiveIssue i : issues) {
			if (i.isSelected()) {
				selectedIssues.add(i);
			}
		}
		return selectedIssues;
	}

	public void setIssues(ArrayList<ArchiveIssue> result) {
		issues = result;
	}

}
