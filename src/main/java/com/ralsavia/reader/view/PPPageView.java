/*
 * An image view that shows one rendered PDF page. The bitmap is scaled to fit inside the view and
 * centred.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One page of the PDF reader, drawn from a bitmap.
 */
public class PPPageView extends ImageView {

    public PPPageView(Context context) {
        super(context);
        // FIT_CENTER keeps the bitmap's aspect ratio and leaves bars where the page and the view
        // differ in shape.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public PPPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void showBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
