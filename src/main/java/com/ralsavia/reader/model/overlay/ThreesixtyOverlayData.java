package com.ralsavia.reader.model.overlay;

import android.text.TextUtils;
import android.util.Log;

import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.w3c.dom.Element;

/**
 * The overlay adjusts the frames it uses to the device display by keeping only the frames whose landscape property
 * matches the current filter. This filter is set together with the page state and is held in frameFilter.
 * 
 */
public class ThreesixtyOverlayData extends Overlay {

	/*
	 * REQUIRED XML - <!ATTLIST overlay circularViewEnabled (true | false) "true"> <!ATTLIST overlay swipeEnabled (true |
	 * false) "true"> <!ATTLIST overlay tapEnabled (true | false) "true"> <!ATTLIST overlay framesPerSecond
	 * CDATA #REQUIRED> <!ATTLIST overlay loopCount CDATA #REQUIRED>
	 */

	private final String reverseImageOrderName = "reverseImageOrder";
	private final boolean reverseImageOrderDefault = false;
	private final String clockwiseName = "clockwise";
	private final String framesPerSecondName = "framesPerSecond";
	private final int framesPerSecondDefault = 0;
	private final String loopCountName = "loopCount";
	private final int loopCountDefault = 0;
	private final String tapEnabledName = "tapEnabled";
	private final boolean tapEnabledDefault = true;
	private final String swipeEnabledName = "swipeEnabled";
	private final boolean swipeEnabledDefault = true;
	private final String circularViewEnabledName = "circularViewEnabled";
	private final boolean circularViewEnabledDefault = true;
	private final String autoPlayStopAtLastName = "autoPlayStopAtLast";
	private final boolean autoPlayStopAtLastDefault = false;

	private double framesPerSecond;
	private int loopCount;
	private boolean tapEnabled;
	private boolean swipeEnabled;
	private boolean circularViewEnabled;
	private boolean autoPlayStopAtLast;
	private int frame = 0;
	private int loopIndex = 0;

	private long autoPlayStartTime = -1;
	private long autoPlayPauseTime = -1;

	private boolean reverseOrder;

	private boolean autoPlaying;
	private boolean frameFilter;

	private Timer frameTimer;

	public ThreesixtyOverlayData(FolioItem parent, Element model) {
		super(parent, model);
		readData(model);
		// Then read attributes specific for this type of overlay
		framesPerSecond = XmlUtils.getDoubleValue(model, framesPerSecondName, framesPerSecondDefault, true);
		loopCount = XmlUtils.getIntValue(model, loopCountName, loopCountDefault, true);
		tapEnabled = XmlUtils.getBooleanValue(model, tapEnabledName, tapEnabledDefault, true);
		swipeEnabled = XmlUtils.getBooleanValue(model, swipeEnabledName, swipeEnabledDefault, true);
		circularViewEnabled = XmlUtils.getBooleanValue(model, circularViewEnabledName, circularViewEnabledDefault, true);
		autoPlayStopAtLast = XmlUtils.getBooleanAttribute(model, autoPlayStopAtLastName, autoPlayStopAtLastDefault);
	}

	/**
	 * Advance 1 frame in playback of 3sixty overlay
	 * 
	 * @param Completion callback, notified after stopping
	 */
	final void advanceFrame(CompletionCallback callback) {
		if (isActionRunning() && getState() == PageState.ContentActive && getFrameCount() > 0) {
			if (autoPlayStartTime == -1) {
				autoPlayStartTime = System.currentTimeMillis();
			}
			// number of frames that have passed
			int numOfFrames = (int) ((System.currentTimeMillis() - autoPlayStartTime) / 1000.0F * (float) scheduleAutoStart());
			// frame within the current loop
			int nextFrame = numOfFrames % getFrameCount();
			int loopNext = numOfFrames / getFrameCount();
			// a negative loop count loops forever
			boolean isLooping = loopCount < 0 || loopNext < loopCount;
			if (!isLooping) {
				// Stopping parks on the first frame of the play direction, or on its last when
				// stop-at-last or autoplay is set.
				nextFrame = reverseOrder ? getFrameCount() - 1 : 0;
				if (isAutoPlayStopAtLast() || isAutoPlaying()) {
					nextFrame = reverseOrder ? 0 : getFrameCount() - 1;
				}
				stopAndSetFrame(callback, nextFrame);
				// stopAndSetFrame has already zeroed loopIndex, so loop 0 is stored.
				loopNext = 0;
			}
			else {
				// In reverse, frame 0 stays at 0 and later frames count down from the last one.
				nextFrame = reverseOrder ? (getFrameCount() - nextFrame) % getFrameCount() : nextFrame;
			}

			setFrame(nextFrame);
			setLoopIndex(loopNext);
		}
		else {
			// Any tick while not running or not ContentActive resets the start time, so the next
			// run counts from zero.
			autoPlayStartTime = -1;
		}
	}

	/**
	 * Can be used to specify the number of frames per second for the autoplay interval.
	 * 
	 * @return number of frames per seconds
	 */
	public double scheduleAutoStart() {
		return framesPerSecond;
	}

	/**
	 * Set the 3sixty overlay to display the frame specified by frame
	 * 
	 * @param Frame to display, zero-based index vs array
	 */
	public void setFrame(int frame) {
		// Equal frames are ignored so listeners are notified only on real changes.
		if (this.frame != frame) {
			int numOfFrames = getFrameCount();
			boolean pastEnd = frame > numOfFrames - 1;
			boolean trimmed = (pastEnd || frame < 0);
			if (trimmed) {
				if (circularViewEnabled) {
					int reminder = frame % numOfFrames;
					// Wraps out-of-range indices, e.g. with 10 frames, 12 becomes 2 and -3 becomes
					// 7; -10 gives 10, still out of range.
					this.frame = pastEnd ? reminder : numOfFrames - Math.abs(reminder);
				}
				else {
					// Without circular view, indices are clamped to the first or last frame.
					this.frame = pastEnd ? numOfFrames - 1 : 0;
				}
			}
			else {
				this.frame = frame;
			}
			notifyAllListeners();
			DebugLog.debugLog("ThreesixtyOverlayData", "ThreesixtyOverlayData - Frame set to " + this.frame);
		}
	}

	/**
	 * Setting the state resets various parameters, this copes with resetting the frame filter and altering the filter 
	 * without use of an additional method.
	 * 
	 * @param state
	 * @param filter
	 */
	@Override
	public void apply(PageState state, boolean filter) {

		// A repeat call with the same state and filter changes nothing and only logs.
		if (!(getState() == state && frameFilter == filter)) {

			super.apply(state, filter);

			// The filter must be stored before anything calls getFrameCount, which depends on it.
			frameFilter = filter;

			if (state == PageState.ContentInvisible) {
				// Becoming invisible stops playback and rewinds to frame 0.
				this.stopAndSetFrame(null, 0);
			}
		}
		else {
			DebugLog.debugLog("Ralsavia", "ThreesixtyOverlayData.SetRenderingMode - id: " + getName() + ", duplicate calls");
		}
	}

	/**
	 * Stop playback and set the overlay to the requested frame
	 * 
	 * @param Completion callback, notified after stopping
	 * @param Frame to display, zero-based index vs array
	 */
	public void stopAndSetFrame(CompletionCallback callback, int frame) {
		// stopAutoPlay sets a pause time, which the next two lines discard so a later start begins
		// afresh instead of resuming.
		stopAutoPlay(null);
		autoPlayStartTime = -1;
		autoPlayPauseTime = -1;
		loopIndex = 0;
		setFrame(frame);
		// notify callback after all the properties are set and changes notified
		if (callback != null) {
			callback.onComplete();
		}
	}

	/**
	 * Handle the specified event, passing it to the renderer, if appropriate.
	 * 
	 * @param event The name of the event.
	 * @param params The parameters for the event.
	 * @param callback Completion callback for the event.
	 * @return always true
	 */
	@Override
	public boolean handleEvent(String event, String params, CompletionCallback callback) {
		if (!super.handleEvent(event, params, callback)) {
			// Do processing here, if required.
			try {
				if (event.equals("")) {
					// no events specific to this overlay are handled
				}
			}
			catch (ClassCastException e) {
				Log.d("OverlayData",
						"OverlayData.set - Type of attribute\" " + event + "\"not compatible with type of value to be set: "
								+ params);
			}

			if (callback != null) {
				callback.onComplete();
			}

		}

		// Always reports the event as handled, whether or not the superclass did.
		return true;
	}

	/**
	 * Set the loop index
	 * 
	 * @param Loop index
	 */
	public void setLoopIndex(int loopIndex) {
		if (this.loopIndex != loopIndex) {
			this.loopIndex = loopIndex;
			notifyAllListeners();
			DebugLog.debugLog("ThreesixtyOverlayData", "ThreesixtyOverlayData - Loop set to " + this.loopIndex);
		}
	}

	/**
	 * Start playback of 3sixty overlay data
	 * 
	 * @param callback Completion callback, notified after stopping.
	 */
	public void startAutoPlay(final CompletionCallback callback, boolean autoPlay) {
		autoPlaying = autoPlay;
		// Starting while already running does not start a second timer; it just completes the
		// callback.
		if (!isActionRunning()) {
			if (autoPlayStartTime == -1) {
				autoPlayStartTime = System.currentTimeMillis();
			}
			else {
				if (autoPlayPauseTime != -1) {
					// Resuming shifts the start time forward by the paused span, so elapsed
					// playing time continues where it stopped.
					autoPlayStartTime = System.currentTimeMillis() - autoPlayPauseTime + autoPlayStartTime;
					autoPlayPauseTime = -1;
				}
			}

			// Period is one frame in milliseconds, e.g. 12 fps gives 83 ms; a zero rate gives a
			// huge period since the division is in double.
			final long period = (long) (1000.0 / scheduleAutoStart());
			frameTimer = new Timer();
			frameTimer.schedule(new FrameTimerTask(this, callback), 0, period);
			setActionRunning(true);
		}
		else {
			if (callback != null) {
				callback.onComplete();
			}
		}
	}

	/**
	 * Get the tap enabled attribute
	 */
	public boolean isTapEnabled() {
		return tapEnabled;
	}

	/** Get the swipe enabled property */
	public boolean isSwipeEnabled() {
		return swipeEnabled;
	}

	/**
	 * Stop playback of 3sixty overlay data
	 * 
	 * @param callback Completion callback, notified after stopping.
	 */
	public void stopAutoPlay(final CompletionCallback callback) {

		if (frameTimer != null) {
			frameTimer.cancel();
			frameTimer = null;
		}

		// The pause time is always recorded, even when no timer was running.
		autoPlayPauseTime = System.currentTimeMillis();

		setActionRunning(false);

		if (callback != null) {
			callback.onComplete();
		}
	}

	public int getFrame() {
		return frame;
	}

	/**
	 * Returns the number of frames required for the current display
	 */
	public int getFrameCount() {
		// Counts only assets matching frameFilter; zero when there are no assets.
		return getOverlayAssets() != null ? filterFrames(getOverlayAssets(), frameFilter).size() : 0;
	}

	/**
	 * Filters a list of assets to remove landscape or portrait
	 */
	private List<OverlayAsset> filterFrames(List<OverlayAsset> frames, boolean state) {
		List<OverlayAsset> filteredAssets = new ArrayList<OverlayAsset>();

		for (OverlayAsset asset : frames) {
			if (asset.isLandscape() == state) {
				filteredAssets.add(asset);
			}
		}

		return filteredAssets;
	}

	/**
	 * With invert set, the flag is flipped, so clockwise true means normal order.
	 */
	private void setReverseFromString(String value, boolean invert) {
		try {
			reverseOrder = Boolean.valueOf(value);
			if (invert) {
				reverseOrder = !reverseOrder; // clockwise != !anticlockwise
			}
		}
		catch (Exception e) {
			reverseOrder = false;
		}
	}

	private void readData(Element model) {
		Element data = (Element) model.getElementsByTagName("data").item(0);
		// reverseImageOrder takes precedence; clockwise is read only when it is empty, and the
		// default applies when both are.
		String explicitValue = data.getAttribute(reverseImageOrderName).toUpperCase();
		if (!TextUtils.isEmpty(explicitValue)) {
			setReverseFromString(explicitValue, false);
		}
		else {
			String implicitValue = data.getAttribute(clockwiseName).toUpperCase();
			if (!TextUtils.isEmpty(implicitValue)) {
				setReverseFromString(implicitValue, true);
			}
			else {
				reverseOrder = reverseImageOrderDefault;
			}
		}
	}

	public boolean isAutoPlayStopAtLast() {
		return autoPlayStopAtLast;
	}

	public boolean isAutoPlaying() {
		return autoPlaying;
	}
}
