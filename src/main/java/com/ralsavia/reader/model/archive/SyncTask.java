/*
 * Refreshes the archive list in the background. It replays queued commands first and asks the
 * server for the full list only when none remain, so the server list already holds the offline
 * changes. A server answer goes to the backend's syncArchive with a SyncCompletionCallback, and
 * anything else hands the callback the local copy, which may be null.
 */
package com.ralsavia.reader.model.archive;

import android.os.AsyncTask;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.util.IndexedString;

import java.util.ArrayList;

class SyncTask extends AsyncTask<Void, Void, Void> {
    final RemoteIssuesArchive owner;
    final ArchiveCallback callback;

    SyncTask(RemoteIssuesArchive owner, ArchiveCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int result = owner.flushPendingCommands();
        IndexedString resp = null;
        if (result == 0) {
            // ask the server only when no command is pending
            resp = owner.requestArchive(null, null, null, null, -1f);
        }

        if (resp != null) {
            owner.backend.syncArchive(resp, owner.archiveDb, true, new SyncCompletionCallback(this));
        } else if (callback != null) {
            // fall back to the local copy
            ArrayList<ArchiveIssue> currentList = owner.loadLocalCopy();
            callback.onArchiveLoaded(currentList);
        }
        return null;
    }
}
