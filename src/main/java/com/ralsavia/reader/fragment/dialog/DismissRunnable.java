/*
 * Task posted with a delay by RemoteArchiveDialog.onStart to dismiss the dialog automatically.
 */
package com.ralsavia.reader.fragment.dialog;

class DismissRunnable implements Runnable {
    final RemoteArchiveDialog dialog;

    DismissRunnable(final RemoteArchiveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
