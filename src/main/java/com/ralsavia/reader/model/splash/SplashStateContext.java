/*
 * Drives the splash flow by holding the current SplashState, the SplashView and four
 * java.util.Timer objects whose tasks call back into it. Each public event method forwards to the
 * current state, which may replace itself through setState, and then updates the view or timers.
 * startSplash begins a run by resetting the state and the intro guard and arming the global
 * timeout. setView must come first, since most methods use the view. Timer callbacks arrive on
 * each Timer's background thread.
 */
package com.ralsavia.reader.model.splash;

import android.util.Log;

import com.ralsavia.reader.model.AppConfig;

import java.util.Timer;

public class SplashStateContext {

	/**
	 * Package-visible so the timer tasks can log the current state's class name.
	 */
	SplashState state;
	private SplashView view;
	private Timer bannerTimer;
	private Timer bannerCloseTimer;
	private Timer introTimer;
	private Timer globalTimer;
	private int introTimeoutMs;
	private int bannerTimeoutMs;
	private int globalTimeoutMs;
	/**
	 * Guards scheduleIntroTimeout so the intro timer and showIntro happen at most once per
	 * startSplash.
	 */
	private boolean introScheduled;
	
	public SplashStateContext(SplashState newState, int splashTimeoutSec, int introTimeoutSec, int advertisingTimeoutSec) {
		bannerTimer = new Timer();
		bannerCloseTimer = new Timer();
		introTimer = new Timer();
		globalTimer = new Timer();
		
		introTimeoutMs = 4000;
		bannerTimeoutMs = 4000;
		globalTimeoutMs = 2000;
		
		setState(newState);
		
		// Seconds become milliseconds, so the default "4" gives 4000 ms. A negative value makes
		// Timer.schedule throw IllegalArgumentException later.
		globalTimeoutMs = splashTimeoutSec * 1000;
		
		introTimeoutMs = introTimeoutSec * 1000;
		
		bannerTimeoutMs = advertisingTimeoutSec * 1000;
	}
	
	public SplashStateContext(AppConfig config) {
		// Integer.parseInt throws NumberFormatException if a config value is not a whole number.
		this(new InitialSplashState(), Integer.parseInt(config.getString("splash-timeout-in-sec", "4")), 
					Integer.parseInt(config.getString("intro-page-timeout-in-sec", "6")), 
						Integer.parseInt(config.getString("advertising-after-splash-timeout-in-sec", "6")));
	}

	// Default constructor uses default configuration params 
	public SplashStateContext() {
		this(AppConfig.getInstance());
	}
	
	private void scheduleIntroTimeout() {
		// Banner timers are cancelled on every call, even when the guard below returns early.
		bannerTimer.cancel();
		bannerCloseTimer.cancel();
		
		if (introScheduled) {
			return;
		}
		introScheduled = true;
		
		// A cancelled java.util.Timer cannot schedule again, so each schedule uses a new Timer.
		introTimer = new Timer();
		IntroTimeoutTask introTask = new IntroTimeoutTask(this);
		introTimer.schedule(introTask, introTimeoutMs);
		
		view.showIntro();
	}
	
	private void cancelTimers() {
		bannerTimer.cancel();
		bannerCloseTimer.cancel();
		introTimer.cancel();
		
		view.hideIntro();
	}

	public void onGlobalTimeout() {
		view.dismissSplash();
	}
	
	public void setState(SplashState newState){
		Log.d("Ralsavia", "PPSplashStateContext.setCurrentState - setting current state: " + newState.getClass().getSimpleName());
		state = newState;
	}
	
	public void setView(SplashView view) {
		this.view = view;
	}
	
	// called by timeouts
	public void onBannerTimeout(){
		Log.d("Ralsavia", "PPSplashStateContext - onBannerTimeout - current state: " + state.getClass().getSimpleName());
		
		view.hideBannerAd();
		
		state.onBannerTimeout(this);
		
		scheduleIntroTimeout();
	}
	
	public void showBanner() {
		bannerTimer.cancel();
		
		bannerCloseTimer = new Timer();
		BannerCloseTimeoutTask closeTask = new BannerCloseTimeoutTask(this);
		bannerCloseTimer.schedule(closeTask, bannerTimeoutMs);
		
		state.onBannerShown(this);
		
		view.showBannerAd();
	}
	
	public void onBannerClose(){
		state.onBannerClosed(this);
		
		scheduleIntroTimeout();
	}

	public void onBannerCloseTimeout() {
		view.closeBanner();
		
		state.onBannerDismissed(this);
		
		scheduleIntroTimeout();
	}
	
	public void onIntroTap() {
		state.onIntroTap(this);
	}
	
	public void onAdvertisingSkip() {
		// The global timer is cancelled first, so the splash is not dismissed by timeout after a
		// skip.
		globalTimer.cancel();
		
		state.onIntroFinished(this);
		
		cancelTimers();
	}
	
	public void onAdvertisingTap() {
		state.onAdvertisingTap(this);
	}
	
	public void onSplashEnd() {
		state.onSplashEnd(this);
	}
	
	public void onIntroTimeout() {
		state.onAdvertisingDone(this);
		
		view.showAdvertising();
	}

	public void startSplash() {
		setState(new InitialSplashState());
		introScheduled = false;
		
		globalTimer = new Timer();
		
		GlobalTimeoutTask globalTask = new GlobalTimeoutTask(this);
		globalTimer.schedule(globalTask, globalTimeoutMs);
		
		state.onSplashStart(this);
	}

	public void showSplashView() {
		view.showSplash();
	}

	public void startBannerTimer() {
		bannerTimer = new Timer();
		BannerTimeoutTask bannerTask = new BannerTimeoutTask(this);
		bannerTimer.schedule(bannerTask, bannerTimeoutMs);
	}
	

}
