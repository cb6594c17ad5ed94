/*
 * Loading dialog showing R.string.please_wait. It prefers the activity DialogUtils passes in;
 * after recreation through the public no-argument constructor that is null, so the attached
 * activity is used.
 */
package com.ralsavia.reader.fragment.dialog;

import android.app.Activity;

import com.ralsavia.android.lanuovanz.R;

public final class WaitingDialog extends LoadingDialog {

    final Activity activity;

    WaitingDialog(final Activity activity) {
        super();
        this.activity = activity;
    }

    public WaitingDialog() {
        this(null);
    }

    @Override
    protected String getMessage() {
        return (activity != null ? activity : getActivity()).getResources().getString(R.string.please_wait);
    }
}
