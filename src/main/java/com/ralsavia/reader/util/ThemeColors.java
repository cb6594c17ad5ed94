/*
 * Resolves theme colours through the AppConfig singleton, passing a colour resource as the
 * fallback, and applies them to views and progress bars. resolveColor is the shared lookup behind
 * both the background and the text helpers.
 */
package com.ralsavia.reader.util;

import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.model.AppConfig;

public class ThemeColors {

	private final AppConfig colorSource;
	
	public ThemeColors() {
		
		colorSource = AppConfig.getInstance();
	}
	
	public int resolveColor(final Resources res, final String key, final int fallbackId) {

		// The fallback resource is resolved on every call, even when the configured colour ends up
		// used.
		return colorSource.getColor(key,
				res.getColor(fallbackId));
	}
	
	public int applyBackgroundColor(final Resources res, final String key, final int fallbackId, final View view) {

		final int color = resolveColor(res, key, fallbackId);
		view.setBackgroundColor(color);
		
		// Returns the applied colour so callers can reuse it on other views.
		return color;
	}

	public void styleProgressBar(final Resources res, final int progressColor, final ProgressBar progressBar) {
		
		ShapeDrawable progressColorDrawable = new ShapeDrawable(new RectShape());
		progressColorDrawable.getPaint().setColor(progressColor);

		// A ClipDrawable anchored left and clipping horizontally shows the colour only up to the
		// bar's current progress level.
		ClipDrawable progressDrawable = new ClipDrawable(
				progressColorDrawable, Gravity.LEFT,
				ClipDrawable.HORIZONTAL);
		progressBar.setProgressDrawable(progressDrawable);

		ShapeDrawable trackBackgroundColorDrawable = new ShapeDrawable(
				new RectShape());
		trackBackgroundColorDrawable.getPaint().setColor(
				res.getColor(R.color.panels_secondary_opaque_background));
		progressBar.setBackgroundDrawable(trackBackgroundColorDrawable);
	}
	
	public void applyTextColor(final Resources res, final String key, final int fallbackId, final View view) {
		
		int textColor = resolveColor(res, key, fallbackId);
		// no-op if this isn't a text view.
		if (view instanceof TextView) {
			((TextView)view).setTextColor(textColor);	
		}
	}
	
}
