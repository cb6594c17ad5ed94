/*
 * Removes the splash layout from the drawer when its broadcast arrives. The receiver unregisters
 * itself only when it finds the splash container still attached to a parent; otherwise it stays
 * registered and tries again on the next broadcast.
 */
package com.ralsavia.reader.util.home.sidebar.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.util.home.sidebar.SidebarHost;

public class FirstContentReceiver extends BroadcastReceiver {
    private SidebarHost sidebar;

    public FirstContentReceiver(SidebarHost sidebarHome) {
        this.sidebar = sidebarHome;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FrameLayout container = (FrameLayout) sidebar.getDrawerLayout().findViewById(R.id.home_sidebar_splash_layout);
        if (container != null && container.getParent() != null) {
            sidebar.unregisterReceiver(this);
            sidebar.removeSplash(container);
        }
    }
}
