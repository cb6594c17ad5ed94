/*
 * Closes a message dialog when the user cancels it, for example with the back button, and sends
 * the sidebar back to its first page.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MessageDialogTask owner;

    DialogCancelListener(MessageDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.sidebar.scrollToPage(0);
    }
}
