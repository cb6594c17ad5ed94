/*
 * Applies one progress snapshot to DownloadProgressFragment's views on the UI thread, where
 * updateProgress posts it. At exactly 100 it hides the download label container and, if the panel
 * is visible, asks the navigation handler to open the issue.
 */
package com.ralsavia.reader.fragment;

import android.view.View;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.view.PPTextView;

class ProgressUpdateRunnable implements Runnable {

    private final DownloadProgressFragment fragment;
    private final int progress;
    private final String label;

    ProgressUpdateRunnable(DownloadProgressFragment fragment, final int progress, final String label) {
        this.fragment = fragment;
        this.progress = progress;
        this.label = label;
    }

    @Override
    public void run() {
        if (this.fragment.progressBar != null) {
            this.fragment.progressBar.setIndeterminate(false);
            this.fragment.progressBar.setProgress(progress);
        }
        // Needs onCreateView to have set progressText and panel first.
        this.fragment.progressText.setText(label);

        ((PPTextView) this.fragment.panel.findViewById(R.id.reader_download_label)).setText(label);
        if (progress == 100) {
            this.fragment.panel.findViewById(R.id.reader_download_label_container).setVisibility(View.GONE);
            if (this.fragment.isPanelVisible()) {
                this.fragment.actionHandler.readIssue();
            }
        }
    }
}
