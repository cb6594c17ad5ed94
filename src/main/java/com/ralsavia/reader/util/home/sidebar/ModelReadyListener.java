/*
 * Second step of the wait-for-update flow started by OpenWaitDialogListener. When the
 * configuration loads, it unregisters itself, stores the new configuration on the sidebar, creates
 * a new SidebarLoadTask in the shared splashCache and posts it to the main thread to execute.
 */
package com.ralsavia.reader.util.home.sidebar;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.ItemLoadedListener;

class ModelReadyListener implements ItemLoadedListener {
    final OpenWaitDialogListener parent;

    ModelReadyListener(OpenWaitDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoaded(AppConfig result) {
        parent.sidebar.configuration.removeListener(this);
        parent.sidebar.configuration = result;
        SidebarHost.splashCache = new SidebarLoadTask(parent.sidebar);
        // start the task from the main thread
        PPApplication.runOnMainThread(new ExecuteTaskRunnable(this));
    }
}
