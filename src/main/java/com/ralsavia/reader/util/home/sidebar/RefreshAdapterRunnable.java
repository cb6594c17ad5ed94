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
        sidebar.listAdapter.notifyDataSetChanged();
        sidebar.ensureItemClickListener();
        // The flag makes the last list row act as a reload trigger in SidebarItemClickListener.
        sidebar.reloadPending = true;
    }
}
