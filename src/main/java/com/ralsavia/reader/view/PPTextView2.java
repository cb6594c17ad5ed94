package com.ralsavia.reader.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.ralsavia.reader.PPApplication;

/**
 * A text view of the newsstand's panels and boxes, in the panels' font (newsstand-panels-font-url)
 * when one is configured, else in the app's font.
 */
public class PPTextView2 extends PPTextView {

	public PPTextView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PPTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PPTextView2(Context context) {
		super(context);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		PPApplication app = (PPApplication) getContext().getApplicationContext();
		Typeface panelsFont = app.getCustomTypeface("newsstand-panels-font-url", "");
		if (panelsFont != null && panelsFont != Typeface.DEFAULT) {
			// The one-argument form: PPTextView's override would put the app's font back.
			setTypeface(Typeface.create(panelsFont, style));
		} else {
			super.setTypeface(tf, style);
		}
	}
}
