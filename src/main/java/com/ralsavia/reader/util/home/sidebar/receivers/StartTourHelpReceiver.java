/*
 * One-shot receiver that unregisters itself and then opens the tour help and the sidebar, but only
 * when sendPendingAnalytics returns false and at least one tour page exists; in every other case
 * the broadcast is used up with no action.
 */
package com.ralsavia.reader.util.home.sidebar.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsavia.reader.activity.tourhelp.PPTourHelpActivity;
import com.ralsavia.reader.util.home.sidebar.SidebarHost;

public class StartTourHelpReceiver extends BroadcastReceiver {
    private SidebarHost sidebar;

    public StartTourHelpReceiver(SidebarHost sidebarHome) {
        this.sidebar = sidebarHome;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        sidebar.unregisterReceiver(this);
        if (!sidebar.sendPendingAnalytics()) {
            if (PPTourHelpActivity.countTourPages() > 0) {
                sidebar.openTourHelp();
                sidebar.setSidebarOpen(true);
            }
        }
    }
}
