/*
 * AsyncTask that removes a batch of IssueEntry items through IssueDatabase.deleteIssueList in the
 * background, then reports on the main thread.
 */
package com.ralsavia.reader.model.archive;

import android.os.AsyncTask;

import com.ralsavia.reader.util.ActionCallback;

import java.util.ArrayList;

class DeleteIssuesTask extends AsyncTask<Void, Void, Void> {
    final IssueDatabase owner;
    final ArrayList issues;
    final ActionCallback callback;
    DeleteIssuesTask(final IssueDatabase owner, final ArrayList issues, final ActionCallback callback) {
        super();
        this.owner = owner;
        this.issues = issues;
        this.callback = callback;
    }
    @Override
    protected Void doInBackground(final Void... params) {
        owner.deleteIssueList(this.issues);

        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        super.onPostExecute(result);
        // The callback must not be null. onComplete fires once the rows are deleted and the
        // per-issue file tasks are started, not once their files are gone.
        callback.onComplete();
    }
}
