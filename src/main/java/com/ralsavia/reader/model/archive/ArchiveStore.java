/*
 * Contract for the local issue archive, implemented by IssueDatabase. It covers synchronous
 * existence checks, saving and removing downloaded issues, and asynchronous list requests and
 * deletions that report back through ArchiveCallback, Callback or ActionCallback.
 */
package com.ralsavia.reader.model.archive;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.ActionCallback;

import java.util.ArrayList;

public interface ArchiveStore {

    boolean isIssueDownloaded(final String publicationId, final String issueId);
    void addIssue(final String publicationId, final String issueId, final String publicationName,
                  final String issueName, final float aspectRatio, final Callback<Boolean> callback);
    void saveIssue(final Issue issue);
    void deleteIssue(final String publicationId, final String issueId, final ActionCallback actionCallback);
    void deleteIssues(final ArrayList<IssueEntry> issues, final ActionCallback actionCallback);
    /**
     * In IssueDatabase the callback is invoked on a new background thread, with issues sorted by
     * issueId descending.
     */
    void requestIssueList(final ArchiveCallback<ArrayList<ArchiveIssue>> callback);
    /**
     * This gives the same list as requestIssueList in IssueDatabase, only ordered by publicationId
     * descending.
     */
    void requestPublicationList(final ArchiveCallback<ArrayList<ArchiveIssue>> callback);
    void cleanupIssues(final Callback actionCallback);
    void hasIssue(final String publicationId, final String issueId, final Callback<Boolean> callback);
    void removeIssue(final String publicationId, final String issueId);
    void checkIssueDownloaded(final String publicationId, final String issueId, final Callback callback);

}
