/*
 * Routes a positive-button click to the owning ConfirmDialog's onPositiveClick with its stored
 * AlertDialog; the button index is ignored.
 */
package com.ralsavia.reader.util;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialog owner;
	
	PositiveClickListener (ConfirmDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.onPositiveClick( owner.dialog );
	}
}
