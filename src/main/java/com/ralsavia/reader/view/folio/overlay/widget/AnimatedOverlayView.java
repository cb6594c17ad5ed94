/*
 * Plays an animation on an image a set number of times, or endlessly when looping.
 * onVisibilityChanged3 resets the play count, takes the image out of the container and posts a
 * DelayedAnimationTask after the widget's delay. That task calls playAnimation, which picks an
 * animation resource from the effect name, attaches an AnimationEndListener and starts it on the
 * container. Each end calls advanceAnimation, which counts the run and plays again while the view
 * is visible. When no further run is allowed, the completion callback is invoked, and hiding the
 * view resets the count.
 */
package com.ralsavia.reader.view.folio.overlay.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.model.overlay.ContentFormat;
import com.ralsavia.reader.model.widget.AnimationWidget;
import com.ralsavia.reader.util.BitmapLoader;
import com.ralsavia.reader.view.OverlayHost;
import com.ralsavia.reader.view.folio.PPFolioViewPager;
import com.ralsavia.reader.view.folio.PPScrollView;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;
import com.ralsavia.reader.view.folio.overlay.OverlayView;

/**
 * This class implements the view for widgets of type animation.
 */
public class AnimatedOverlayView extends OverlayView {

	/**
	 * The model of this animated overlay
	 */
	private final AnimationWidget info;
	
	/**
	 * The container for the animation effect
	 */
	private final RelativeLayout container;
	
	/**
	 * The image that is inserted in the container before starting the animation.
	 */
	private final ImageView imageView;

	/**
	 * The number of times this animation has been played. Is irrelevant in case of loop.
	 */
	private int shownCount = 0;

	public AnimatedOverlayView(final Context context,
							   final AnimationWidget animation, final boolean isLandscape,
							   final float scale, final OverlayHost listener,
							   final PPScrollView layoutManager, final PPFolioViewPager viewPager) {
		super(context, animation, isLandscape, scale, listener, layoutManager, viewPager);

		this.info = animation;
		// The image is loaded synchronously here, sized to the widget bounds for the current
		// orientation, but it only enters the container when an animation plays.
		final BitmapLoader imageLoader = new BitmapLoader(listener);
		final Uri imageUri = animation.getImageSrc();
		final Rect imageBounds = animation.getBounds(isLandscape);
		imageView = new ImageView(context);

		if (null != imageUri) {
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			Bitmap bmp = imageLoader.load(imageUri.toString(), info.getContentStack().getBaseUrl(),
											ContentFormat.RASTER, imageBounds.width(),
											imageBounds.height(), true, false);

			imageView.setImageBitmap(bmp);
			imageView.setScaleType(ImageView.ScaleType.FIT_START);
		}

		container = new RelativeLayout(context);
		container.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		addView(container);
	}

	/**
	 * Counts the finished run and plays the animation again while visible
	 */
	void advanceAnimation(final CompletionCallback item) {
		// Runs only while the view is visible, so hiding it stops the chain of repeats even when
		// looping.
		if (getVisibility() == View.VISIBLE) {
			++shownCount;
			playAnimation(item);
		}
	}

	/**
	 * Possibly start the 'load' animation
	 */
	void playAnimation(final CompletionCallback listener) {
		// A run is allowed while visible and under the repeat count, or always when looping. With
		// repeat 2, the count goes 0 and plays, ends at 1 and plays, then ends at 2; since 2 < 2
		// fails, the callback fires after two runs.
		if ((getVisibility() == View.VISIBLE && shownCount < info
				.getRepeat()) || info.getLoop()) {

			Animation animation;
			// Effect names not listed here fall back to a fade-in.
			switch (info.getEffect()) {
				case "moveInFromLeft":
					animation = AnimationUtils.loadAnimation(this.getContext(),
							R.anim.slide_in_from_left);
					break;

				case "moveInFromBottom":
					animation = AnimationUtils.loadAnimation(this.getContext(),
							R.anim.slide_in_from_bottom);
					break;

				case "moveInFromTop":
					animation = AnimationUtils.loadAnimation(this.getContext(),
							R.anim.slide_in_from_top);
					break;

				case "fadeOut":
					animation = AnimationUtils.loadAnimation(this.getContext(),
							R.anim.fade_out);
					break;
				default:
					animation = AnimationUtils.loadAnimation(this.getContext(),
							R.anim.fade_in);
					break;
			}

			if (null != animation) {
				// Duration is in seconds, so 1.5 becomes 1500 ms. Linear is the default
				// interpolator and the easing name replaces it: ease-in accelerates, ease-out
				// decelerates, and ease or ease-in-out does both.
				animation.setDuration((long) (info.getDuration() * 1000));
				animation.setAnimationListener(new AnimationEndListener(this,
						listener));
				animation.setInterpolator(new LinearInterpolator());
				final String easing = info.getEasing();
				if (easing.equals("ease-in")) {
					animation.setInterpolator(new AccelerateInterpolator());
				} else if (easing.equals("ease-out")) {
					animation.setInterpolator(new DecelerateInterpolator());
				} else if (easing.equals("ease") || easing.equals("ease-in-out")) {
					animation
							.setInterpolator(new AccelerateDecelerateInterpolator());
				}
			}
			else {
				// No animation but must call the callback
				if (null!= listener) {
					listener.onComplete();
				}
			}

			// The image is re-added only when it has no parent; onVisibilityChanged3 removes it,
			// so a fresh cycle brings it back just as the animation starts.
			if (imageView.getParent() == null) {
				container.addView(imageView);
			}

			/*
			 * performs the animation
			 */
			container.startAnimation(animation);
		}
		else {
			// No animation but must call the callback
			if (null!= listener) {
				listener.onComplete();
			}
		}
	}
	
	@Override
	protected void setVisibilityAnimated(final int state, final double alpha, final Callback completionHandler) {
		super.setVisibilityAnimated(state, alpha, completionHandler);
		// Any state other than visible resets the count, so the next showing plays the full number
		// of repeats.
		if(state != VISIBLE){
			shownCount = 0;
		}
	}

	@Override
	public void onVisibilityChanged3(final CompletionCallback item,
                                     boolean didReachEnd) {

		// Reset the object state to the pre-animation state
		shownCount = 0;

		// Play the animation after a delay
		final double delay = info.getDelay();
		// Removing the image first keeps it hidden during the delay, until playAnimation adds it
		// back.
		container.removeView(imageView);
		// The delay is in seconds, so 0.5 posts the task 500 ms later.
		postDelayed(new DelayedAnimationTask(this, item), (long) (delay * 1000));
	}

}
