/*
 * A round page-indicator dot. createLayoutParams sizes the bullets so that one per page fits the
 * screen width. onDraw fills a circle in white while the view is enabled and in the
 * navigator_bullet_background colour while it is disabled.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsavia.android.lanuovanz.R;

public class NavigatorBullet extends ImageView {
	
	// ----------------------------------------------
	// Fields
	// ----------------------------------------------
	
	private int color = Color.WHITE;
	/**
	 * Field initialisers run after the ImageView constructor, so the resources can be read here.
	 */
	private int off = getResources().getColor(R.color.navigator_bullet_background);
	
	// ----------------------------------------------
	// Constructor
	// ----------------------------------------------
	
	public NavigatorBullet(Context context) {
		super(context);
	}

	// ----------------------------------------------
	// Static Methods
	// ----------------------------------------------
	
	public static LinearLayout.LayoutParams createLayoutParams(Context context, int numberOfPages, int screenWidth) {
		int size, margin;
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		// True when fewer than 13 dp are available per page, so fixed 7+3+3 dp bullets would
		// not fit.
		if (numberOfPages > 0 && (screenWidth / (numberOfPages * 13 * metrics.density)) < 1)
		{
			// Integer division; the numberOfPages > 0 test above keeps this from dividing by zero.
			int length = screenWidth / numberOfPages;
			
			// Gives 3/13 of the slot to each side, the same share the 3 dp margin has of the 13 dp
			// slot.
			margin = (int)(0.23076923f * length);

			// e.g. length 10 (pixels) gives margin 2 and size 6.
			size = length - margin * 2;
		}
		else
		{
			// Converts dp to pixels: at density 2 a bullet is 14 px wide with 6 px on each side.
			size = (int)(7 * metrics.density);
			margin = (int)(3 * metrics.density);
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.setMargins(margin, 0, margin, 0);
		params.gravity = Gravity.CENTER;
		
		return params;
	}
	
	// ----------------------------------------------
	// Inheritance - ImageView
	// ----------------------------------------------
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int color = isEnabled() ? this.color : off;
		
		int width = getWidth();
		// The layout params make the bullet square, so half the width is the radius and the circle
		// touches all four edges.
		int radius = width / 2;
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setAntiAlias(true);

		canvas.drawCircle(radius, radius, radius, paint);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Redraws so that the colour follows the new enabled state.
		invalidate();
	}
}
