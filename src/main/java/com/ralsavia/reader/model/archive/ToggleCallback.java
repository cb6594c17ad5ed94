/*
 * Receives the answer from hasIssue on behalf of addIssue and starts a ToggleTask with it.
 */
package com.ralsavia.reader.model.archive;

import com.ralsavia.reader.model.Callback;

class ToggleCallback implements Callback<Boolean> {
    final RemoteIssuesArchive owner;
    final String command;
    final String issueId;
    final String issueEdition;
    final String issueTitle;
    final float issueSize;
    final Callback callback;

    /**
     * addIssue passes the publication id as the first value. The values are stored in the order
     * that requestDelete and requestPut take them: publication id, issue id, language, publication
     * name and scale.
     */
    ToggleCallback(RemoteIssuesArchive owner, String command, String issueId, String issueEdition, String issueTitle, float issueSize, Callback callback) {
        this.owner = owner;
        this.command = command;
        this.issueId = issueId;
        this.issueEdition = issueEdition;
        this.issueTitle = issueTitle;
        this.issueSize = issueSize;
        this.callback = callback;
    }

    @Override
    public void accept(Boolean o) {
        ToggleTask toggleTask = new ToggleTask(this, o);
        toggleTask.execute();
    }
}
