/*
 * Horizontal ViewPager whose paging is driven by a SwipeHelper rather than by its own touch
 * handling. Every intercepted touch is passed to the helper with its x position and the scroll
 * offset. Neither intercept nor touch handling consumes events, so page moves come from helper
 * calls such as moveToItem. The SwipePager switches are forwarded to the helper unchanged.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralsavia.reader.util.home.HomeItemProvider;
import com.ralsavia.reader.view.verticalviewpager.VerticalPageChangeListener;

public class PPHorizontalViewPager extends ViewPager implements SwipePager {

	/**
	 * Supplied through the constructors, so a shared or prepared helper can be injected; the short
	 * constructors create a new one.
	 */
	private final SwipeHelper swipeHelper;
	
	public PPHorizontalViewPager(Context context) {
		this(context, new SwipeHelper());
	}
	
	public PPHorizontalViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, new SwipeHelper());
	}

	public PPHorizontalViewPager(final Context context, final AttributeSet attrs, final SwipeHelper swipeHelper) {
		super(context, attrs);
		this.swipeHelper = swipeHelper;
	}
	
	public PPHorizontalViewPager(Context context, SwipeHelper swipeHelper) {
		super(context);
		this.swipeHelper = swipeHelper;
	}
	
	@Override public void resetSwipe() {
		swipeHelper.resetSwipe();
	}

	@Override public boolean onInterceptTouchEvent(MotionEvent ev) {
		swipeHelper.interceptTouch(this, ev, ev.getX(), getScrollX());
		return false;		// observe the touch only, never intercept it
	}

	/**
	 * The pager never consumes touches itself, so ViewPager's own drag scrolling is not used.
	 */
	@Override public boolean onTouchEvent(MotionEvent e) {
		return false;
	}
	
	@Override public void setAdapter(HomeItemProvider itemProvider) {
		// The provider must also be a PagerAdapter, or the cast throws.
		super.setAdapter((PagerAdapter) itemProvider);
	}
	
	@Override public void setCurrentItemOnSwipe(int item) {
		swipeHelper.moveToItem(this, item);
	}
	
	@Override public void setEnableGoNativeNext(boolean enable) {
		swipeHelper.setGoNativeNext(enable);
	}
	
	@Override public void setEnableGoNativePrev(boolean enable) {
		swipeHelper.setGoNativePrev(enable);
	}
	
	@Override public void setEnablePageChangeOnFling(boolean enable) {
		swipeHelper.setPageChangeOnFling(enable);
	}
	
	@Override public void setEnableSwipeBetweenSections(boolean enable) {
		swipeHelper.setSwipeBetweenSections(enable);
	}
	
	@Override public void setOnPageChangeListener(VerticalPageChangeListener listener) {
		// Always throws; only the standard ViewPager listener setter applies here.
		throw new IllegalArgumentException("An horizontal ViewPager should use only a horizontal OnPageChangeListener");
	}

	public void setTouchEnabled(boolean touchEnabled) {
		swipeHelper.setTouchEnabled(touchEnabled);
	}
}
