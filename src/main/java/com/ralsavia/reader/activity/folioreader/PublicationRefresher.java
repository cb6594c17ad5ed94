package com.ralsavia.reader.activity.folioreader;

/**
 * After the publication was cleared and loaded again, its pages are set up anew.
 */
class PublicationRefresher implements Runnable {

    final PPFolioReaderActivity activity;

    PublicationRefresher(PPFolioReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupPager();
    }
}
