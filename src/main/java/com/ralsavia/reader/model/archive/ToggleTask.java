/*
 * Sends the opposite of the current ownership state. When enable is true (the issue is owned) it
 * sends a queued DELETE; when false, a queued PUT. The callback then gets !enable, the new state,
 * on the background thread.
 */
package com.ralsavia.reader.model.archive;

import android.os.AsyncTask;

class ToggleTask extends AsyncTask<Void, Void, Void> {
    final ToggleCallback owner;
    final Boolean enable;

    ToggleTask(ToggleCallback owner, Boolean enable) {
        this.owner = owner;
        this.enable = enable;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (enable) {
            owner.owner.requestDelete(owner.command, owner.issueId, owner.issueEdition, owner.issueTitle, owner.issueSize, true);
        } else {
            owner.owner.requestPut(owner.command, owner.issueId, owner.issueEdition, owner.issueTitle, owner.issueSize, true);
        }
        if (owner.callback != null)
            owner.callback.accept(!enable);
        return null;
    }
}
