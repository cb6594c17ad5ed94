/*
 * Non-cancelable loading dialog with no title whose body shows the R.string.deleting text.
 */
package com.ralsavia.reader.fragment.dialog;

import android.os.Bundle;
import android.view.View;

import com.ralsavia.android.lanuovanz.R;

public class DeletingDialog extends LoadingDialog {
    @Override
    protected String getMessage() {
        // Read through the activity's resources, so the fragment must be attached when the body is
        // built.
        return getActivity().getResources().getString(R.string.deleting);
    }

    @Override
    protected View getTitleView() {
        return null;
    }

    @Override
    protected Object getTitleContent() {
        return getTitleView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false);
    }
}
