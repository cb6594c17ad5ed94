/*
 * Loads the bitmap for one AssetImageView in the background. doInBackground decodes through the
 * view's BitmapLoader only when no bitmap is held or the asset has changed, and stores the result
 * straight into view.bitmap. onPostExecute runs on the UI thread: it shows the bitmap, scales it
 * to scaledWidth with the view's shared matrix, marks the view loaded and calls the callback. When
 * no usable bitmap is available, debuggable builds tint the view grey instead.
 */
package com.ralsavia.reader.view.folio;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.overlay.ContentFormat;
import com.ralsavia.reader.util.DoneListener;

/**
 * AsyncTask that loads the bitmap of an {@linkplain AssetImageView} in background
 * and shows it on the view once done.
 *
 */
class BitmapLoadTask extends AsyncTask<Void, Void, Void> {
    
    final AssetImageView view;
    final DoneListener callback;
    /**
     * Set only when a decode actually runs; it is used for the timing log of PDF assets.
     */
    public long startTime;
    
    /**
     * Class constructor.
     * @param view
     * @param callback
     */
    BitmapLoadTask(AssetImageView view, DoneListener callback) {
        super();
        this.view = view;
        this.callback = callback;
    }
    
    @Override
    protected Void doInBackground(Void... params) {


        // A task that is cancelled before it starts skips the decode and leaves the current bitmap
        // in place.
        if ((view.bitmap == null || view.assetChanged) && !isCancelled()) {
            startTime = System.currentTimeMillis();
            view.bitmap = view.renderer.loadBitmap(view.assetUrl, view.assetKey, view.type, 
                    view.scaledWidth, view.scaledHeight, view.cacheable, false);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        if (view.bitmap != null && !view.bitmap.isRecycled()) {
            view.setImageBitmap(view.bitmap);
            view.assetChanged = false;
            // One factor scales both axes, so the aspect ratio is kept. For example, scaledWidth
            // 450 and a bitmap width of 900 give 0.5. When the factor is exactly 1, the matrix is
            // left as it was.
            float hScale = view.scaledWidth / (float)view.bitmap.getWidth();
            if (hScale != 1) {
                view.matrix.reset();
                view.matrix.postScale(hScale, hScale);
                view.setImageMatrix(view.matrix);
            }
            
            view.loaded = true;
            
            long elapsed = System.currentTimeMillis() - startTime;
            if(view.type == ContentFormat.PDF) {
                Log.d("Ralsavia", "asset " + view.assetUrl
                        + " loaded in " + elapsed + " ms");
            }


            // The callback may be null, in which case nothing is notified.
            if (callback != null) {
                callback.onDone();
            }
        } else if (PPApplication.getInstance().isDebuggable()) {
            // A semi-transparent grey marks a failed load, but only in debuggable builds.
            view.setBackgroundColor(Color.argb(180, 180, 180, 180));
        }
    }
}
