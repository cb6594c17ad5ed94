package com.ralsavia.reader.util.home.sidebar;

/**
 * Refreshes the sidebar list and marks a reload as pending.
 */
class RefreshAdapterRunnable implements Runnable {
    final SidebarHost sidebar;

    RefreshAdapterRunnable(SidebarHost sidebarHost) {
        sidebar = sidebarHost;
    }

    @Override
    public void run() {
        // The flag makes the last list row act as a reload trigger in SidebarItemClickListener; it
        // adds that row to the count, so it is set before the list is told.
        sidebar.reloadPending = true;
        sidebar.listAdapter.notifyDataSetChanged();
        sidebar.ensureItemClickListener();
    }
}
