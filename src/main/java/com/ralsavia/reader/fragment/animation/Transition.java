package com.ralsavia.reader.fragment.animation;

import android.view.animation.Animation;

/**
 * Basic interface for a transition generator.
 */
public interface Transition {
	/**
	 * Recompute and rearrange the animated view.
	 */
	void reset();
	/**
	 * Creates an animation.
	 * @return the animation
	 */
	Animation createAnimation();
}
