/*
 * Waits for the app configuration to load, then unregisters itself and prepares a SidebarLoadTask2
 * in pendingLoad. SidebarItemClickListener executes that task on the next link click.
 */
package com.ralsavia.reader.util.home.sidebar;

import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.ItemLoadedListener;

/**
 * listens for the app configuration to prepare the SidebarLoadTask2
 */
class ModelLoadListener implements ItemLoadedListener {
    final SidebarHost sidebar;

    ModelLoadListener(SidebarHost sidebarHost) {
        sidebar = sidebarHost;
    }

    @Override
    public void onLoaded(AppConfig result) {
        this.sidebar.configuration.removeListener(this);
        this.sidebar.pendingLoad = new SidebarLoadTask2(sidebar, result);
    }
}
