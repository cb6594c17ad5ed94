package com.ralsavia.reader.model.archive;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Sorts a loaded archive list in place by publication id, then forwards the same list object to
 * the wrapped callback; null and empty lists are forwarded unsorted.
 */
class SortedArchiveCallback implements ArchiveCallback<ArrayList<ArchiveIssue>> {
    final RemoteIssuesArchive owner;
    final ArchiveCallback callback;

    SortedArchiveCallback(RemoteIssuesArchive owner, ArchiveCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onArchiveLoaded(ArrayList<ArchiveIssue> item) {
        // Without a wrapped callback the list is dropped and left unsorted.
        if (callback == null)
            return;

        if (item != null && item.size() > 0) {
            Collections.sort(item, new IssueComparator(this));
        }

        callback.onArchiveLoaded(item);
    }
}
