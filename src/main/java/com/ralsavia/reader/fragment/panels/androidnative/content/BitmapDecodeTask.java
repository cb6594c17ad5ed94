/*
 * Decodes an image file off the main thread, optionally at half resolution, stores it on the
 * owning fragment as a BitmapDrawable, then calls the Refreshable back on the main thread.
 * doInBackground and onPostExecute only delegate, so decodeBitmap and notifyDecoded hold the work.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.io.File;

import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Refreshable;

class BitmapDecodeTask extends AsyncTask<Void, Void, Void> {
    final GenericContentBoxFragment owner;

    private final File file;
    private final boolean downsample;
    private final Resources resources;
    private final Refreshable callback;

    public BitmapDecodeTask(GenericContentBoxFragment genericContentBoxFragment, final Resources res, final File imageFile,
                            final boolean downsample, final Refreshable refreshable) {
        owner = genericContentBoxFragment;
        resources = res;
        file = imageFile;
        this.downsample = downsample;
        callback = refreshable;
    }

    protected Void decodeBitmap(Void... params) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 2 halves each dimension, so a 1000x800 image decodes to 500x400 and
        // uses a quarter of the memory.
        options.inSampleSize = downsample ? 2 : 1;
        final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // decodeFile returns null for an unreadable or non-image file; the owner then keeps its
        // previous drawable and the callback still runs.
        if (bitmap != null) {
            owner.bitmapDrawable = new BitmapDrawable(resources, bitmap);
        }
        return null;
    }

    protected void notifyDecoded(final Void result) {
        super.onPostExecute(result);
        callback.refresh();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return decodeBitmap(params);
    }

    @Override
    protected void onPostExecute(final Void result) {
        notifyDecoded(result);
    }
}
