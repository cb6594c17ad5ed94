/*
 * Handles the dialog's single positive button the same way as a cancel: the dialog is dismissed
 * and the sidebar scrolls to page 0.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.content.DialogInterface;

class DialogPositiveListener implements DialogInterface.OnClickListener {
    final MessageDialogTask owner;

    DialogPositiveListener(MessageDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.sidebar.scrollToPage(0);
    }
}
