package com.ralsavia.reader.activity;

import com.ralsavia.reader.model.archive.ArchiveCallback;
import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The archive's issue list is in: the splash may end.
 */
class ConfigCallback implements ArchiveCallback<ArrayList<ArchiveIssue>> {

    final PPSplashScreenActivity activity;

    /** Declares the IOException that the splash's archive request expects. */
    ConfigCallback(PPSplashScreenActivity activity) throws IOException {
        this.activity = activity;
    }

    @Override
    public void onArchiveLoaded(ArrayList<ArchiveIssue> archive) {
        activity.splashSequencer.onIssuesLoaded();
    }
}
