/*
 * Delayed action posted by GlobalTimeoutReceiver; it reads the receiver's host and asks it to show
 * the splash if needed.
 */
package com.ralsavia.reader.util.home.sidebar.receivers;

class TimeoutRunnable implements Runnable {
    final GlobalTimeoutReceiver receiver;

    TimeoutRunnable(GlobalTimeoutReceiver globalTimeoutReceiver) {
        this.receiver = globalTimeoutReceiver;
    }

    @Override
    public void run() {
        receiver.sidebar.showSplashIfNeeded();
    }
}
