/*
 * Message dialog whose title and body are strings read from the arguments under "title" and "msg",
 * the keys DialogUtils.showOfflineError stores; without arguments both are null.
 */
package com.ralsavia.reader.fragment.dialog;

import android.support.annotation.NonNull;

public abstract class ArgsMessageDialog extends BaseMessageDialog {

    @Override
    protected Object getTitleContent() {
        return getArguments() != null ? getArguments().getString("title") : null;
    }

    @NonNull
    @Override
    protected Object getBodyContent() {
        return getArguments() != null ? getArguments().getString("msg") : null;
    }
}
