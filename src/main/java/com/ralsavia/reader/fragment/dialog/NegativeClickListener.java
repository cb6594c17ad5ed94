/*
 * Forwards the negative button press to BaseMessageDialog.onNegativeClicked, whose default
 * dismisses the fragment; the DialogInterface and button id are not used.
 */
package com.ralsavia.reader.fragment.dialog;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final BaseMessageDialog dialog;

    NegativeClickListener(final BaseMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.dialog.onNegativeClicked();
    }
}
