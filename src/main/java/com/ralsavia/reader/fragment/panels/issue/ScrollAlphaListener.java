/*
 * Fades a toolbar background in as the content scrolls. The top offset is clamped to the range 0
 * to 340 dp and scaled to an alpha from 0 to 255.
 */
package com.ralsavia.reader.fragment.panels.issue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.ViewLayoutListener;

class ScrollAlphaListener implements ViewLayoutListener {

    final WebPanelFragment panel;
    final ColorDrawable toolbarBackground;

    ScrollAlphaListener(WebPanelFragment panel, ColorDrawable drawable) {
        this.panel = panel;
        this.toolbarBackground = drawable;
    }

    @Override
    public void onViewBoundsChanged(final View view, final int l, final int t,
            final int oldl, final int oldt) {
        final int dp340 = PPApplication.dpToPx(340);

        int alpha;
        // Example: a scroll of 170 dp gives 0.5 × 255 = 127. Negative offsets give 0, and anything
        // past 340 dp gives 255.
        alpha = (int) (((float) Math.min(Math.max(t, 0), dp340) / dp340) * 255);
        toolbarBackground.setAlpha(alpha);
    }
}
