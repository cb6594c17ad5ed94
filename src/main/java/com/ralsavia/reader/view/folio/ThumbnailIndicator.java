/*
 * Draws a filled triangle that spans the top edge of the view and points down to the bottom
 * centre, in the theme's panel background colour. All three constructors call setUp, which creates
 * the paint and path except in edit mode. onDraw rebuilds the path from the current width and
 * height on every draw, so the shape follows resizes.
 */
package com.ralsavia.reader.view.folio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.util.ThemeColors;

/**
 * View with a custom background shape. A triangle. 
 */
public class ThumbnailIndicator extends View {

	
    private Paint paint;
    private Path path;
    private ThemeColors colors;


    public ThumbnailIndicator(Context context) {

        super(context);
        setUp();
    }


    public ThumbnailIndicator(Context context, AttributeSet attrs) {

        super(context, attrs);
        setUp();
    }


    public ThumbnailIndicator(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        setUp();
    }


    private void setUp() {

    	if(!this.isInEditMode()) {
	        path = new Path();
	        paint = new Paint();
	        colors = new ThemeColors();
	        paint.setDither(true);
	        // The theme key is looked up with the panels_background color resource passed in as
	        // well.
	        int color = colors.resolveColor(getResources(), "ui-panels-background", R.color.panels_background);
			paint.setColor(color);
	        paint.setStyle(Paint.Style.FILL);
    	}
    }


    @Override
    protected void onDraw(Canvas canvas) {

    	// In edit mode setUp created no paint or path, so drawing is skipped entirely.
    	if(!this.isInEditMode()) {
	        super.onDraw(canvas);
	
	        // After reset the path starts at (0,0). For a 40×20 view it runs (0,0) to (40,0) to
	        // (20,20) and closes back.
	        path.reset();
	        path.lineTo(this.getWidth(), 0);
	        path.lineTo(this.getWidth() / 2, this.getHeight());
	        path.close();
	        canvas.drawPath(path, paint);
    	}
    }
}
