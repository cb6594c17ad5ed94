package com.ralsavia.reader.view;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * One-shot listener: it unregisters itself on the first layout, then applies the reader layout
 * once.
 */
class GlobalLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener {

    final PPReaderView readerView;
    final ViewTreeObserver observer;

    GlobalLayoutListener(PPReaderView readerView, ViewTreeObserver observer) {
        super();
        this.readerView = readerView;
        this.observer = observer;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from Jelly Bean on; older versions only have the
        // deprecated spelling. The view's current observer is asked: the one taken before the
        // view was attached is no longer alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            readerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            readerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // Runs after removal so that layout changes made here do not call this listener again.
        readerView.applyLayout();
    }

}
