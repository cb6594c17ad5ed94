/*
 * Deletes one issue from the remote archive in the background. It takes the scale from the stored
 * local-copy entry for the issue, or 1.4 when none matches. It then sends a DELETE that is queued
 * if sending fails, and calls the callback only when the server answers 202 Accepted.
 */
package com.ralsavia.reader.model.archive;

import android.os.AsyncTask;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.util.ActionCallback;
import com.ralsavia.reader.util.IndexedString;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;

class EnsureArchiveTask extends AsyncTask<Void, Void, Void> {
    final RemoteIssuesArchive owner;
    final String issueId;
    final String issueEdition;
    final ActionCallback callback;

    EnsureArchiveTask(RemoteIssuesArchive owner, String issueId, String issueEdition, ActionCallback callback) {
        this.owner = owner;
        this.issueId = issueId;
        this.issueEdition = issueEdition;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {

        ArrayList<ArchiveIssue> local_copy = owner.loadLocalCopy();
        float scale = 1.4f;
        // A null local copy, meaning nothing was ever saved, keeps the default scale.
        Iterator<ArchiveIssue> it = local_copy != null ? local_copy.iterator() : new ArrayList<ArchiveIssue>().iterator();
        // When several entries match ignoring case, the last one's scale wins.
        while (it.hasNext()) {
            ArchiveIssue curr = it.next();
            if (curr.publicationId.equalsIgnoreCase(issueId) && curr.issueId.equalsIgnoreCase(issueEdition))
                scale = curr.scale;
        }

        IndexedString resp = owner.requestDelete(issueId, issueEdition, null, null, scale, true);

        // A null response (offline or empty URL) or any other status leaves the callback uncalled;
        // when it does run, it runs on this background thread.
        if (resp != null && callback != null && resp.index == HttpURLConnection.HTTP_ACCEPTED) {
            callback.onComplete();
        }

        return null;
    }
}
