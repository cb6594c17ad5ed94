package com.ralsavia.reader.fragment.panels.androidnative.archive;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.dialog.DeletingDialog;
import com.ralsavia.reader.fragment.dialog.YesNoDialog;
import com.ralsavia.reader.fragment.panels.PanelFragment;
import com.ralsavia.reader.fragment.panels.androidnative.archive.adapter.IssueArchiveAdapter;
import com.ralsavia.reader.fragment.panels.androidnative.archive.receivers.IssueDownloadedReceiver;
import com.ralsavia.reader.model.IssueFeed;
import com.ralsavia.reader.model.archive.ArchiveCallback;
import com.ralsavia.reader.model.archive.ArchiveStore;
import com.ralsavia.reader.model.archive.IssueEntry;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.imaging.MenuIconLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Panel showing downloaded issues in a grid, with a selection mode for deleting them.
 */
public class ArchivePanelFragment extends PanelFragment implements ArchiveCallback<ArrayList<ArchiveIssue>> {

	public final static List<String> archiveSections = new ArchiveSectionList();

	private ProgressBar progressBar;

	private LinearLayout contentLayout;

	private RecyclerView issuesList;

	IssueArchiveAdapter adapter;

	private TextView emptyText;

	private Button selectAllButton;
	private Button modifyButton;
	ImageButton deleteButton;

	private Drawable trashIcon;
	Drawable trashIconOff;

	ArrayList<ArchiveIssue> issues;

	IssueDownloadedReceiver downloadReceiver;

	/**
	 * The store is static and is set in newInstance, or in onCreate if a fragment was recreated
	 * without it.
	 */
	private static ArchiveStore issueStore;

	private boolean selectionMode = false;

	private void loadTrashIcons() {
		if (trashIcon == null) {
			trashIcon = resolveTrackId("trash-icon.png");
		}
		if (trashIconOff == null) {
			trashIconOff = resolveTrackId("trash-icon-off.png");
		}

		// set min height and width
		if (trashIcon != null) {
			int h = trashIcon.getIntrinsicHeight();
			deleteButton.setMinimumWidth(h);
		}
	}

	/**
	 * The receiver is turned off before deleting so download broadcasts do not change the list
	 * while files are removed.
	 */
	final void performDelete() {
		// stop the receiver from updating views (due to manual remove)
		downloadReceiver.setReady(false);
		// get the issues to remove
		ArrayList<IssueEntry> selectedIssues = adapter.getSelectedIssues();
		// keep old size
		int oldLastIndex = selectedIssues.size();
		// perform removal of the files
		showWaitDialog();
		issueStore.deleteIssues(selectedIssues, new DeleteConfirmCallback(this, oldLastIndex, selectedIssues));
	}

	final void confirmDelete() {
		// get selection count
		int selectedCount = adapter.countSelected();
		// show confirmation dialog first
		YesNoDialog dialog = new DeleteConfirmDialog(this);
		String title = "";
		String message = "";
		// When every issue is selected, the delete-all wording is used instead of the plural count
		// wording.
		if(selectedCount == issues.size()) {
			title = getResources().getString(R.string.ra_dialog_deleteall_title);
			message = getResources().getString(R.string.ra_dialog_deleteall_msg);
		} else {
			title = getResources().getQuantityString(R.plurals.ra_dialog_delete_n_issues_title, selectedCount);
			// selectedCount is passed twice: once to pick the plural form and once as the format
			// argument.
			message = getResources().getQuantityString(R.plurals.ra_dialog_delete_n_issues_msg, selectedCount, selectedCount);
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("msg", message);
		dialog.setArguments(bundle);
		dialog.show(getActivity().getSupportFragmentManager(), "dialog_yes_no");
	}

	// show dialog
	private void showWaitDialog() {
		FragmentActivity activity = getActivity();
		DeletingDialog dialog = new DeletingDialog();
		dialog.show(activity.getSupportFragmentManager(), "wait_deleting_dialog");
	}

	// dismiss dialog
	final void dismissWaitDialog() {
		FragmentActivity activity = getActivity();
		// The tag must match the one used in showWaitDialog. If the dialog is already gone,
		// nothing is dismissed.
		DialogFragment dialogFragmentByTag = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("wait_deleting_dialog");
		if (dialogFragmentByTag != null) {
			dialogFragmentByTag.dismiss();
		}
	}

	final void updateSelectAllText() {
		// get text and require to change
		if (adapter.countSelected() == issues.size()) {
			selectAllButton.setText(getResources().getText(R.string.deselect_all));
		} else {
			selectAllButton.setText(getResources().getText(R.string.select_all));
		}
	}

	public static ArchivePanelFragment newInstance(IssueFeed feed, int orientationId, boolean useSinglePage) {
		ArchivePanelFragment fragment = new ArchivePanelFragment();
		putPanelArguments(feed, orientationId, useSinglePage, fragment);
		// set archive store
		issueStore = PPApplication.getInstance().getArchive();
		// return fragment
		return fragment;
	}

	/**
	 * Walks the list, sorted by descending id, and stops at the first entry whose id is less than
	 * the new id. If none is less, it returns the size, so the new issue is placed after the
	 * final entry. Example: ids [c, a] with new id d gives 0.
	 */
	private int findInsertIndex(ArchiveIssue issue) {

		int bestIndex = 0;

		// let's find out which is the best index for insertion
		if (issues != null && issues.size() > 0) {
			String issueId = issue.issueId;
			for (int i = 0; i < issues.size(); i++) {
				// if it's greater than the current insert it here, otherwise
				// continue to see the other entries
				if (issueId.compareTo(issues.get(i).issueId) > 0) {
					bestIndex = i;
					break;
				} else {
					bestIndex = i + 1;
				}
			}
		}
		// return the best index
		return bestIndex;

	}

	@Override
	public void onLoadStarted() {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, float arg2) {
	}

	/**
	 * An empty list is rebuilt in full; otherwise the issue is inserted and only that row is
	 * notified.
	 */
	public void addIssue(ArchiveIssue issue) {
		// if we don't have any issues let's init the list
		if (issues == null) {
			issues = new ArrayList<ArchiveIssue>();
		}
		// check whether we have any issue in our list
		if (issues.size() == 0) {
			// just add it and update the entire list
			issues.add(issue);
			updateIssueList();
		} else {
			// check the index where we need to add it,
			// place this new issue there and then notify
			// the adapter
			int insertIndex = findInsertIndex(issue);
			// add it to the issue list
			issues.add(insertIndex, issue);
			// notify the adapter
			adapter.insertItem(insertIndex, issue);
		}
	}

	private Drawable resolveTrackId(String iconName) {

		Resources res = getResources();
		// The icon name is concatenated into the format string, so any '%' in it would be read as
		// a format specifier.
		String iconFilePath = String.format("%s/assets/" + iconName, PPUtilities.getHomeFolderPath());
		MenuIconLoader l = new MenuIconLoader(res);
		return l.loadDrawable(iconFilePath, 24);
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateIssueList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// notify first
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// create receiver
		downloadReceiver = new IssueDownloadedReceiver(this);
		if (issueStore == null) {
			issueStore = PPApplication.getInstance().getArchive();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.panel_archive, container, false);
		v.setBackgroundColor(Color.BLACK);
		progressBar = (ProgressBar) v.findViewById(R.id.pb_archivepanel_progressbar);

		deleteButton = (ImageButton) v.findViewById(R.id.ib_archivepanel_delete);
		// The lookup is repeated.
		deleteButton = (ImageButton) v.findViewById(R.id.ib_archivepanel_delete);
		// Icons must load after deleteButton is found, because loadTrashIcons sets its minimum
		// width.
		loadTrashIcons();
		deleteButton.setOnClickListener(new DeleteClickListener(this));

		selectAllButton = (Button) v.findViewById(R.id.btn_archivepanel_select_all);
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));

		modifyButton = (Button) v.findViewById(R.id.btn_archivepanel_modify);
		modifyButton.setOnClickListener(new ModifyClickListener(this));

		contentLayout = (LinearLayout) v.findViewById(R.id.ll_archivepanel_content);
		emptyText = (TextView) v.findViewById(R.id.tv_archivepanel_no_issue);

		issuesList = (RecyclerView) v.findViewById(R.id.rv_archivepanel_issues);
		// set has fixed size (maximizing performance)
		issuesList.setHasFixedSize(true);

		// Issues that arrived before the view existed are shown now.
		if (issues != null) {
			updateIssueList();
		}

		return v;
	}

	@Override
	public void onArchiveLoaded(ArrayList<ArchiveIssue> issueList) {
		// keep reference of the issues
		issues = issueList;
		// sort them
		if (issues != null && issues.size() > 0) {
			// Sorts by issue id in descending order; the comparator's name refers to dates.
			Collections.sort(issues, new IssueDateComparator(this));
		}
		// update list on ui thread
		if (getView() != null) {
			// Posted to the view so the update runs on the UI thread; if there is no view yet,
			// onCreateView shows the list later.
			getView().post(new RefreshRunnable(this));
		}
		downloadReceiver.setReady(true);
	}

	public void refreshIssues() {
		// trigger a reload request; the receiver
		// is activated again within the onIssuesLoaded method
		issueStore.requestIssueList(this);
	}

	public void updateIssueList() {

		contentLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);

		if (issues != null && issues.size() > 0) {
			emptyText.setVisibility(View.GONE);
			View rl = contentLayout.findViewById(R.id.ll_archivepanel_downloadedissues);
			rl.setVisibility(View.VISIBLE);

			Configuration config = getActivity().getResources().getConfiguration();
			boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
			// Grid has 5 columns in landscape and 4 otherwise; a new layout manager is set on
			// every refresh.
			int columnCount = landscape ? 5 : 4;

			// Enable layout as a GridLayoutManager
			GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount,
					GridLayoutManager.VERTICAL, false);
			issuesList.setLayoutManager(layoutManager);

			if (adapter == null) {
				adapter = new IssueArchiveAdapter(this, issues);
				issuesList.setAdapter(adapter);
			} else {
				adapter.setIssues(issues);
				adapter.notifyDataSetChanged();
			}

		} else {
			contentLayout.findViewById(R.id.ll_archivepanel_downloadedissues).setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
		// The receiver is reactivated after every refresh, including the refresh after deleting
		// everything.
		downloadReceiver.setReady(true);
	}

	@Override
	public void onPanelHidden() {
	}
	
	@Override
	public void onPanelShown(boolean requestBarConfigResolution) {
	}

	@Override
	public void notifyAdvReady() {
	}

	@Override
	public void onPanelVisible() {
	}

	@Override
	public void onPanelReset2() {
	}


	@Override
	public void pauseWebPage() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// load the issues when visible
		if (isSelected()) {
			refreshIssues();
		}
	}

	@Override
	public void onPanelClosed() {
	}

	/**
	 * Entering selection mode resets the select-all label and shows the delete button in its off
	 * state.
	 */
	public void toggleSelectionMode() {
		// just toggle it
		selectionMode = !selectionMode;
		if (selectionMode) {
			modifyButton.setText(R.string.cancel);
			selectAllButton.setText(getResources().getText(R.string.select_all));
			selectAllButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setImageDrawable(trashIconOff);
		} else {
			modifyButton.setText(R.string.modify);
			selectAllButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}
		// refresh the adapter
		adapter.notifySelectionMode();
	}

	public void updateDeleteButton() {
		if (adapter.countSelected() > 0) {
			deleteButton.setEnabled(true);
			deleteButton.setImageDrawable(trashIcon);
		} else {
			deleteButton.setEnabled(false);
			deleteButton.setImageDrawable(trashIconOff);
		}
		updateSelectAllText();
	}

	@Override
	public void onTitleChanged(String issueName) {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		LocalBroadcastManager bm = LocalBroadcastManager.getInstance(getActivity());

		// The receiver is registered only while visible. Unregistering assumes it was registered
		// before.
		if (isVisibleToUser) {
			// notify this
			Intent i = new Intent("com.ralsavia.reader.util.home.internalPageChange");
			i.putExtra("bc_calling_time", System.currentTimeMillis());
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);

			refreshIssues();
			bm.registerReceiver(downloadReceiver, new IntentFilter("com.ralsavia.archive.NEW_ISSUE_DOWNLOADED"));
		} else {
			// if we were in selection mode reset it
			if (selectionMode) {
				toggleSelectionMode();
			}
			bm.unregisterReceiver(downloadReceiver);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
