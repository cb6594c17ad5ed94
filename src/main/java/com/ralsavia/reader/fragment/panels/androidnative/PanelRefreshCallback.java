/*
 * Handles the follow-up cache request made by loadIssue and reloads the panel only when the folder
 * has changed.
 */
package com.ralsavia.reader.fragment.panels.androidnative;

import android.text.TextUtils;

import com.ralsavia.reader.util.image.ImageCallback;

import java.io.File;

class PanelRefreshCallback extends ImageCallback {

	final BasePanelFragment panel;

	PanelRefreshCallback(BasePanelFragment panelFragment) {
		panel = panelFragment;
	}

	@Override
	public void onProgress(int receivedBytes, int totalBytes) {
		// not implemented in this implementation
	}

	@Override
	public void onFileLoaded(String key, File file) {
		if (file != null) {
			// got extracted folder
			if (!TextUtils.isEmpty(panel.extractedPath)) {
				if (file.isDirectory()) {
					if (!panel.extractedPath.equals(file.getAbsolutePath())) {
						panel.extractedPath = file.getAbsolutePath();
						panel.onContentLoaded(file);
					}
				}
			}
		}
	}

}
