/*
 * One-shot receiver that unregisters itself before opening the host's banner, so later broadcasts
 * no longer reach it.
 */
package com.ralsavia.reader.util.home.sidebar.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsavia.reader.util.home.sidebar.SidebarHost;

public class StartBannerReceiver extends BroadcastReceiver {
    private SidebarHost sidebar;

    public StartBannerReceiver(SidebarHost sidebarHome) {
        this.sidebar = sidebarHome;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        sidebar.unregisterReceiver(this);
        sidebar.openBanner();
    }
}
