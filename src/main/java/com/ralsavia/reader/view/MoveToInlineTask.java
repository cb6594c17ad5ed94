/*
 * Posted by FullscreenWebView.moveToInline; when run, it detaches the view from inlineContainer
 * and attaches it to fullscreenContainer.
 */
package com.ralsavia.reader.view;

class MoveToInlineTask
    implements Runnable {

    final FullscreenWebView owner;

    MoveToInlineTask(FullscreenWebView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.inlineContainer.removeView(owner);
        owner.fullscreenContainer.addView(owner);
    }

}
