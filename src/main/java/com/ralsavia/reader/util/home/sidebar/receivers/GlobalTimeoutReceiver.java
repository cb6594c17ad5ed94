/*
 * One-shot receiver: on its first broadcast it unregisters itself and, one second later, runs
 * TimeoutRunnable, which asks the host to show the splash if needed.
 */
package com.ralsavia.reader.util.home.sidebar.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ralsavia.reader.util.home.sidebar.SidebarHost;

public class GlobalTimeoutReceiver extends BroadcastReceiver {
    /**
     * Package-private so that TimeoutRunnable can reach the host.
     */
    SidebarHost sidebar;

    public GlobalTimeoutReceiver(SidebarHost sidebarHome) {
        this.sidebar = sidebarHome;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        sidebar.unregisterReceiver(this);
        Handler handler = new Handler();
        handler.postDelayed(new TimeoutRunnable(this), 1000);
    }
}
