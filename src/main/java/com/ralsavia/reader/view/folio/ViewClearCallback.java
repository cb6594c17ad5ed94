/*
 * Removes the owner's background drawable when the image load finishes, but only for views built
 * with useBackground set.
 */
package com.ralsavia.reader.view.folio;

import com.ralsavia.reader.util.DoneListener;

/**
 * Simple callback for loadable views
 *
 */
class ViewClearCallback implements DoneListener {

    final AssetImageView owner;
    
    ViewClearCallback(AssetImageView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onDone() {
        if (owner.useBackground) {
            owner.setBackgroundDrawable(null);
        }
    }
}
