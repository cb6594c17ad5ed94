/*
 * Turns a purchase-registration result into a dialog. SUCCESS gets the success title and message;
 * NOT_SENT and SENT_RETURNED_ERROR share the failure text. Before the dialog is shown, the
 * subscription status is checked again, the waiting dialog opened by registerPurchase is removed,
 * and a single OK dialog takes its place.
 */
package com.ralsavia.reader.billing.rcs;

import android.content.Context;
import android.os.Bundle;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.fragment.dialog.DialogType;
import com.ralsavia.reader.fragment.dialog.DialogUtils;
import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.util.DebugLog;

public class RegisterTransactionCallback implements Callback<RegistrationResult> {

    /**
     * Used for string resources and as the context of the subscription check.
     */
    Context context;

    public RegisterTransactionCallback(Context context) {
        this.context = context;
    }

    @Override
    public void accept(RegistrationResult result) {
        DebugLog.debugLog("RCSRegisterTransactionCallback", "Purchase registration result: " + result.toString());
        String dialogTitle;
        String dialogMessage;
        switch (result) {
            case SUCCESS:
                dialogTitle = context.getResources().getString(R.string.rcs_register_purchase_success_title);
                dialogMessage = context.getResources().getString(R.string.rcs_register_purchase_success_message);
                break;
            default:
                dialogTitle = context.getResources().getString(R.string.rcs_register_purchase_fail_title);
                dialogMessage = context.getResources().getString(R.string.rcs_register_purchase_fail_message);
                break;
        }

        Bundle dialogsData = new Bundle();
        dialogsData.putString("title", dialogTitle);
        dialogsData.putString("msg", dialogMessage);

        // This runs on the callback's thread and makes a network request, so the dialog appears
        // only after the check finishes.
        RcsBilling.checkRcsSubscription(context);
        // The key must match the one RcsBilling.registerPurchase used for the waiting dialog, or
        // that dialog stays on screen.
        DialogUtils.removeDialog2("RCSBilling.waiting_dialog_register");
        DialogUtils.showDialog(DialogType.SIMPLE_OK, "RCSRegisterTransactionCallback.dialog", dialogsData);
    }
}
