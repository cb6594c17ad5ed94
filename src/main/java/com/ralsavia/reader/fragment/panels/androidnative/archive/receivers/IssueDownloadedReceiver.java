/*
 * Turns each issue-downloaded broadcast into an ArchiveIssue and adds it to the archive panel.
 * Until setReady(true) is called, arrivals are queued in pendingIssues. That call drains the queue
 * from its end, so queued issues reach the panel in reverse order: A, B, C are added as C, B, A.
 * setReady(false) only stops issues being added straight away.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchivePanelFragment;

import java.util.ArrayList;

public class IssueDownloadedReceiver extends BroadcastReceiver {

	private ArchivePanelFragment panel;
	private ArrayList<ArchiveIssue> pendingIssues;
	private boolean ready = false;

	public IssueDownloadedReceiver(ArchivePanelFragment panel) {
		this.panel = panel;
		pendingIssues = new ArrayList<ArchiveIssue>();
	}
	
	public void setReady(boolean ready) {
		this.ready = ready;
		if (ready==true) {
			while(pendingIssues.size()>0) {
				ArchiveIssue i = pendingIssues.remove(pendingIssues.size()-1);
				panel.addIssue(i);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String issueId = intent.getStringExtra("issueId");
		String issueName = intent.getStringExtra("issueName");
		String pubId = intent.getStringExtra("pubblicationId");
		String pubName = intent.getStringExtra("publicationName");
		// The ratio falls back to 1.4 when the intent carries no aspectRatio extra.
		Float imageAspectRatio = intent.getFloatExtra("aspectRatio", 1.4f);
		ArchiveIssue i = new ArchiveIssue(pubId, issueId, issueName, pubName, imageAspectRatio);
		if (ready == true) {
			panel.addIssue(i);
		} else {
			pendingIssues.add(i);
		}
	}

}
