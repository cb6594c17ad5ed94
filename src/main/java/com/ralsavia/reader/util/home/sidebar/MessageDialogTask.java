/*
 * Builds and shows a cancelable alert dialog with the given message, title and one button when
 * run. Pressing the button and cancelling both dismiss the dialog and scroll the sidebar to its
 * first page.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.app.AlertDialog;

/**
 * This task displays a message dialog to the user.
 */
class MessageDialogTask implements Runnable {
    final SidebarHost sidebar;
    final String message;
    final String title;
    final String buttonText;

    MessageDialogTask(SidebarHost sidebar, String message, String title, String buttonText) {
        this.sidebar = sidebar;
        this.message = message;
        this.title = title;
        this.buttonText = buttonText;
    }

    @Override
    public void run() {
        // The sidebar's activity is the dialog context; Android requires show to be called on the
        // main thread.
        AlertDialog.Builder b = new AlertDialog.Builder(sidebar.activity2);
        b.setMessage(message);
        b.setTitle(title);
        b.setCancelable(true);
        b.setPositiveButton(buttonText, new DialogPositiveListener(this));
        b.setOnCancelListener(new DialogCancelListener(this));
        b.create();
        b.show();
    }
}
