/*
 * Receives the result of binding to the Samsung billing service and hands it to the owning
 * activity: zero continues through onBindSuccess, while any other value records error -1002 in the
 * activity's errorInfo and shows an unknown-error dialog tagged with [Lib_Bind].
 */
package com.ralsavia.reader.billing.samsung.activity;

import android.util.Log;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.billing.samsung.BindListener;

class SamsungBindCallback implements BindListener {
    final BaseActivity activity;

    SamsungBindCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindResult(int result) {
        // This line is logged for every result, including failed ones.
        Log.i(BaseActivity.TAG, "Binding OK... ");
        if (result == 0) {
            this.activity.onBindSuccess();
            return;
        }
        this.activity.errorInfo.setResult(-1002, this.activity.getString(R.string.IDS_SAPPS_POP_YOUR_PURCHASE_VIA_SAMSUNG_IN_APP_PURCHASE_IS_INVALID_A_FAKE_APPLICATION_HAS_BEEN_DETECTED_CHECK_THE_APP_MSG));
        this.activity.dialogHelper.showDialog(this.activity, this.activity.getString(R.string.IDS_SAPPS_POP_SAMSUNG_IN_APP_PURCHASE), this.activity.getString(R.string.IDS_SAPPS_POP_UNKNOWN_ERROR_OCCURRED) + "[Lib_Bind]", true, null);
    }
}
