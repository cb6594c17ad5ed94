/*
 * The root layout of a side web activity's panel. It consumes every touch that reaches it, so taps
 * on empty parts of the panel do not fall through to the views behind it.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The root of a side web activity's panel: it takes the touches that fall on it, so only touches
 * outside the panel reach the dimmed background behind it.
 */
public class PPWebViewActivityRelativeLayout extends RelativeLayout {

	public PPWebViewActivityRelativeLayout(Context context) {
		super(context);
	}

	public PPWebViewActivityRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Always returning true keeps the whole gesture here, including touches that no child
		// handled.
		return true;
	}
}
