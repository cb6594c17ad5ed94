/*
 * Creates a single-colour ARGB_8888 bitmap of fixed size on the first request and returns the same
 * instance afterwards.
 */
package com.ralsavia.reader.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/*
 * Lazily creates a bitmap filled with a single color.
 */

public class SolidBitmap {
    private int width;
    private int height;
    private Bitmap bitmap;
    private int color = Color.RED;

    public SolidBitmap(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Bitmap getBitmap() {
    	if(bitmap == null) {
	        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bitmap);
	        canvas.drawColor(color);
    	}
        return bitmap;
    }

    /**
     * Only takes effect before the first getBitmap call; a bitmap already created keeps its old
     * colour.
     */
    public void setColor(int color) {
        this.color = color;
    }
}
