/*
 * Argument-driven message dialog with both buttons, labelled from R.string.yes and R.string.no;
 * subclasses override the click callbacks to act on the answer, otherwise both buttons dismiss.
 */
package com.ralsavia.reader.fragment.dialog;

import com.ralsavia.android.lanuovanz.R;

public abstract class YesNoDialog extends ArgsMessageDialog {

    @Override
    protected int getButtonMode() {
        return 3;
    }

    @Override
    protected String getPositiveLabel() {
        return getResources().getString(R.string.yes);
    }

    @Override
    protected String getNegativeLabel() {
        return getResources().getString(R.string.no);
    }
}
