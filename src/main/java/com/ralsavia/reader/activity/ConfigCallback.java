package com.ralsavia.reader.activity;

import com.ralsavia.reader.model.archive.ArchiveCallback;
import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;

import java.util.ArrayList;

/**
 * The archive's issue list is in: the splash may end.
 */
class ConfigCallback implements ArchiveCallback<ArrayList<ArchiveIssue>> {

    final PPSplashScreenActivity activity;

    ConfigCallback(PPSplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArchiveLoaded(ArrayList<ArchiveIssue> archive) {
        activity.splashSequencer.onIssuesLoaded();
    }
}
