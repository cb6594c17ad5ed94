/*
 * Default tap listener for FullscreenWebView; onTap ignores the call, so a tap reported before
 * setTapListener has no effect.
 */
package com.ralsavia.reader.view;

class EmptyTapListener
    implements TapListener {

    final FullscreenWebView owner;

    EmptyTapListener(FullscreenWebView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onTap() {
        // Do nothing
    }

}
