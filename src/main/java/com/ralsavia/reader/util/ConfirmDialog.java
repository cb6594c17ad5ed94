package com.ralsavia.reader.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import com.ralsavia.reader.PPApplication;

/**
 * 
 * ConfirmDialog.
 * Creates confirmation dialogs with up to three buttons.
 * 
 */
public class ConfirmDialog {
	private Context context;
	private Object titleObject;
	private Object messageObject;
	private boolean cancelable;
	AlertDialog dialog;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener neutralListener;
	private DialogInterface.OnCancelListener cancelListener;
	private String positiveText;
	private String negativeText;
	private String neutralText;
	private AlertDialog.Builder builder;
	
	/**
	 * Subclasses override these hooks; each receives the dialog created by show, which is null if
	 * show never succeeded.
	 */
	public void onPositiveClick(AlertDialog dialog) {}
	
	public void onNegativeClick(AlertDialog dialog) {}
	
	public void onNeutralClick(AlertDialog dialog) {}
	
	public void onCancel(AlertDialog dialog) {}
	
	/**
	 * ConfirmDialog constructor.
	 * @param context current activity or context
	 * @param title String title or custom view
	 * @param message String message or custom view
	 * @param cancelable If the dialog can be canceled
	 * @param positiveText String text for positive button click, or null for none
	 * @param negativeText String text for negative button click, or null for none
	 * @param neutralText String text for neutral button click, or null for none
	 */
	public ConfirmDialog(Context context, Object title, Object message, boolean cancelable, String positiveText, String negativeText, String neutralText) {
		this.context = context;
		this.titleObject = title;
		this.messageObject = message;
		this.cancelable = cancelable;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.neutralText = neutralText;
		
		this.positiveListener = new PositiveClickListener(this);
		this.negativeListener = new NegativeClickListener(this);
		this.neutralListener = new NeutralClickListener(this);
		this.cancelListener = new CancelListener(this);
	}
	
	
	
	/**
	 * Returns false and shows nothing when canShow refuses; subclasses can change canShow but not
	 * show.
	 */
	public final boolean show() {
		boolean canShow = canShow();
		if (canShow) {
			builder = new AlertDialog.Builder(context);
			
			
			// A null title is passed to setCustomTitle, which leaves the dialog without a title.
			if (titleObject == null || titleObject instanceof View) {
				builder.setCustomTitle((View) titleObject);
			} else if (titleObject instanceof String) {
				builder.setTitle( (String) titleObject );
			} else {
				// no title
			}
			
			// A null message results in a null view, so the dialog has no body.
			if (messageObject == null || messageObject instanceof View) {
				builder.setView( (View) messageObject );
			} else if (messageObject instanceof String) {
				builder.setMessage( (String) messageObject);
			} else {
				// no message
			}
			
			builder.setCancelable( cancelable );
			// A null button text is given to the builder together with its listener.
			builder.setPositiveButton( positiveText, positiveListener );
			builder.setNegativeButton( negativeText, negativeListener );
			builder.setNeutralButton( neutralText, neutralListener );
			builder.setOnCancelListener( cancelListener );
			
			dialog = builder.create();
			
			dialog.show();
		}
		return canShow;
	}
	
	
	/**
	 * A dialog is refused when there is no context, no current activity, or the activity is
	 * finishing or destroyed.
	 */
	protected boolean canShow() {
		// context has not been fully initialized
		boolean canShow = true;
		canShow = canShow && context != null && PPApplication.getCurrentActivity() != null;
		// context has been destroyed
		
		
		if (context instanceof Activity) {

			// isDestroyed exists only from API 17, so older devices check isFinishing alone.
			if (Build.VERSION.SDK_INT > 16) {
				canShow = canShow && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed(); // minimum API level 17 
			} else {
				canShow = canShow && !((Activity) context).isFinishing();
			}
		}
		return canShow;
	}
}
