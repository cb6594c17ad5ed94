package com.ralsavia.reader.fragment.dialog;

import android.app.Activity;

import com.ralsavia.android.lanuovanz.R;

/**
 * Non-cancelable loading dialog that shows the please-wait message.
 */
final class WaitingDialog extends LoadingDialog {

    final Activity activity;

    /**
     * The activity is passed in so that getMessage works even before the fragment is attached.
     */
    WaitingDialog(final Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected String getMessage() {
        return activity.getResources().getString(R.string.please_wait);
    }
}
