/*
 * Routes a negative-button click to the owning ConfirmDialog's onNegativeClick with its stored
 * AlertDialog; the button index is ignored.
 */
package com.ralsavia.reader.util;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialog owner;
	
	NegativeClickListener (ConfirmDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.onNegativeClick( owner.dialog );
	}
}
