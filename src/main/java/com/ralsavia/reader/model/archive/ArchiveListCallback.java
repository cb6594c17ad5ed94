/*
 * Receives the loaded archive list for a startup task, prepares each issue's directories through
 * the task's owner, then passes the list on to auto-deletion as a whitelist, together with the
 * task's callback.
 */
package com.ralsavia.reader.model.archive;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;

import java.util.ArrayList;

/**
 * Callback invoked when issue archive loading is complete
 */
class ArchiveListCallback implements ArchiveCallback <ArrayList<ArchiveIssue>> {
    final StartupTask session;

    /**
     *
     * @param session the owning task
     */
	ArchiveListCallback(final StartupTask session) {
        this.session = session;
    }

    @Override
    public void onArchiveLoaded(final ArrayList<ArchiveIssue> issues) {
        if (issues != null){
            for (IssueEntry issue : issues) {
                session.owner.ensureDirectoriesExist(issue);
            }
        }
        // This also runs when issues is null; autoDeleteIssues then deletes every old row with no
        // exceptions.
        session.owner.archiveDb.autoDeleteIssues(session.callback, issues);
    }
}
