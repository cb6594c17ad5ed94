package com.ralsavia.reader.util.pdfcache;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;

/**
 * Warns, away from wi-fi, that the issue to download is large: "yes" lets the download go on,
 * "no" stops it.
 */
class DownloadWarningRunnable implements Runnable {

    final PdfSizeChecker checker;
    final PPApplication application;
    final String message;

    DownloadWarningRunnable(PdfSizeChecker checker, PPApplication application, String message) {
        this.checker = checker;
        this.application = application;
        this.message = message;
    }

    @Override
    public void run() {
        Activity activity = PPApplication.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.yes, null)
                .setNegativeButton(R.string.no, new StopListener(checker.owner)).show();
    }

    /** Stops the download. */
    static class StopListener implements DialogInterface.OnClickListener {
        final PdfCache cache;

        StopListener(PdfCache cache) {
            this.cache = cache;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            cache.stop(null);
        }
    }
}
