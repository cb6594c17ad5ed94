/*
 * Routes clicks from the download panel to the fragment's navigation handler by view id: the read
 * button opens the issue, and both cancel controls cancel the download.
 */
package com.ralsavia.reader.fragment;

import android.view.View;

import com.ralsavia.android.lanuovanz.R;

class DownloadPanelClickListener implements View.OnClickListener {

    final DownloadProgressFragment fragment;

    DownloadPanelClickListener(final DownloadProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Does nothing before onCreateView sets actionHandler, or for a null view or an unknown
        // id.
        if (this.fragment.actionHandler != null && view != null) {
            switch (view.getId()) {
                case R.id.folio_progress_panel_read_button:
                    this.fragment.actionHandler.readIssue();
                    break;
                case R.id.folio_progress_panel_cancel_button:
                    this.fragment.actionHandler.cancelDownload();
                    break;
                case R.id.reader_cancel_download_button:
                    this.fragment.actionHandler.cancelDownload();
                    break;
                default:
                    break;
            }
        }
    }
};
