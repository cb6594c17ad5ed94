/*
 * Runs the database's automatic issue deletion on a background thread, passing on the stored
 * callback and null as the second argument.
 */
package com.ralsavia.reader.model.archive;

import android.os.AsyncTask;

import com.ralsavia.reader.model.Callback;

class ArchiveCompletionTask extends AsyncTask<Void, Void, Void> {
    final IssueDatabase owner;
    final Callback callback;

    ArchiveCompletionTask(IssueDatabase owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        owner.autoDeleteIssues(callback, null);
        return null;
    }
}
