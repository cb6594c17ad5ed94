/*
 * Relays a dialog cancel to the owning ConfirmDialog's onCancel, passing the owner's stored
 * AlertDialog instead of the interface received.
 */
package com.ralsavia.reader.util;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final ConfirmDialog owner;
	
	CancelListener (ConfirmDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.onCancel( owner.dialog );
	}
}
