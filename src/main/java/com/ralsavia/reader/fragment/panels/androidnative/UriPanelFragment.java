/*
 * Native panel that takes its content location from query parameters of its content URL. It parses
 * the loaded folder into an issue list, which subclasses then display.
 */
package com.ralsavia.reader.fragment.panels.androidnative;

import android.net.Uri;

import com.ralsavia.reader.model.content.IssueSourceList;

import java.io.File;

public abstract class UriPanelFragment extends BasePanelFragment {

	protected abstract boolean isSectionEnabled();

	protected abstract int getPanelLayoutId();

	protected abstract boolean hasPlaceholder();

	protected abstract void onIssueLoaded();

	protected File getContentFile() {
		return contentFile;
	}

	protected IssueSourceList getIssue() {
		return issue;
	}

	/**
	 * Load failures already show a message through PanelLoadCallback; nothing more happens here.
	 */
	@Override
	protected void onLoadError() {
		// ignore
	}

	String filename;
	String xpath;
	private File contentFile;
	IssueSourceList issue;
	private String host;
	private String sectionId;

	public String getPanelHost() {
		return host;
	}

	public String getSectionId() {
		return sectionId;
	}

	@Override
	protected void onContentLoaded(File panelFile) {
		contentFile = panelFile;
		// Runs the parse in the background; onIssueLoaded follows on the UI thread if the parse
		// yields a list.
		new IssueLoadTask(this, panelFile).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume. The path parameter becomes the cache key, filename and xpath drive
		// IssueLoadTask, and loading starts again.
		String contentUrl = getContentUrl();
		Uri uri = Uri.parse(contentUrl);
		String path = uri.getQueryParameter("path");
		xpath = uri.getQueryParameter("xpath");
		filename = uri.getQueryParameter("filename");
		sectionId = uri.getQueryParameter("sectionId");
		host = uri.getHost();
		resolveTrackId(path);
		startLoading();
	}
}
