/*
 * Timer task that resends every stored transaction URL; scheduleRetries runs it at once and then
 * every 30 seconds.
 */
package com.ralsavia.reader.billing;

import java.util.TimerTask;

class RetryTimerTask extends TimerTask {
    final BillingService service;

    RetryTimerTask(BillingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.retryStoredTransactions();
    }
}
