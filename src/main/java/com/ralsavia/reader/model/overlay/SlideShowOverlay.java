/*
 * Slide show overlay that steps through its assets on a java.util.Timer once the page becomes
 * active, and reports each shown slide's Uri and type to highlight listeners. apply starts the
 * timer, stops it on ContentVisible, and on ContentInvisible stops it and resets the position and
 * loop count. selectSlide lets a layout button either jump to a named slide or advance one slide.
 * advanceSlide runs on the timer's thread and also from selectSlide, and it shares currentIndex
 * and cycleCount with both callers.
 */
package com.ralsavia.reader.model.overlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.view.folio.overlay.FolioPageView;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SlideShowOverlay extends Overlay {

    private final List<UriCallback> highlightListeners = new ArrayList<>();
    private final boolean drawHighlight;
    private final int selectedHighlight;
    private final boolean crossFadeImages;
    private final double crossFadeImagesDelay;
    private final double autoTransitionDuration;
    private final int loopCount;
    private final boolean reverseImageOrder;
    private final boolean tapEnabled;
    private final boolean swipeEnabled;
    private final boolean swipeStop;
    private final boolean defaultSelected;
    /**
     * Non-null only while auto-transition runs; apply checks it so that a second timer is not
     * started.
     */
    private Timer timer;
    /**
     * Position within the current orientation's filtered slide list; selectSlide sets it to a
     * button index.
     */
    private int currentIndex = 0;
    /**
     * Number of completed passes through the slides; it is compared with loopCount to end
     * auto-transition.
     */
    private int cycleCount;

    // -- Button configuration ------------------------------------------------
    private SlideShowLayout portraitLayout;
    private SlideShowLayout landscapeLayout;


    public SlideShowOverlay(FolioItem parent, final Element overlayElem) {
        super(parent, overlayElem);

        // These settings are read from the overlay element itself; each DebugLog.assertTrue
        // reports a document that sets an option this class marks as unsupported.
        drawHighlight = XmlUtils.getBooleanValue(overlayElem, "drawHighlight", false, true);
        DebugLog.assertTrue(drawHighlight == false, "SlideShowOverlayData - DrawHighlight flag is not supported");

        selectedHighlight = XmlUtils.getIntValue(overlayElem, "selectedHighlight", 0, true);
        DebugLog.assertTrue(selectedHighlight == 0, "SlideShowOverlayData - SelectedHighlight is not supported");

        crossFadeImages = XmlUtils.getBooleanValue(overlayElem, "crossFadeImages", true, true);
        crossFadeImagesDelay = XmlUtils.getDoubleValue(overlayElem, "crossFadeImagesDelay", 0.0, true);
        autoTransitionDuration = XmlUtils.getDoubleValue(overlayElem, "autoTransitionDuration", 0.0, true);

        // 1 is passed as the default argument for the loop count.
        loopCount = XmlUtils.getIntValue(overlayElem, "loopCount", 1, true);
        reverseImageOrder = XmlUtils.getBooleanValue(overlayElem, "reverseImageOrder", false, true);

        tapEnabled = XmlUtils.getBooleanValue(overlayElem, "tapEnabled", true, true);
        DebugLog.assertTrue(tapEnabled == false, "SlideShowOverlayData - TapEnabled flag is not supported");

        swipeEnabled = XmlUtils.getBooleanValue(overlayElem, "swipeEnabled", true, true);
        DebugLog.assertTrue(swipeEnabled == false, "SlideShowOverlayData - SwipeEnabled flag is not supported");

        swipeStop = XmlUtils.getBooleanValue(overlayElem, "swipeStop", false, true);
        DebugLog.assertTrue(swipeStop == false, "SlideShowOverlayData - SwipeStop flag is not supported");

        defaultSelected = XmlUtils.getBooleanValue(overlayElem, "defaultSelected", true, true);

        // parse the slide show layouts
        NodeList layoutList = overlayElem.getElementsByTagName("portraitLayout");
        // Each orientation takes the first matching layout element; when it is missing, that
        // layout stays null and getLayout returns null for that orientation.
        if (layoutList.getLength() > 0) {
            Element layoutElem = (Element) layoutList.item(0);
            portraitLayout = new SlideShowLayout(this, layoutElem);
        }
        layoutList = overlayElem.getElementsByTagName("landscapeLayout");
        if (layoutList.getLength() > 0) {
            Element layoutElem = (Element) layoutList.item(0);
            landscapeLayout = new SlideShowLayout(this, layoutElem);
        }
    }

    private OverlayAsset findSlideByName(String name) {
        for (OverlayAsset slide : getOverlayAssets()) {
            if (slide.getName().equals(name)) {
                return slide;
            }
        }
        return null;
    }

    /**
     * Every listener receives the same Uri and content format.
     */
    private void highlightSlide(OverlayAsset slide) {
        for (UriCallback listener : highlightListeners) {
            listener.onUriReady(slide.getUri(), slide.getType());
        }
    }

    private void startAutoTransition(boolean landscape) {
        AutoTransitionTask timerTask = new AutoTransitionTask(this, landscape);
        timer = new Timer();

        // calculate timings from seconds to ms
        long delay = (long) (getAutoStartDelay() * 1000);
        // The period covers both the start delay and the transition time: with a 2 s delay and a 3
        // s duration, the first tick fires at 2000 ms and later ticks every 5000 ms.
        // Timer.schedule rejects a negative delay or a non-positive period, so the sum must come
        // to at least one millisecond.
        long period = (long) ((getAutoStartDelay() + getAutoTransitionDuration()) * 1000);

        // schedule auto-advance of slides
        timer.schedule(timerTask, delay, period);
    }

    /**
     * The filtered list is rebuilt on every tick, so the reversal is not cumulative. Slides are
     * reversed when reverseImageOrder is true, so document order is shown when it is false.
     */
    final void advanceSlide(boolean landscape) {
        List<OverlayAsset> slides = slidesForOrientation(landscape);

        if (isReverseImageOrder()) {
            Collections.reverse(slides);
        }

        // cycle through the configured slides
        if (!slides.isEmpty() && cycleCount != getLoopCount()) {
            highlightSlide(slides.get(currentIndex));
            currentIndex++;

            // Wrap around after the last slide and count the completed cycle.
            if (currentIndex == slides.size()) {
                currentIndex = 0;
                cycleCount++;
            }
        } else {
            // stop the timer
            stopAutoTransition();
        }
    }

    private List<OverlayAsset> slidesForOrientation(boolean landscape) {
        List<OverlayAsset> slides = new ArrayList<>();
        for (OverlayAsset slide : getOverlayAssets()) {
            if (slide.isLandscape() == landscape) {
                slides.add(slide);
            }
        }
        return slides;
    }

    private void stopAutoTransition() {
        // Timer.cancel discards any scheduled ticks; setting the field to null lets apply start a
        // new timer later.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    public void selectSlide(int index, boolean landscape) {
        SlideShowLayout layout = getLayout(landscape);

        String target = layout.getButtonTarget(index);
        // The nextSlide target advances exactly like a timer tick, including loop counting; any
        // other target jumps to the slide with that name and records the button index as the
        // current position.
        if (!target.equals("nextSlide")) {
            currentIndex = index;

            OverlayAsset slide = findSlideByName(target);
            if (slide != null) {
                highlightSlide(slide);
            }
        } else {
            advanceSlide(landscape);
        }
    }

    @Override
    public void apply(PageState state, boolean landscape) {
        // The base apply runs first; the logic below then runs on every call, even for an
        // unchanged state, and the null check on timer keeps at most one timer running.
        super.apply(state, landscape);

        if (state == PageState.ContentActive && getVisibilityState() == 0) {
            if (isAutoStart() && timer == null) {
                startAutoTransition(landscape);
            }
        } else if (state == PageState.ContentVisible) {
            stopAutoTransition();
        } else if (state == PageState.ContentInvisible) {
            // Leaving view entirely makes the next activation start again from the first slide
            // with a new loop count.
            stopAutoTransition();
            currentIndex = 0;
            cycleCount = 0;
        }
    }

    /**
     * The listener list holds UriCallbacks, so page views registered here are called through
     * onUriReady.
     */
    public void addHighlightListener(FolioPageView pageView) {
        highlightListeners.add(pageView);
    }

    public boolean isCrossFadeImages() {
        return crossFadeImages;
    }

    public double getCrossFadeImagesDelay() {
        return crossFadeImagesDelay;
    }

    public void removeHighlightListener(FolioPageView pageView) {
        highlightListeners.remove(pageView);
    }

    public double getAutoTransitionDuration() {
        return autoTransitionDuration;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public SlideShowLayout getLayout(boolean landscape) {
        return landscape ? landscapeLayout : portraitLayout;
    }

    public boolean isReverseImageOrder() {
        return reverseImageOrder;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

}
