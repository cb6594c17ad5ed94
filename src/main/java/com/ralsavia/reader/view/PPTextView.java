/*
 * A TextView that turns on subpixel text positioning and always draws in the application's own
 * typeface for the requested style. It takes the typeface from the application object, so it only
 * works inside a PPApplication.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsavia.reader.PPApplication;

/**
 * A text view in the app's font (the home package's assets/app-font*.ttf, by style).
 */
public class PPTextView extends TextView {

	public PPTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Subpixel positioning places glyphs at fractional pixel positions, so spacing stays even
		// when the text is scaled.
		this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	public PPTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	public PPTextView(Context context) {
		super(context);
		this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		// The typeface passed in is replaced by the app's font of the same style.
		super.setTypeface(((PPApplication) getContext().getApplicationContext()).getTypeface(style), style);
	}
}
