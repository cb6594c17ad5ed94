/*
 * Draws a shape filled with one colour and outlined with another. The fill pass covers the clip
 * bounds. The stroke pass goes through a matrix that shrinks the shape by half the border width on
 * each side, so the whole stroke stays inside the bounds.
 */
package com.ralsavia.reader.util;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class BorderedShapeDrawable extends ShapeDrawable {

    private Paint fillPaint, strokePaint;
    private int strokeWidth;

    public BorderedShapeDrawable(Shape shape, int fillColor, int borderColor, int borderWidth) {
        super(shape);

        // Both paints start as copies of the drawable's own paint, so they inherit its settings
        // before their colours and style are set.
        this.fillPaint = new Paint(this.getPaint());
        this.fillPaint.setColor(fillColor);

        this.strokePaint = new Paint(this.fillPaint);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(borderWidth);
        this.strokePaint.setColor(borderColor);

        strokeWidth = borderWidth;
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        shape.resize(canvas.getClipBounds().right, canvas.getClipBounds().bottom);
        shape.draw(canvas, fillPaint);

        // create a transformation matrix to apply the current transformation
        // to the stroke drawing
        Matrix m = new Matrix();
        // Example: with bounds 100x50 and a border of 10, the outline is mapped into 5..95 by
        // 5..45; strokeWidth/2 is integer division, so a border of 3 insets by 1.
        m.setRectToRect(new RectF(0, 0, canvas.getClipBounds().right, canvas.getClipBounds().bottom), 
        				new RectF(strokeWidth/2, strokeWidth/2, canvas.getClipBounds().right-(strokeWidth/2), canvas.getClipBounds().bottom-(strokeWidth/2)),
        				Matrix.ScaleToFit.FILL);
        canvas.concat(m);

        shape.draw(canvas, strokePaint);
    }
}
