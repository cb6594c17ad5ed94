/*
 * Shows a row of page-indicator bullets in which one bullet is enabled to mark the current page.
 * setBullets rebuilds the whole row with the first bullet enabled, and selectBullet moves the mark
 * by enabling only the given index.
 */
package com.ralsavia.reader.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PPBulletsIndicatorLayout extends LinearLayout {
	private int bulletCount = 0;
	private int bulletSize = 8;
	private int bulletMargin = 2;
	private ArrayList<NavigatorBullet> bullets = new ArrayList<>();
	
	@TargetApi(21)
	public PPBulletsIndicatorLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@TargetApi(11)
	public PPBulletsIndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PPBulletsIndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PPBulletsIndicatorLayout(Context context) {
		super(context);
	}
	
	/**
	 * An index outside 0 to size-1 leaves every bullet disabled.
	 */
	public void selectBullet(int selectedBullet){
		for(int i = 0; i < bullets.size(); i++){
			if(i != selectedBullet){
				bullets.get(i).setEnabled(false);
			} else {
				bullets.get(i).setEnabled(true);
			}
		}
	}
	
	public void setBulletMargin(int margin) {
		this.bulletMargin = margin;
		invalidate();
	}

	public void setBulletSize(int size) {
		this.bulletSize = size;
		invalidate();
	}

	public void setBullets(int count) {
		// Negative counts are ignored. The bullets of an earlier call are replaced.
		if (count >= 0) {
			bulletCount = count;
			// A count of 0 removes all bullets and leaves an empty row.
			removeAllViews();
			
			bullets = new ArrayList<>();
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			// All bullets share one layout params object, computed from the count and the screen
			// width in pixels.
			LayoutParams layoutParams = NavigatorBullet.createLayoutParams(getContext(), count, dm.widthPixels);
			
			for(int i  = 0; i < bulletCount; i++){
				NavigatorBullet bullet = new NavigatorBullet(getContext());
				bullet.setLayoutParams(layoutParams);
				
				if(i == 0){				
					bullet.setEnabled(true);
				} else {
					bullet.setEnabled(false);
				}
				
				bullets.add(bullet);
				addView(bullets.get(i));
			}
			
			invalidate();
		}
	}
}
