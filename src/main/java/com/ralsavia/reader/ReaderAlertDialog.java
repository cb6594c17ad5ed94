package com.ralsavia.reader;

import android.app.AlertDialog;
import android.content.Context;

import com.ralsavia.reader.util.ConfirmDialog;

/**
 * Confirm dialog class specialized for reader usage.
 */
class ReaderAlertDialog extends ConfirmDialog {

  final PPApplication application;

  /**
   * Default constructor.
   * @param application the application instance
   * @param context current activity
   * @param title the dialog title
   * @param message the dialog message
   * @param showNo the flag passed on to the confirm dialog
   * @param textYes the positive button title
   * @param textNo  the negative button title
   * @param textOther the neutral button title
   */
  ReaderAlertDialog(PPApplication application, Context context, Object title, Object message, boolean showNo,
                    String textYes, String textNo, String textOther ) {
    super(context, title, message, showNo, textYes, textNo, textOther);
    this.application = application;
  }

  @Override
  public void onNeutralClick(AlertDialog dialog) {
    // The dialog is dismissed first so the follow-up action does not run over it.
    dialog.dismiss();
    application.relaunchSplash(PPApplication.currentActivity);
  }
}
