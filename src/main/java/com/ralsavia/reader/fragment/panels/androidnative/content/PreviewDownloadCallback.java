package com.ralsavia.reader.fragment.panels.androidnative.content;

import com.ralsavia.reader.util.image.ImageCallback;

import java.io.File;

/**
 * Receives the one-item feed downloaded for the preview and passes the file to parseFeedFile; on
 * error, only the base handler runs.
 */
class PreviewDownloadCallback extends ImageCallback {
	final IssuePreviewFragment owner;

	PreviewDownloadCallback(IssuePreviewFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFileLoaded(String url, File result) {
		owner.parseFeedFile(owner.publicationId, result);
	}

	@Override
	public void onError(String url, Exception e) {
		super.onError(url, e);
	}
}
