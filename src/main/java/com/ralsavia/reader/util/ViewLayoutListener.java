/*
 * Callback receiving a view together with its new left, top, right and bottom bounds.
 */
package com.ralsavia.reader.util;

import android.view.View;

public interface ViewLayoutListener {
	public void onViewBoundsChanged(View view, int left, int top, int right, int bottom);
}
