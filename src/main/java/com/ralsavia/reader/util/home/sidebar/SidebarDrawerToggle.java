/*
 * A toolbar drawer toggle that also closes the second-level menu each time the drawer finishes
 * opening.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class SidebarDrawerToggle extends ActionBarDrawerToggle {
    final SidebarHost sidebar;

    SidebarDrawerToggle(SidebarHost sidebar,
                        Activity activity,
                        DrawerLayout drawerLayout,
                        Toolbar toolbar,
                        int openDrawerContentDescRes,
                        int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.sidebar = sidebar;
    }
    @Override
    public void onDrawerOpened(View drawerView) {
        // The super call keeps the toggle's own open handling, so the indicator and accessibility
        // description stay in step with the drawer.
        super.onDrawerOpened(drawerView);
        sidebar.hideSecondLevel();
    }
}
