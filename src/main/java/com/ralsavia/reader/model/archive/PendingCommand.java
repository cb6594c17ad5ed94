/*
 * One command waiting to be resent, stored as JSON in the pending-command preference list and read
 * back by flushPendingCommands. Gson maps fields by name, so renaming a field makes entries that
 * are already queued decode with that field left null or zero.
 */
package com.ralsavia.reader.model.archive;

import com.google.gson.Gson;

public class PendingCommand {
    final String command;
    final String issueId;
    final String issueEdition;
    final String issueLanguage;
    final String issueTitle;
    final float issueSize;

    public PendingCommand(String command, String issueId, String issueEdition, String issueLanguage, String issueTitle, float issueSize) {
        this.command = command;
        this.issueId = issueId;
        this.issueEdition = issueEdition;
        this.issueLanguage = issueLanguage;
        this.issueTitle = issueTitle;
        this.issueSize = issueSize;
    }

    public static PendingCommand fromJson(String json) {
        return new Gson().fromJson(json, PendingCommand.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
