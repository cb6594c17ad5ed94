package com.ralsavia.reader.view.folio;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical scroll of a folio page. Overlays that need their own touches (a scrolling
 * container) register here, and the scroll then leaves the touches that start on them alone.
 */
public class PPScrollView extends ScrollView {

	private final List<View> touchOwners = new ArrayList<View>();

	public PPScrollView(Context context) {
		super(context);
	}

	public PPScrollView(Context context, AttributeSet attrs) {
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

	static boolean startsOnOwner(List<View> owners, MotionEvent event) {
		Rect bounds = new Rect();
		for (View owner : owners) {
			if (owner.isShown() && owner.getGlobalVisibleRect(bounds)
					&& bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return !startsOnOwner(touchOwners, event) && super.onInterceptTouchEvent(event);
	}
}
