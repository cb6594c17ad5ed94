/*
 * Lets the user erase parts of a shown bitmap by dragging over it. setImageBitmap makes a mutable
 * copy and binds a Canvas to it. Touches are mapped to bitmap pixels and gathered into a smoothed
 * Path, which onDraw and endStroke stroke into that bitmap with a CLEAR paint, leaving the covered
 * pixels transparent. The scale and offsets are computed on the first draw.
 */
package com.ralsavia.reader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.widget.ImageView;

public class EraserImageView
    extends ImageView {

    // ----------------------------------------------
    // Fields
    // ----------------------------------------------

    private Bitmap bitmap;
    private Canvas canvas;

    private final Paint paint = new Paint();

    private final Path path = new Path();
    private float lastX;
    private float lastY;

    private float scale = 0f;

    /** Left and top margins, in view pixels, left around the bitmap by the centred fit. */
    private float offsetX = 0f;
    private float offsetY = 0f;

    // ----------------------------------------------
    // Constructors
    // ----------------------------------------------

    public EraserImageView(Context context) {
        super(context);
        
        setupPaint();
    }

    // ----------------------------------------------
    // Inheritance - ImageView
    // ----------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (scale == 0f) {
            updateScale();
        }

        // Strokes the path in progress straight into the bitmap in bitmap pixels, so pixels vanish
        // while the finger is still moving, not only on release.
        this.canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps view to bitmap pixels: a 1000x800 bitmap in a 500x500 view gives scale 2 and
        // offsets (0, 50), so a touch at (250, 250) becomes (500, 400), the bitmap centre.
        float x = (event.getX() - offsetX) * scale;
        float y = (event.getY() - offsetY) * scale;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                continueStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                invalidate();
                break;
        }

        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A Canvas can draw only into a mutable bitmap, hence the ARGB_8888 copy; the argument is
        // recycled below, so callers must not use it afterwards.
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        enableBitmapAlpha();
        super.setImageBitmap(this.bitmap);
        this.canvas = new Canvas(this.bitmap);
        bitmap.recycle();
    }

    // ----------------------------------------------
    // Methods
    // ----------------------------------------------

    private void setupPaint() {
        // CLEAR writes transparent pixels wherever the path is stroked, which is what erases;
        // under this mode the colour set below does not change the result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0x00FFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(60);
    }

    private void startStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @SuppressLint("NewApi")
    private void enableBitmapAlpha() {
        bitmap.setHasAlpha(true);
    }

    private void continueStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        if (dx >= 4 || dy >= 4) {
            // Curves to the midpoint with the last point as control, which rounds corners; last
            // (100, 100) and new (110, 100) give quadTo(100, 100, 105, 100).
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

            lastX = x;
            lastY = y;
        }
    }

    private void updateScale() {
        // Uses the larger ratio, matching the default centred fit; e.g. a 1000x800 bitmap in a
        // 500x500 view gives max(2, 1.6) = 2.
        scale = Math.max((float) bitmap.getWidth() / getWidth(),
            (float) bitmap.getHeight() / getHeight());
        offsetX = (getWidth() - bitmap.getWidth() / scale) / 2f;
        offsetY = (getHeight() - bitmap.getHeight() / scale) / 2f;
    }

    private void endStroke() {
        // The curve stops at a midpoint, so it is extended to the last accepted point before being
        // committed; the reset leaves onDraw nothing to repaint.
        path.lineTo(lastX, lastY);
        canvas.drawPath(path, paint);
        path.reset();
    }
    
}
