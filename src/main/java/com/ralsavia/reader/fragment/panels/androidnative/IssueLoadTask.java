/*
 * Parses the panel's issue description off the UI thread and reports back on the UI thread. It
 * reads the file named by the panel's filename inside the loaded content folder, using the panel's
 * xpath.
 */
package com.ralsavia.reader.fragment.panels.androidnative;

import android.os.AsyncTask;

import com.ralsavia.reader.model.content.IssueSourceList;

import java.io.File;

class IssueLoadTask extends AsyncTask<Void, Void, Void> {

	final UriPanelFragment panel;
	final File contentFile;

	IssueLoadTask(UriPanelFragment panelFragment, File panelFile) {
		panel = panelFragment;
		contentFile = panelFile;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		panel.issue = IssueSourceList.parse(new File(contentFile, panel.filename), 
				panel.xpath
				);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// A parse that yields null leaves the panel without any notification.
		if (panel.issue != null) {
			// show loaded issue
			panel.onIssueLoaded();
		}
	}
}
