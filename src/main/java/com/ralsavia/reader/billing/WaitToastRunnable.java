/*
 * Shows a short wait message when the confirmation fetch hit an IOException. The URL stays in the
 * retry store, so the timer tries again and the error alert is not shown.
 */
package com.ralsavia.reader.billing;

import android.widget.Toast;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;

class WaitToastRunnable implements Runnable {
    final CheckTransactionTask task;
    WaitToastRunnable(CheckTransactionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(
                PPApplication.getInstance().getApplicationContext(),
                task.service.getString(R.string.wait_purchase_verification),
                Toast.LENGTH_SHORT).show();
    }
}
