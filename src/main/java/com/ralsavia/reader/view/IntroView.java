/*
 * Draws a white bar that starts at full width and shrinks to nothing over a set time, measured on
 * the uptime clock. While the time is running, onDraw redraws itself every 50 ms. The draw after
 * the time ends, or after cancel, draws nothing and stops the loop.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The intro's timer: a thin bar that shrinks while the intro page's time runs, until it is
 * cancelled.
 */
public class IntroView extends View {

	private final Paint paint = new Paint();
	private long start;
	private long duration;

	public IntroView(Context context) {
		this(context, null);
	}

	public IntroView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	/** Starts the bar for the given time. */
	public void start(long durationMillis) {
		start = SystemClock.uptimeMillis();
		duration = durationMillis;
		invalidate();
	}

	public boolean isActive() {
		// Active only while a positive duration is set and has not yet run out. Cancel sets the
		// duration to zero, which makes this false at once.
		return duration > 0 && SystemClock.uptimeMillis() - start < duration;
	}

	public void cancel() {
		duration = 0;
		invalidate();
	}

	/** Draws the bar again, as after the screen turned. */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isActive()) {
			// Despite its name, this holds the fraction of time that has passed. For example, 1 s
			// into 4 s gives 0.25, so the bar is 75% of the width.
			float left = (float) (SystemClock.uptimeMillis() - start) / duration;
			canvas.drawRect(0, 0, getWidth() * (1 - left), getHeight(), paint);
			// Each active draw asks for the next one. Once the bar is no longer active, nothing
			// asks again and the redraws stop.
			postInvalidateDelayed(50);
		}
	}
}
