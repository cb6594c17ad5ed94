/*
 * An AsyncTask whose background step only works with files and reports whether Folio.xml exists;
 * the UI step then builds the folio and wires it into the activity. The issue is read once, when
 * the task is constructed, so changing the current publication later doesn't affect a task that is
 * already running.
 */
package com.ralsavia.reader.activity.folioreader;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.overlay.FolioData;
import com.ralsavia.reader.model.overlay.Issue;
import com.ralsavia.reader.util.FileHelper;
import com.ralsavia.reader.util.image.BitmapCache;

import java.io.File;
import java.io.IOException;

/**
 * Loads the application's current publication into the folio reader: its Folio.xml is fetched
 * into the issue's folio folder (when it isn't there yet), then read into the folio, which starts
 * its sections' downloads. The reader shows the download's progress, then runs the task it was
 * given. A folio that can't be had closes the reader with an error.
 */
class PublicationLoadTask extends AsyncTask<Void, Void, Boolean> {

    final PPFolioReaderActivity activity;
    final Runnable afterLoadTask;
    final com.ralsavia.reader.model.issue.Issue issue = PPApplication.getInstance().getCurrentPublication();

    PublicationLoadTask(PPFolioReaderActivity activity, Runnable afterLoadTask) {
        this.activity = activity;
        this.afterLoadTask = afterLoadTask;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File folio = new File(issue.getFolioPath(), "Folio.xml");
        try {
            // An existing Folio.xml is reused as it is, so the fetch and copy run only when the
            // file is missing.
            if (!folio.exists()) {
                File fetched = BitmapCache.getInstance().getFile(issue.getUriString(), true);
                // The folio folder may not exist yet. The result of mkdirs is ignored, because the
                // final exists check catches any failure.
                folio.getParentFile().mkdirs();
                new FileHelper(activity).copyFileTo(fetched.getPath(), folio);
            }
        } catch (IOException e) {
            // A failed fetch or copy is only logged. The exists check below then returns false,
            // and the UI step shows the error.
            Log.w("Ralsavia", "PublicationLoadTask - can't fetch " + issue.getUriString(), e);
        }
        return folio.exists();
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        // getFolioData returning null is treated the same as a missing file: both take the error
        // toast and close the reader.
        FolioData publication = loaded ? new Issue(issue).getFolioData() : null;
        if (publication == null) {
            Toast.makeText(activity, R.string.reader_loadingError, Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
        activity.publication = publication;
        publication.setListener(activity);
        activity.rebuildSectionAdapter();
        // afterLoadTask runs only after the publication, its listener and the section adapter are
        // in place, so it can rely on all three.
        afterLoadTask.run();
        // Progress is pushed to the reader last, after the after-load task has run.
        activity.readerHelper.setProgress(publication.getProgress());
        activity.readerHelper.refreshProgress();
    }
}
