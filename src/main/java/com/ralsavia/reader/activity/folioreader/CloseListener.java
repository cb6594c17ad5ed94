package com.ralsavia.reader.activity.folioreader;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.DoneListener;

/**
 * Once the download running when the reader closed has finished, the state listeners
 * learn what is now stored.
 */
class CloseListener implements DoneListener {

    final PPFolioReaderActivity activity;

    CloseListener(PPFolioReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        PPApplication.getInstance().notifyStateListeners();
    }
}
