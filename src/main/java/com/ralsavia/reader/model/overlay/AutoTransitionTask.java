/*
 * Timer task that asks its slide show to advance one slide on each tick, using the orientation
 * fixed when the task was created.
 */
package com.ralsavia.reader.model.overlay;

import java.util.TimerTask;

class AutoTransitionTask extends TimerTask {
    final SlideShowOverlay slideShow;
    final boolean orientation;

    AutoTransitionTask(SlideShowOverlay slideShow, boolean orientation) {
        this.slideShow = slideShow;
        this.orientation = orientation;
    }

    @Override
    public void run() {
        slideShow.advanceSlide(orientation);
    }
}
