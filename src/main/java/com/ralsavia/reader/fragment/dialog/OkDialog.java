/*
 * Argument-driven message dialog with a single positive button labelled from R.string.ok; a tap
 * dismisses it through the default onPositiveClicked.
 */
package com.ralsavia.reader.fragment.dialog;

import com.ralsavia.android.lanuovanz.R;

public class OkDialog extends ArgsMessageDialog {

    @Override
    protected int getButtonMode() {
        return 1;
    }

    @Override
    protected String getPositiveLabel() {
        return getResources().getString(R.string.ok);
    }
}
