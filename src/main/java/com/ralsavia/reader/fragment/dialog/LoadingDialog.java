/*
 * Non-cancelable progress dialog with no buttons, as the inherited button mode is 0: the body is
 * the dialog_loading_body layout showing the subclass's getMessage text, the title the optional
 * getTitleView.
 */
package com.ralsavia.reader.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;

public abstract class LoadingDialog extends BaseMessageDialog {

    protected abstract String getMessage();

    protected View getTitleView() {
        return null;
    }

    @NonNull
    protected View getBodyView() {

        // A null parent is fine because AlertDialog.Builder.setView attaches the view later.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_loading_body, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_dialog_loading);
        tv.setText(getMessage());

        return view;
    }

    @Override
    protected Object getTitleContent() {
        return getTitleView();
    }

    @NonNull
    @Override
    protected Object getBodyContent() {
        return getBodyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false);
    }
}
