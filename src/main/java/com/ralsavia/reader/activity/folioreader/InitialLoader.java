/*
 * Runnable that asks the application instance to close its loading dialog. It holds no state.
 */
package com.ralsavia.reader.activity.folioreader;

import com.ralsavia.reader.PPApplication;

/**
 * After the first load the issue is open: the dialog shown while it opened goes.
 */
class InitialLoader implements Runnable {

    @Override
    public void run() {
        PPApplication.getInstance().closeLoadingDialog();
    }
}
