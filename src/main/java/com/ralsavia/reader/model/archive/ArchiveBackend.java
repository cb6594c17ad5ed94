/*
 * The server-specific part of the remote archive: RemoteIssuesArchive asks it whether a command is
 * enabled, builds every command URL through it, and hands it the server's list response to
 * synchronise with the issue database.
 */
package com.ralsavia.reader.model.archive;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.util.IndexedString;

import java.util.ArrayList;

public interface ArchiveBackend {
    boolean isCommandEnabled(String command, Object[] params);

    Object getValue(String name);

    void syncArchive(IndexedString response, IssueDatabase db, boolean updateDb, Callback<ArrayList<ArchiveIssue>> callback);

    String buildCommandUrl(String baseUrl, String issueId, String issueEdition, String localeName, String issueName, float scale);
}
