/*
 * Delayed retry of a content box tap: running it simply calls the owner's handleTap again.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

class RetryRunnable implements Runnable {
    final GenericContentBoxFragment owner;

    RetryRunnable(GenericContentBoxFragment genericContentBoxFragment) {
        owner = genericContentBoxFragment;
    }

    @Override
    public void run() {
        owner.handleTap();
    }
}
