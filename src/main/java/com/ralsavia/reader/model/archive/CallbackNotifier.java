/*
 * Each onComplete call turns into exactly one accept call on the wrapped Callback, so completions
 * are passed on in the order they arrive.
 */
package com.ralsavia.reader.model.archive;

import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.util.ActionCallback;

/**
 * Adapter that turns an action completion into a Callback call; the callback always receives null.
 */
class CallbackNotifier implements ActionCallback {
    final IssueDatabase owner;
    final Callback callback;

    CallbackNotifier(IssueDatabase owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        // The callback is not checked at construction, so it must be non-null by the time the
        // action completes.
        callback.accept(null);
    }
}
