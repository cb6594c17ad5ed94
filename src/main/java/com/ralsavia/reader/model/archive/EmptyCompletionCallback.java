/*
 * An ActionCallback whose onComplete does nothing, for calls that need a completion callback but
 * no follow-up.
 */
package com.ralsavia.reader.model.archive;

import com.ralsavia.reader.util.ActionCallback;

class EmptyCompletionCallback implements ActionCallback {
    final IssueDatabase owner;

    EmptyCompletionCallback(IssueDatabase owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
    }
}
