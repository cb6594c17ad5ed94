/*
 * Runnable that runs the downloaded-issue query on whatever thread executes it and passes the
 * resulting list to the optional callback.
 */
package com.ralsavia.reader.model.archive;

import java.util.ArrayList;

class ArchiveLoader implements Runnable {
    final IssueDatabase owner;
    final String key;
    final ArchiveCallback callback;
    ArchiveLoader(IssueDatabase owner, final String key, final ArchiveCallback callback) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run(){
        // The key becomes the ORDER BY column, sorted descending.
        ArrayList archive = owner.queryDownloadedIssues(key);
        if (callback !=null) {
            callback.onArchiveLoaded(archive);
        }
    }
}
