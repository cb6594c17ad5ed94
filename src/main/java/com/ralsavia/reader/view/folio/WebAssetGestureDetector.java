/*
 * A GestureDetector wired to a WebAssetGestureListener for the given view, whose answers decide
 * which touch events WebAssetView.onTouchEvent treats as consumed.
 */
package com.ralsavia.reader.view.folio;

import android.content.Context;
import android.view.GestureDetector;

public class WebAssetGestureDetector extends GestureDetector {

    final WebAssetView owner;
    
    /**
     * @param owner
     * @param context
     */
    public WebAssetGestureDetector(WebAssetView owner, Context context) {
        super(context, new WebAssetGestureListener(owner));
        this.owner = owner;
    }

}
