/*
 * Answers hasIssue from a loaded archive list: true when some entry's publication id and issue id
 * both match, ignoring case, and false otherwise.
 */
package com.ralsavia.reader.model.archive;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.model.Callback;

import java.util.ArrayList;
import java.util.Iterator;

class ContainsIssueCallback implements ArchiveCallback<ArrayList<ArchiveIssue>> {
    final RemoteIssuesArchive owner;
    final Callback callback;
    final String issueId;
    final String issueEdition;

    /**
     * hasIssue passes the publication id as issueId and the issue id as issueEdition, which
     * matches the fields each one is compared with below.
     */
    ContainsIssueCallback(RemoteIssuesArchive owner, Callback callback, String issueId, String issueEdition) {
        this.owner = owner;
        this.callback = callback;
        this.issueId = issueId;
        this.issueEdition = issueEdition;
    }

    @Override
    public void onArchiveLoaded(ArrayList<ArchiveIssue> item) {
        // A null list or a null callback returns without answering, so the caller's callback is
        // never called in that case.
        if (callback == null || item == null)
            return;

        boolean found = false;
        Iterator<ArchiveIssue> it = item.iterator();
        while (it.hasNext()) {
            ArchiveIssue current = it.next();
            if (current.publicationId.equalsIgnoreCase(issueId) && current.issueId.equalsIgnoreCase(issueEdition)) {
                found = true;
                break;
            }
        }

        callback.accept(found);
    }
}
