/*
 * Runnable that steps through the intro's frames one per run, starting an IntroImageLoader for the
 * next frame file in the opening list. If a frame's file is not there yet, the switcher retries
 * 500 ms later. The playing flag gates both loading and rescheduling, so pause() stops the cycle
 * at its next run. resume() restarts it after 200 ms, but only if it was paused. updateContent
 * swaps the folder and list used from the next run on.
 */
package com.ralsavia.reader.fragment.panels.androidnative.intro;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;

import com.ralsavia.reader.model.content.IssueSource;
import com.ralsavia.reader.model.content.IssueSourceList;
import com.ralsavia.reader.view.IntroView;

import java.io.File;

class IntroAnimator implements Runnable {
	
	private final Resources resources;
	private final TransitionFactory transitions;
	
	private final FrameLayout layout;
	private final ViewGroup root;
	
	private final ImageSwitcher switcher;
	private int frameIndex;
	private File file;
	
	private IssueSourceList openingData;
	private final float density;
	private final IntroView introView;
	private boolean playing = true;
	
	IntroAnimator(File file, ImageSwitcher switcher, FrameLayout introLayout,
			ViewGroup container, float density, IssueSourceList openingData, Resources resources, IntroView introView) {
		this.file = file;
		this.switcher = switcher;
		this.layout = introLayout;
		this.root = container;
		this.density = density; 
		this.openingData = openingData;
		this.resources = resources;
		this.introView = introView;
		this.transitions = new TransitionFactory(resources);
	}
	
	public void pause() {
		playing = false;
	}
	
	public void updateContent(File file, IssueSourceList openingData) {
		this.file = file;
		this.openingData = openingData;
	}
	
	public void resume() {
		// The check stops a second chain of runnables starting when resume is called while already
		// playing.
		if (playing == false) {
			playing = true;
			switcher.postDelayed(this, 200);
		}
	}
	
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public void run() {
		// The index wraps round the list: with 3 frames and frameIndex 5, this picks index 2 and
		// leaves frameIndex at 6. The list must not be empty.
		int index = (frameIndex++) % openingData.size();
		IssueSource frame = openingData.get(index);
		
		File frameFile = new File(file, frame.getFileName());
		if (frameFile.exists()) {
			if (playing) {
				new IntroImageLoader(this, frameFile, frame, density, switcher, transitions, resources, root, layout, introView).execute();
			}
		} else {
			// aspetto un altro mezzo secondo poi riprovo
			if (playing) {
				switcher.postDelayed(this, 500);
			}
		}
	}
}
