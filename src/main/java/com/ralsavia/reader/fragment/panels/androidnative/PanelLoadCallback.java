/*
 * Receives the first cache result for a native panel and turns it into panel state. A new
 * extracted folder is recorded and handed to the panel, a repeated or empty path counts as no
 * content, and an error shows an offline message.
 */
package com.ralsavia.reader.fragment.panels.androidnative;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.webview.ReaderEventListener;
import com.ralsavia.reader.util.image.ImageCallback;

import java.io.File;

class PanelLoadCallback extends ImageCallback {

	final BasePanelFragment panel;

	PanelLoadCallback(BasePanelFragment panelFragment) {
		panel = panelFragment;
	}

	@Override
	public void onProgress(int receivedBytes, int totalBytes) {
		// not implemented in this implementation
	}

	@Override
	public void onFileLoaded(String key, File file) {
		// A null or non-directory result is ignored, which leaves the spinner and wait messages
		// showing.
		if (file != null && file.isDirectory()) {
			// got extracted folder
			String panelPath = file.getAbsolutePath();
			if (TextUtils.isEmpty(panelPath)
					|| panelPath.equals(panel.extractedPath)) {
				panel.onNoContent();
			} else {
				panel.extractedPath = panelPath;
				FragmentActivity activity = panel.getActivity();
				// Tells a listening activity that the panel content exists, before the subclass
				// starts using it.
				if (activity != null && activity instanceof ReaderEventListener) {
					((ReaderEventListener) activity).onMessage("created",
							new Object());
				}
				panel.onContentLoaded(file);
				// Stops the root view from consuming touches, so the loaded content receives them.
				panel.rootView.setOnTouchListener(null);
			}
			// show loaded issue
			panel.clearLoadingViews();
			panel.loadIssue();
		}
	}

	@Override
	public void onError(String key, Exception e) {
		panel.clearLoadingViews();
		Activity act = panel.getActivity();
		if (act != null) {
			// The message needs resources from an attached activity; when the fragment is detached
			// only onLoadError runs.
			panel.showMessage(act.getResources().getString(
					R.string.reader_loadingErrorWhileOffline));
		}
		panel.onLoadError();
	}

}
