/*
 * Refreshes the reader view, then re-posts itself on the view's handler one second later, so it
 * keeps running until it is removed from that handler.
 */
package com.ralsavia.reader.view;

class RepeatingTaskRunnable
    implements Runnable {

    final PPReaderView readerView;

    RepeatingTaskRunnable(PPReaderView readerView) {
        super();
        this.readerView = readerView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        readerView.refresh(true);
        readerView.handler.postDelayed(this, 1000L);
    }

}
