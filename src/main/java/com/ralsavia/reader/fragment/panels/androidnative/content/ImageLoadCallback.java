/*
 * Bridges a BitmapCache download to the owner's loadBitmap, so a remote image, once saved as a
 * file, is decoded at full size and the Refreshable is called afterwards.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.content.res.Resources;

import java.io.File;

import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Refreshable;
import com.ralsavia.reader.util.image.ImageCallback;

class ImageLoadCallback extends ImageCallback {
    final GenericContentBoxFragment owner;
    final Resources resources;
    final Refreshable callback;

    ImageLoadCallback(GenericContentBoxFragment genericContentBoxFragment, Resources res, Refreshable refreshable) {
        owner = genericContentBoxFragment;
        this.resources = res;
        this.callback = refreshable;
    }

    @Override
    public void onFileLoaded(final String url, final File bitmapFile) {
        owner.loadBitmap(resources, bitmapFile, false, callback);
    }
}
