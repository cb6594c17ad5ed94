/*
 * Runs an archive listing in the background for the daily check, then calls the callback with null
 * on the UI thread. onPostExecute does not wait for a SyncTask that requestIssueList may have
 * started.
 */
package com.ralsavia.reader.model.archive;

import android.os.AsyncTask;

import com.ralsavia.reader.model.Callback;

public class StartupTask extends AsyncTask<Void, Void, Void> {
    final RemoteIssuesArchive owner;

    Callback callback;

    public StartupTask(RemoteIssuesArchive owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        owner.requestIssueList(new ArchiveListCallback(this));
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        if (callback != null){
            callback.accept(null);
        }
    }
}
