/*
 * Click handler set on the whole RemoteArchiveDialog view, so any tap on the notice dismisses it.
 */
package com.ralsavia.reader.fragment.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final RemoteArchiveDialog dialog;

    DismissClickListener(final RemoteArchiveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
