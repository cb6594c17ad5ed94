/*
 * Finishes a SyncTask: stores the synchronised list as the local copy, then removes duplicates in
 * place and hands the list to the task's callback.
 */
package com.ralsavia.reader.model.archive;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.model.Callback;

import java.util.ArrayList;

class SyncCompletionCallback implements Callback<ArrayList<ArchiveIssue>>{
    final SyncTask owner;

    SyncCompletionCallback(SyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void accept(ArrayList<ArchiveIssue> list) {
        // The list is saved before duplicates are removed, so the stored copy keeps any duplicates
        // it had.
        owner.owner.saveLocalCopy(list);
        if (owner.callback != null) {
            // eliminate duplicates
            owner.owner.removeDuplicates(list);
            owner.callback.onArchiveLoaded(list);
        }
    }
}
