/*
 * Receives the result of the cover load started by DownloadProgressFragment.bindPanel and puts it
 * into the panel's cover view.
 */
package com.ralsavia.reader.fragment;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.ralsavia.reader.util.image.ImageCallback;

class CoverLoadCallback extends ImageCallback {

    final DownloadProgressFragment fragment;
    final ImageView coverView;

    CoverLoadCallback(DownloadProgressFragment fragment, ImageView coverView) {
        this.fragment = fragment;
        this.coverView = coverView;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        coverView.setImageBitmap(bitmap);
    }

    @Override
    public void onFileError(String url, Exception e) {
        Log.w("Ralsavia",
                "PPFolioreadeActivity.initDownloadPanel - exception loading cover: ",
               e);
       // On a load failure the cover is cleared, so an earlier image does not stay.
       coverView.setImageBitmap(null);
   }
};
