/*
 * Routes a neutral-button click to the owning ConfirmDialog's onNeutralClick with its stored
 * AlertDialog; the button index is ignored.
 */
package com.ralsavia.reader.util;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialog owner;
	
	NeutralClickListener (ConfirmDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.onNeutralClick( owner.dialog );
	}
}
