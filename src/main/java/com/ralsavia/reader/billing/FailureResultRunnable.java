/*
 * Delivers a failed verification to BillingService.onPurchaseStateChanged with the response text;
 * when that text is null, the service replaces it.
 */
package com.ralsavia.reader.billing;

class FailureResultRunnable implements Runnable {
    final CheckTransactionTask task;
    final String message;
    FailureResultRunnable(CheckTransactionTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        task.service.onPurchaseStateChanged(false, message, task.productId);
    }
}
