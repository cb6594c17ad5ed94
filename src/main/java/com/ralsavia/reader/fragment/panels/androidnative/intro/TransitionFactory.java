/*
 * Picks a frame transition from the target's shape and the device orientation. In portrait, a wide
 * target slides and a tall or square one scales by height. In landscape, a wide target scales by
 * width and the rest slide in from the top. For example, 800×600 on a portrait screen gets a
 * SlideTransition with width 800 and the previous rect's width.
 */
package com.ralsavia.reader.fragment.panels.androidnative.intro;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.widget.ImageView;

import com.ralsavia.reader.fragment.animation.HeightScaleTransition;
import com.ralsavia.reader.fragment.animation.SlideFromTopTransition;
import com.ralsavia.reader.fragment.animation.SlideTransition;
import com.ralsavia.reader.fragment.animation.Transition;
import com.ralsavia.reader.fragment.animation.WidthScaleTransition;

class TransitionFactory {
	
	private final Resources resources;
	
	public TransitionFactory(Resources resources) {
		this.resources = resources;
	}

	public Transition createTransition(int targetW, int targetH, ImageView view, Rect lastRect) {
		// Equal width and height count as not landscape.
		boolean landscape = targetW>targetH;
		boolean portrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		if (portrait) {
			if (landscape) {
				return new SlideTransition(view, targetW, lastRect.width());
			} else {
				return new HeightScaleTransition(view, targetW, targetH, lastRect);
			}
		} else {
			if (landscape) {
				return new WidthScaleTransition(view, targetW, targetH, lastRect);
			} else {
				return new SlideFromTopTransition(view, targetH, lastRect.height());
			}
		}
	}
	
	

}
