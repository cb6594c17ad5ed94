/*
 * Base for the Samsung IAP screens. On creation it starts binding the IAP service through the mode
 * 0 helper, and bound turns true only through onBindSuccess. Subclasses share errorInfo and
 * dialogHelper; OK on a dialog runs an optional follow-up and can finish the activity.
 */
package com.ralsavia.reader.billing.samsung.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.ralsavia.reader.billing.samsung.SamsungIapHelper;
import com.ralsavia.reader.billing.samsung.model.BillingResult;

/**
 * The base of the Samsung IAP screens: binds the IAP service when created, keeps the last error
 * and shows the store's dialogs.
 */
public class BaseActivity extends Activity {

    public static final String TAG = "SamsungIap";

    /**
     * A single BillingResult is kept and reused for the latest error.
     */
    final BillingResult errorInfo = new BillingResult();
    final DialogHelper dialogHelper = new DialogHelper();
    boolean bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is fixed here, so a helper that was made in another mode is replaced by this
        // call.
        SamsungIapHelper.getInstance(this, 0).bindIapService(new SamsungBindCallback(this));
    }

    void onBindSuccess() {
        bound = true;
    }

    /** Shows the store's messages; a dialog that finishes closes its activity. */
    static class DialogHelper {
        void showDialog(final Activity activity, String title, String message, final boolean finish,
                final Runnable onOk) {
            // The dialog is shown at once with only an OK button, so the activity must still be
            // valid when this is called.
            new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogClose(activity, finish, onOk)).show();
        }
    }

    /** Runs the dialog's follow-up and closes the activity when asked. */
    static class DialogClose implements android.content.DialogInterface.OnClickListener {
        final Activity activity;
        final boolean finish;
        final Runnable onOk;

        DialogClose(Activity activity, boolean finish, Runnable onOk) {
            this.activity = activity;
            this.finish = finish;
            this.onOk = onOk;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // The follow-up runs before finish, so it still sees the activity before it closes.
            if (onOk != null) {
                onOk.run();
            }
            if (finish) {
                activity.finish();
            }
        }
    }
}
