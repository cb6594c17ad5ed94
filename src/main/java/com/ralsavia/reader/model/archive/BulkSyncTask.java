/*
 * Deletes a list of issue entries from the remote archive on one background thread, sending one
 * DELETE per entry in list order, each queued for retry when it cannot be sent. The callback runs
 * on the UI thread after every entry has been attempted, whatever the server answered.
 */
package com.ralsavia.reader.model.archive;

import android.os.AsyncTask;

import com.ralsavia.reader.util.ActionCallback;

import java.util.ArrayList;
import java.util.Iterator;

class BulkSyncTask extends AsyncTask<Void, Void, Void> {
    final RemoteIssuesArchive owner;
    final ArrayList items;
    final ActionCallback callback;

    BulkSyncTask(RemoteIssuesArchive owner, ArrayList items, ActionCallback callback) {
        this.owner = owner;
        this.items = items;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The list is untyped, so each element must be an IssueEntry; any other element type fails
        // with a ClassCastException here.
        ArrayList<IssueEntry> deleteEntries = items;

        // iterate through the items to delete
        Iterator<IssueEntry> it = deleteEntries.iterator();
        while (it.hasNext()) {
            IssueEntry current_entry = it.next();

            owner.requestDelete(current_entry.publicationId, current_entry.issueId, current_entry.publicationName, current_entry.issueName, current_entry.scale, true);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
