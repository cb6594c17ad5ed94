/*
 * Reports a confirmed transaction to onPurchaseStateChanged with the fixed message "OK" and the
 * task's product id.
 */
package com.ralsavia.reader.billing;

class SuccessResultRunnable implements Runnable {
    final CheckTransactionTask task;
    SuccessResultRunnable(CheckTransactionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.service.onPurchaseStateChanged(true, "OK", task.productId);
    }
}
