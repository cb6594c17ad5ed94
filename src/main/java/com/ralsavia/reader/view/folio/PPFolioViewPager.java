package com.ralsavia.reader.view.folio;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The folio reader's pager of sections. Overlays that need their own horizontal touches register
 * here, and the pager then leaves the touches that start on them alone.
 */
public class PPFolioViewPager extends ViewPager {

	private final List<View> touchOwners = new ArrayList<View>();

	public PPFolioViewPager(Context context) {
		super(context);
	}

	public PPFolioViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setToInterceptTouch(View owner) {
		if (!touchOwners.contains(owner)) {
			touchOwners.add(owner);
		}
	}

	public void removeFromInterceptTouch(View owner) {
		touchOwners.remove(owner);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return !PPScrollView.startsOnOwner(touchOwners, event) && super.onInterceptTouchEvent(event);
	}
}
