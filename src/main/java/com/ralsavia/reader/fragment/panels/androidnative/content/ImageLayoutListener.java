/*
 * Refits the image matrix of one ImageView each time its view tree lays out, keeping the alignment
 * chosen in applyBitmapTo after the view's size changes.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GenericContentBoxFragment owner;

    private final ImageView imageView;
    private final String align;

    public ImageLayoutListener(GenericContentBoxFragment genericContentBoxFragment, final ImageView imageView, String align) {
        owner = genericContentBoxFragment;
        this.imageView = imageView;
        this.align = align;
    }

    @Override
    public void onGlobalLayout() {
        owner.fitImageMatrix(imageView, align);
    }
}
