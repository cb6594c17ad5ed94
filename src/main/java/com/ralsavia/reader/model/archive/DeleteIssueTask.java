/*
 * AsyncTask that loads an Issue in the background with an IssueDeleteHandler bound to this task;
 * the handler then reads owner, callback and the loaded issue data to remove the files.
 */
package com.ralsavia.reader.model.archive;

import android.os.AsyncTask;

import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.ActionCallback;

class DeleteIssueTask  extends AsyncTask<Void, Void, Void> {
    final IssueDatabase owner;
    final ActionCallback callback;
    final Issue issue;
    DeleteIssueTask(
            final IssueDatabase owner,
            final ActionCallback callback,
            final Issue issue
    )
    {
        super();
        this.owner = owner;
        this.callback = callback;
        this.issue = issue;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        IssueDeleteHandler handler = new IssueDeleteHandler(this);
        // There is no onPostExecute here, so completion is signalled only by the handler calling
        // callback.onComplete after the load.
        issue.load(handler);

        return null;
    }
}
