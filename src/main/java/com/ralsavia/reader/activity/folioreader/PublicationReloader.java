package com.ralsavia.reader.activity.folioreader;

/**
 * After another issue was loaded into the reader, the pager shows its pages.
 */
class PublicationReloader implements Runnable {

    final PPFolioReaderActivity activity;

    PublicationReloader(PPFolioReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupPager();
    }
}
