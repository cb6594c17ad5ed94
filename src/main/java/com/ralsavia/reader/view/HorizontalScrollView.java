/*
 * Subclass of the platform horizontal scroll view that only passes on its two constructors, so
 * that layouts can name it from this package.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal scroll of a folio container overlay.
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {

	public HorizontalScrollView(Context context) {
		super(context);
	}

	public HorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
