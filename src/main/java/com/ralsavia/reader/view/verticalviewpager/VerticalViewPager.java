/*
 * Makes a ViewPager page up and down. The page transformer draws each page one page-height below
 * or above instead of beside, and touch coordinates are swapped so a vertical drag looks
 * horizontal to ViewPager.
 */
package com.ralsavia.reader.view.verticalviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pager that moves its pages up and down: a ViewPager whose pages are drawn turned by its page
 * transformer, and whose touches have x and y swapped.
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
		setup();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	private void setup() {
		setPageTransformer(true, new VerticalTransformer());
		// Over-scroll is turned off so no edge glow is drawn along the unused horizontal axis.
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public void setAdapter(VerticalPagerAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setOnPageChangeListener(VerticalPageChangeListener listener) {
		super.setOnPageChangeListener(new ListenerAdapter(listener));
	}

	private MotionEvent swapXY(MotionEvent event) {
		float width = getWidth();
		float height = getHeight();
		// The coordinates are scaled as they are swapped so they stay inside the view. For
		// example, in a 1080x1920 view a touch at (270,1440) becomes (810,480). The event itself
		// is changed.
		event.setLocation((event.getY() / height) * width, (event.getX() / width) * height);
		return event;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
		// Swapping a second time puts the event back, because children receive the same event
		// after interception.
		swapXY(event);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(swapXY(event));
	}

	/** Cancels the horizontal slide and moves the page vertically instead. */
	static class VerticalTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View page, float position) {
			// A page more than one page away is hidden rather than moved.
			if (position < -1 || position > 1) {
				page.setAlpha(0);
			} else {
				page.setAlpha(1);
				// The translation on X cancels ViewPager's sideways offset, and the translation on
				// Y puts the page the same distance below. For example, at position 0.5 the page
				// moves half a width left and half a height down.
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(page.getHeight() * position);
			}
		}
	}

	/** Hands a ViewPager's page changes to a vertical listener. */
	static class ListenerAdapter implements ViewPager.OnPageChangeListener {
		final VerticalPageChangeListener listener;

		ListenerAdapter(VerticalPageChangeListener listener) {
			this.listener = listener;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			listener.onPageSelected(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
