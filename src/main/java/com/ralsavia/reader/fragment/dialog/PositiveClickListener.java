/*
 * Forwards the positive button press to BaseMessageDialog.onPositiveClicked, whose default
 * dismisses the fragment; the DialogInterface and button id are not used.
 */
package com.ralsavia.reader.fragment.dialog;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final BaseMessageDialog dialog;

    PositiveClickListener(final BaseMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.dialog.onPositiveClicked();
    }
}
