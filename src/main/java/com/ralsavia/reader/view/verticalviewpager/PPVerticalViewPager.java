/*
 * Keeps a vertical home pager from dragging pages itself and gives every touch to a SwipeHelper.
 * The helper decides when to move to another item. The setters only pass the home's swipe options
 * on to that helper.
 */
package com.ralsavia.reader.view.verticalviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralsavia.reader.util.home.HomeItemProvider;
import com.ralsavia.reader.view.SwipeHelper;
import com.ralsavia.reader.view.SwipePager;

/**
 * The vertical home pager. As the horizontal one, its swipes (up and down here) are all handled
 * by SwipeHelper, under the home's swipe settings, instead of the pager's own dragging.
 */
public class PPVerticalViewPager extends VerticalViewPager implements SwipePager {

	private final SwipeHelper swipeHelper = new SwipeHelper();

	public PPVerticalViewPager(Context context) {
		super(context);
	}

	public PPVerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The helper sees each event with its y and the current vertical scroll. Returning false
		// leaves every touch with the children.
		swipeHelper.interceptTouch(this, event, event.getY(), getScrollY());
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The pager never handles touches, so the page is moved only by the helper, through calls
		// such as setCurrentItemOnSwipe.
		return false;
	}

	@Override
	public void setAdapter(HomeItemProvider itemProvider) {
		// The provider must also be a PagerAdapter, or the cast throws ClassCastException. This
		// calls ViewPager's own setAdapter directly.
		super.setAdapter((PagerAdapter) itemProvider);
	}

	@Override
	public void setCurrentItemOnSwipe(int item) {
		swipeHelper.moveToItem(this, item);
	}

	@Override
	public void setEnableGoNativeNext(boolean enable) {
		swipeHelper.setGoNativeNext(enable);
	}

	@Override
	public void setEnableGoNativePrev(boolean enable) {
		swipeHelper.setGoNativePrev(enable);
	}

	@Override
	public void setEnablePageChangeOnFling(boolean enable) {
		swipeHelper.setPageChangeOnFling(enable);
	}

	@Override
	public void setEnableSwipeBetweenSections(boolean enable) {
		swipeHelper.setSwipeBetweenSections(enable);
	}

	@Override
	public void resetSwipe() {
		swipeHelper.resetSwipe();
	}
}
