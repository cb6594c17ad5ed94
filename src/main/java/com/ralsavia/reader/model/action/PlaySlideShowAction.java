/*
 * Runs a slide show by stepping a target state handler on a repeating java.util.Timer. doAction
 * reveals a container target and starts the timer, or with toggle pauses and resumes it. Each tick
 * goes through SlideShowTask to onTimerTick, which asks the target to handle one gesture. apply
 * and reset discard the timer, so the next trigger starts again with the full delay.
 */
package com.ralsavia.reader.model.action;

import android.util.Log;

import com.ralsavia.reader.model.overlay.ContainerOverlayData;
import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.model.overlay.OverlayStateHandler;
import com.ralsavia.reader.model.overlay.PageState;
import com.ralsavia.reader.model.overlay.XmlUtils;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import java.util.Timer;

import org.w3c.dom.Element;

public class PlaySlideShowAction extends PlayableAction {

	/**
	 * When true, a trigger on an existing timer pauses a running show or resumes a paused one;
	 * when false, later triggers do nothing while a timer exists.
	 */
	private final boolean toggle;
	private double delaySeconds;

	private String transitionDuration;
	private Timer timer;

	/**
	 * Kept apart from timer being non-null because a paused show keeps its cancelled Timer, which
	 * lets doAction tell paused from never started.
	 */
	private boolean running = false;

	/**
	 * 
	 * @param ownerItem
	 *            Overlay object that owns the action
	 * @param actionEl
	 *            Xml element with the action data
	 */

	public PlaySlideShowAction(Overlay ownerItem, Element actionEl) {
		super(ownerItem, actionEl);

		// load the delay
		this.delaySeconds = XmlUtils.getDoubleAttribute(actionEl, "delay", 2);
		// Keeps the delay between an eighth of a second and a minute, e.g. 0.05 becomes 0.125 and
		// 90 becomes 60.
		this.delaySeconds = clamp(1.0 / 8, this.delaySeconds, 60);

		this.transitionDuration = actionEl.getAttribute("stateTransitionDuration").toUpperCase();
		this.toggle = XmlUtils.getBooleanAttribute(actionEl, "toggle", false);
	}

	private double clamp(double lowerBound, double value, double upperBound) {
		return Math.max(lowerBound, Math.min(value, upperBound));
	}

	private void startTimer(final CompletionCallback completion, final double currentDelaySeconds) {

		Log.d("Ralsavia", String.format("PlaySlideShowActionData.DoActionAsync - starting %s", this));

		// The period covers the state transition plus the dwell time; with a zero transition and
		// the default 2 second delay it is 2000 ms.
		long delay = parseMillis(transitionDuration) + (long) (currentDelaySeconds * 1000);
		// A resume from pause passes 0 seconds, so a zero transition would give 0, which
		// Timer.schedule rejects as a period; 100 ms is used instead.
		if (delay <= 0)
			// make sure delay is always > 0
			delay = 100;

		timer = new Timer();
		timer.schedule(new SlideShowTask(this, completion), delay, delay);

		running = true;
	}
	
	/**
	 * Called on the Timer's background thread, not the thread that started the show.
	 */
	final void onTimerTick(CompletionCallback completion) {

		Overlay target = resolveTarget();
		if (target instanceof OverlayStateHandler) {
			boolean completed = ((OverlayStateHandler) target).handleGesture(getReverseDirection(), getStopAtEnd(), parseSeconds(transitionDuration), null);

			Log.d("Ralsavia", String.format("PlaySlideShowActionData.Timer_Tick - completed %s", this));

			if (completed || !running)
				return;

			clearTimer(completion);
		}
	}

	private void pauseTimer(CompletionCallback completion) {
		if (timer != null)
			timer.cancel();
		running = false;
		if (completion != null)
			completion.onComplete();
	}

	private void clearTimer(CompletionCallback completion) {
		if (timer != null)
			timer.cancel();
		timer = null;
		if (completion != null)
			completion.onComplete();
	}

	@Override
	public void apply(PageState state, boolean animate) {
		super.apply(state, animate);

		if (state != PageState.ContentActive) {
			Log.d("Ralsavia", String.format("PlaySlideShowActionData.SetRenderingMode - stopping %s", this));
			clearTimer(null);
		}
	}

	@Override
	protected void doAction(CompletionCallback completion) {

		// check if needs to be revealed
		Overlay target = resolveTarget();
		if (target != null && target instanceof ContainerOverlayData) {
			ContainerOverlayData owner = (ContainerOverlayData) target;
			owner.revealOnTrigger();
		}

		if (timer == null) {
			startTimer(completion, delaySeconds);
		} else if (toggle) {
			if (running)
				pauseTimer(completion);
			else
				startTimer(completion, 0);
		}
	}

	@Override
	public void reset() {
		super.reset();
		clearTimer(null);
	}
}
