/*
 * Posted by FullscreenWebView.moveToFullscreen; when run, it detaches the view from
 * fullscreenContainer and attaches it to inlineContainer.
 */
package com.ralsavia.reader.view;

class MoveToFullscreenTask
    implements Runnable {

    final FullscreenWebView owner;

    MoveToFullscreenTask(FullscreenWebView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fullscreenContainer.removeView(owner);
        owner.inlineContainer.addView(owner);
    }

}
