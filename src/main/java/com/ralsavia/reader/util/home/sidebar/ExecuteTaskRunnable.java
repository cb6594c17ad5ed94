/*
 * Starts the shared SidebarHost.splashCache task when run; ModelReadyListener posts this runnable
 * to the main thread.
 */
package com.ralsavia.reader.util.home.sidebar;

class ExecuteTaskRunnable implements Runnable {
    final ModelReadyListener parent;

    ExecuteTaskRunnable(ModelReadyListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        SidebarHost.splashCache.execute();
    }
}
