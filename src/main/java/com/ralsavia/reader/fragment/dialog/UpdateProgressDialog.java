/*
 * Non-cancelable loading dialog with no title whose body shows R.string.update_in_progress, read
 * through the attached activity's resources; it is built the same way as DeletingDialog and
 * differs only in its message.
 */
package com.ralsavia.reader.fragment.dialog;

import android.os.Bundle;
import android.view.View;

import com.ralsavia.android.lanuovanz.R;

public class UpdateProgressDialog extends LoadingDialog {

    @Override
    protected String getMessage() {
        return getActivity().getResources().getString(R.string.update_in_progress);
    }

    @Override
    protected View getTitleView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false);
    }

    @Override
    protected Object getTitleContent() {
        return getTitleView();
    }
}
