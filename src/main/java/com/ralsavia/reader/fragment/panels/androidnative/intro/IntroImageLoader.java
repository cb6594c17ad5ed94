/*
 * Decodes an image file on a worker thread and then, on the main thread, shows it in an
 * ImageSwitcher with the issue's caption and title. doInBackground hands off to decodeImage, which
 * picks a subsample factor from scale and fills width, height and drawable. onPostExecute hands
 * off to showImage, which reads those fields, sizes the switcher's next view so that it covers the
 * container's visible rect, and starts a fade plus transition. When that animation ends,
 * IntroAnimationListener posts cycler on switcher 200 ms later, so the next intro step follows
 * each image.
 */
package com.ralsavia.reader.fragment.panels.androidnative.intro;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.animation.Transition;
import com.ralsavia.reader.model.content.IssueSource;
import com.ralsavia.reader.view.IntroView;
import com.ralsavia.reader.view.PPTextView2;

import java.io.File;

/**
 * This class represents the object that generate an asynchronous task to load an image, select the proper sub sampling and start intro animation.  
 */
class IntroImageLoader extends AsyncTask<Void, Void, Void> {
    /**
     * Package-visible because IntroAnimationListener reads both fields to post the cycler once the
     * in-animation ends.
     */
    final ImageSwitcher switcher;
    final IntroAnimator   cycler;
    
    private final File                   imageFile;
    private final IssueSource            issue;
    private final float                  scale;
    private final TransitionFactory transitionFactory;
    private final Resources              resources;
    private final ViewGroup              container;
    private final IntroView             timer; 
    private final FrameLayout            captionLayout;
    
    /**
     * Written by decodeImage on the worker thread and read by showImage on the main thread;
     * AsyncTask orders the two calls.
     */
    private int                          width;
    private int                          height;
    private int                          sampleSize;
    
    /**
     * Stays null if the file cannot be decoded, and showImage still passes it to the switcher.
     */
    public Drawable                      drawable;
    
    public IntroImageLoader(IntroAnimator cycler, File imageFile, IssueSource issue, float scale, ImageSwitcher switcher,
            TransitionFactory transitionFactory, Resources resources, ViewGroup container, FrameLayout captionLayout, IntroView timer) {
        super();
        this.cycler = cycler;
        this.imageFile = imageFile;
        this.issue = issue;
        this.scale = scale;
        this.switcher = switcher;
        this.transitionFactory = transitionFactory;
        this.resources = resources;
        this.container = container;
        this.captionLayout = captionLayout;
        this.timer = timer;
    }
    
    protected Void decodeImage(Void... params) {
        Bitmap bitmap;
        BitmapFactory.Options options;
        
        options = new BitmapFactory.Options();
        // A scale above 1 decodes at full size; otherwise each dimension is halved, so a 2000x1000
        // file decodes to 1000x500.
        sampleSize = (scale > 1f) ? 1 : 2;
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            drawable = new BitmapDrawable(resources, bitmap);              
        }
        
        return null;
    }   
    
    protected void showImage(Void novalue) {
        AlphaAnimation alphaAnimation;
        ImageView nextView;
        AnimationSet animationSet;
        Rect clipRect;
        View container2;
        
        super.onPostExecute(novalue);
        
        container2 = container.findViewById(R.id.panel_intro_layout);
        
        // An active timer is cancelled before the new image appears.
        if (timer != null && timer.isActive()) {
            timer.cancel();
        }
        
        // The caption layout is added only when the intro layout is not already in the container,
        // so repeated runs do not add it twice.
        if (container2 == null) {
            container.addView(captionLayout);
        }
        
        ((PPTextView2) captionLayout.findViewById(R.id.panel_intro_layout_caption)).setText(issue.getCaption());
        ((PPTextView2) captionLayout.findViewById(R.id.panel_intro_layout_title)).setText(issue.getTitle());
        
        nextView = (ImageView) switcher.getNextView();
        
        // Get the local visible rect
        clipRect = new Rect();
        container.getLocalVisibleRect(clipRect);
        // Multiplying by sampleSize undoes the subsampling, so the 1000x500 bitmap becomes
        // 2000x1000 again before the dp to px conversion.
        width = PPApplication.dpToPx(width * sampleSize);
        height = PPApplication.dpToPx(height * sampleSize);
        // Each step scales up to fill one side of the visible rect while keeping the aspect ratio;
        // for a 1080x1920 rect and a 1000x500 image, the first step gives 1080x540 and the second
        // gives 3840x1920.
        if (clipRect.width() > width) {
            height = (int) (height * ((float) clipRect.width() / width));
            width = clipRect.width();
        }
        if (clipRect.height() > height) {
            width = (int) (width * ((float) clipRect.height() / height));
            height = clipRect.height();
        }
        nextView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        
        // The transition gets the final size and clip rect, so the view must have its layout
        // params set first.
        Transition transition = transitionFactory.createTransition(width, height, nextView, clipRect);
        
        // False makes each child animation keep its own interpolator.
        animationSet = new AnimationSet(false);
        alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500L);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(transition.createAnimation());
        animationSet.setAnimationListener(new IntroAnimationListener(this));
        switcher.setInAnimation(animationSet);
        // The transition is reset before setImageDrawable, since that call switches to the next
        // view and starts the in-animation set just above.
        transition.reset();
        switcher.setImageDrawable(drawable);
    }

	@Override
	protected Void doInBackground(Void... params) {
		// Runs on the worker thread, so it must not touch views.
		return decodeImage(params);
	}
	
	@Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread after decodeImage returns.
        showImage(result);
    }
}
