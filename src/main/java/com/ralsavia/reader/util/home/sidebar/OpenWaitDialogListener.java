/*
 * Handles a click on the progress button. It shows the wait_for_update dialog, registers
 * ModelReadyListener for the next configuration load, dispatches a CancelSignal through
 * LoaderRegistry and hides the button. SidebarLoadTask later finds the dialog by that tag and
 * dismisses it.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.view.View;

import com.ralsavia.reader.fragment.dialog.UpdateProgressDialog;
import com.ralsavia.reader.util.CancelSignal;
import com.ralsavia.reader.util.LoaderRegistry;

class OpenWaitDialogListener implements View.OnClickListener {
    final SidebarHost sidebar;
    final View view;

    OpenWaitDialogListener(SidebarHost sidebarHost, View progressButton) {
        sidebar = sidebarHost;
        this.view = progressButton;
    }

    @Override
    public void onClick(View v) {
        UpdateProgressDialog dialog = new UpdateProgressDialog();
        dialog.show(sidebar.activity2.getSupportFragmentManager(), "wait_for_update");
        sidebar.configuration.addListener(new ModelReadyListener(this));
        LoaderRegistry.dispatch(new CancelSignal());
        // INVISIBLE keeps the button's space in the layout while stopping it from receiving
        // further clicks.
        view.setVisibility(View.INVISIBLE);
    }
}
