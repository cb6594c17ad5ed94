/*
 * A single shared dispatcher that fans analytics calls out to every registered provider.
 * initProviders creates the providers from AppConfig and string resources. It runs either at
 * construction or, if the config is not loaded yet, when onLoaded fires. Nearly every public track
 * method wraps its arguments in a Runnable task and schedules it on one background thread with a
 * one-second delay. Each task then loops over the providers map. Only trackIfEnabled and
 * logoutUser hold their calls until initialization, and flushPending replays them.
 */
package com.ralsavia.reader.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.providers.AnalyticsProvider;
import com.ralsavia.reader.analytics.providers.AppsFlyerProvider;
import com.ralsavia.reader.analytics.providers.FlurryProvider;
import com.ralsavia.reader.analytics.providers.GoogleAnalyticsProvider;
import com.ralsavia.reader.analytics.providers.GoogleV3Provider;
import com.ralsavia.reader.analytics.providers.LocalyticsProvider;
import com.ralsavia.reader.analytics.providers.OmnitureProvider;
import com.ralsavia.reader.analytics.providers.RalsaviaAnalyticsProvider;
import com.ralsavia.reader.analytics.providers.PolicyProvider;
import com.ralsavia.reader.analytics.providers.ShinyStatProvider;
import com.ralsavia.reader.analytics.providers.WebTrekkProvider;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.ItemLoadedListener;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.StringSetPreference;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AnalyticsManager implements ItemLoadedListener {

	/**
	 * Saved page strings, read back by flushStoredSets and replayed as screen views once the
	 * providers exist.
	 */
	private final StringSetPreference renderingPages = new StringSetPreference("PPRenderingPages", PPApplication.getInstance());
	
	/**
	 * Lookup table read by getMapping; it is built with a reference to this manager.
	 */
	private final Map<String, String> mappings = new EventMappings(this);	
			
	/**
	 * Keyed by provider class, so each provider type is registered at most once. HashMap keeps no
	 * order, so providers are called in no fixed order. Tasks read this map on the scheduler
	 * thread.
	 */
	final Map<Class, AnalyticsProvider> providers = new HashMap<Class, AnalyticsProvider>();
	
	/**
	 * One worker thread, so scheduled tasks run one at a time and never in parallel.
	 */
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	
	/**
	 * Milliseconds every scheduled task waits before it runs.
	 */
	private final int dispatchDelay = 1000;
	
	private static final Object instanceLock = new Object();
	/**
	 * Declared volatile so that a thread taking the unsynchronized read in getInstance sees a
	 * fully built manager.
	 */
	private static volatile AnalyticsManager instance;
	
	/**
	 * Set by initProviders. It decides whether trackIfEnabled and logoutUser dispatch now or hold
	 * their call.
	 */
	private boolean initialized = false;
	
	/**
	 * Events passed to trackIfEnabled before initialization, kept in call order and drained by
	 * flushPending.
	 */
	private final CopyOnWriteArrayList<PendingEvent> pendingEvents = new CopyOnWriteArrayList<PendingEvent>();
	
	/**
	 * The latest LogoutTask requested before initialization. LogoutTask sets it back to null when
	 * it runs.
	 */
	Runnable deferredFlush;
	
	/**
	 * Double-checked locking: the unsynchronized read covers the common case. The second read
	 * inside the lock stops two threads that both saw null from building two managers.
	 */
	public static AnalyticsManager getInstance() {
		AnalyticsManager tmpInstance = instance;
		if (tmpInstance == null) {
			synchronized (instanceLock) {
				tmpInstance = instance;
				if (tmpInstance == null) {
					instance = tmpInstance = new AnalyticsManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * If the config is not loaded yet, the manager registers for onLoaded and creates providers
	 * later. Tasks that run before then find an empty providers map and do nothing.
	 */
	private AnalyticsManager() {
		AppConfig appCfg = AppConfig.getInstance();
		if (!appCfg.isLoaded()) {
			appCfg.addListener(this);
		} else {
			initProviders(appCfg);
		}
	}
	
	/**
	 * Every dispatch passes through here, so each task runs on the scheduler thread about one
	 * second after the call.
	 */
	private void schedule(Runnable r) {
		scheduler.schedule(r, dispatchDelay, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * Initializes all configured analytics providers.
	 */
	private void initProviders(AppConfig appCfg) {

		// A second call does nothing, so providers are never registered twice and the queues are
		// never replayed twice.
		if (!initialized) {
			
			initFlurry(appCfg);
			initGoogle(appCfg);
			initGoogleV3(appCfg);
			initWebtrekk(appCfg);
			initOmniture(appCfg);
			initShinyStat(appCfg);
			initRalsavia(appCfg);
			initAppsFlyer(appCfg);
			initPolicy();
			initFacebook();
			initLocalytics();
			// initialized must be true before flushPending runs. Otherwise trackIfEnabled, called
			// in the drain loop, would put each event back into pendingEvents and the loop would
			// never end.
			initialized = true;

			// Stored pages are scheduled first, then the held logout and the queued events. All of
			// this happens after every provider is registered, so each replay reaches all of them.
			flushStoredSets();
			flushPending();
		}
	}

	private void initAppsFlyer(AppConfig appCfg) {

		// TextUtils.isEmpty rejects only null and "". A whitespace-only key therefore still
		// registers AppsFlyerProvider, unlike the trim checks the other init methods use.
		String key = appCfg.getProperty("analytics-appsflyer-devkey");
		if (!TextUtils.isEmpty(key)) {
			providers.put(AppsFlyerProvider.class, new AppsFlyerProvider(key));
		}
	}

	private void initRalsavia(AppConfig appCfg) {

		String key = appCfg.getProperty("analytics-ralsavia");
		if (key != null && key.trim().length() > 0) {
			providers.put(RalsaviaAnalyticsProvider.class, new RalsaviaAnalyticsProvider(key));
		}
	}

	private void initFacebook() {

		// Registered only when the facebook_app_id resource is non-empty; the tracker itself takes
		// no id.
		String appId = PPApplication.getInstance().getString(R.string.facebook_app_id);
		if (!TextUtils.isEmpty(appId)) {
			providers.put(FacebookActivityTracker.class, new FacebookActivityTracker());
		}
	}

	private void initShinyStat(AppConfig appCfg) {
		
		// A blank key skips registration; the trimmed key is the one passed on.
		String key = appCfg.getProperty("ShinyStatAnalytics");
		if (key != null && key.trim().length() > 0) {
			providers.put(ShinyStatProvider.class, new ShinyStatProvider(key.trim()));
		}
	}

	private void initLocalytics() {

		String key = PPApplication.getInstance().getString(R.string.localytics_app_key);
		if (!TextUtils.isEmpty(key)) {
			providers.put(LocalyticsProvider.class, new LocalyticsProvider());
		}
	}

	private void initOmniture(AppConfig appCfg) {
		
		String account = appCfg.getProperty("analytics-omniture");
		String server = appCfg.getProperty("analytics-server-omniture");
		
		// Both account and server must be non-blank. They are passed on untrimmed.
		if (account != null && server != null && account.trim().length() > 0 && server.trim().length() > 0) {
			providers.put(OmnitureProvider.class, new OmnitureProvider(account, server));
		}
	}
	
	private void initPolicy() {
		// PolicyProvider decides for itself whether it is enabled. Once it is registered, mapEvent
		// also goes through it.
		if (PolicyProvider.isEnabled(PPApplication.getInstance())) {
			providers.put(PolicyProvider.class, new PolicyProvider(PPApplication.getInstance()));
		}
	}
	
	private void initWebtrekk(AppConfig appCfg) {
		
		String id = appCfg.getProperty("analytics-webtrekk");
		String domain = appCfg.getProperty("analytics-domain-webtrekk");
		
		if (id != null && domain != null && id.trim().length() > 0 && domain.trim().length() > 0) {
			PPApplication app = PPApplication.getInstance();
			// Dots become underscores in both the package name and the version name, joined by a
			// dot. For example, package a.b.c and version 1.0 give a_b_c.1_0.
			final String appId = app.getAppPackageName().replace(".", "_") + "." + app.getPackageInfo2().versionName.replace(".", "_");
			WebTrekkProvider provider = new WebTrekkProvider(domain, id, appId, app.getAppPackageName(),
					app.getPackageInfo2().versionName, app.getResources(), appCfg);
			// Only this provider is given an AllowedEventFilter. The filter reads AppConfig in its
			// constructor, and the config is loaded by the time this runs.
			provider.setEventFilter(new AllowedEventFilter(app.getResources()));
			providers.put(WebTrekkProvider.class, provider);
		}
	}
	
	private void initGoogleV3(AppConfig appCfg) {
		
		String id = appCfg.getProperty("analytics-google-v3");
		
		if (id != null && id.trim().length() > 0) {
			providers.put(GoogleV3Provider.class, new GoogleV3Provider(id.trim()));
		}
	}
	
	/**
	 * Schedules the held logout first, then drains the queue oldest first. Because initialized is
	 * already true, each trackIfEnabled call now schedules a TrackIfEnabledTask.
	 */
	private void flushPending() {
		if (deferredFlush != null) {
			schedule(deferredFlush);
		}
		
		while(!pendingEvents.isEmpty()) {
			PendingEvent entry = pendingEvents.remove(0);
			trackIfEnabled(entry.getEvent(), entry.getValue());
		}
	}
	
	private void initGoogle(AppConfig appCfg) {
		
		String id = appCfg.getProperty("analytics-google");
		
		if (id != null && id.trim().length() > 0) {
			providers.put(GoogleAnalyticsProvider.class, new GoogleAnalyticsProvider(id.trim()));
		}
	}

	private void initFlurry(AppConfig appCfg) {
		
		String id = appCfg.getProperty("analytics-flurry");
		
		if (id != null && id.trim().length() > 0) {
			providers.put(FlurryProvider.class, new FlurryProvider(id.trim()));
		}
	}
	
	public String getMapping(String event) {
		return mappings.get(event);
	}
	
	public void trackProgress(int pageIdx) {
		schedule(new TrackProgressTask(this, pageIdx));
	}
	
	public void trackActivity(Activity target) {
		schedule(new TrackActivityTask(this, target));
	}
	
	/**
	 * Sends a publication to all providers.
	 * @param publication	the publication
	 */
	public void trackPublication(Issue publication) {
		schedule(new PublicationTask(this, publication));
	}
	
	public void trackPublicationIndex(Issue publication, int index) {
		schedule(new PublicationCountTask(this, publication, index));
	}
	
	public void trackPublicationIndexLabel(Issue publication, int page, String chapter) {
		schedule(new PublicationIndexTask(this, publication, page, chapter));
	}
	
	public void trackPublicationPair(Issue publication, String category, String action) {
		schedule(new PublicationPairTask(this, publication, category, action));
	}
	
	public void trackPublicationTriple(Issue publication, String category, String action, String label) {
		schedule(new PublicationTripleTask(this, publication, category, action, label));
	}
	
	public void trackPublicationValue(Issue publication, String category, String action, String label, int value) {
		schedule(new TrackEventWithValueTask(this, publication, category, action, label, value));
	}

	/**
	 * Unregisters first so this listener is not called again, then builds the providers.
	 */
	@Override
	public void onLoaded(AppConfig appCfg) {
		appCfg.removeListener(this);
		initProviders(appCfg);
	}
	
	/**
	 * Sends an event to every provider that has it enabled. Events tracked
	 * before the providers are initialized are queued.
	 * @param event		name of the event
	 * @param value		value for the event
	 */
	public void trackIfEnabled(String event, String value) {
		// Before initialization the event is queued rather than scheduled, so it is not lost to an
		// empty providers map.
		if (initialized) {
			schedule(new TrackIfEnabledTask(this, event, value));
		} else {
			pendingEvents.add(new PendingEvent(event, value));
		}
	}
	
	public void trackNamedInt(String category, String action, int value) {
		schedule(new TrackNamedIntTask(this, category, action, value));
	}
	
	public void trackNamedIntLabel(String category, String action, int value, String label) {
		schedule(new TrackNamedIntLabelTask(this, category, action, value, label));
	}
	
	public void trackNamedTriple(String category, String action, String extra) {
		schedule(new TrackNamedTripleTask(this, category, action, extra));
	}
	
	public void trackWithParams(String category, Map<String, Object> params) {
		schedule(new TrackWithParamsTask(this, category, params));
	}
	
	public void setOptOut(boolean optOut) {
		schedule(new SetOptOutTask(this, optOut));
	}
	
	public void startSession() {
		schedule(new StartSessionTask(this));
	}
	
	public void trackActivityPaused(Activity target) {
		schedule(new TrackActivityPausedTask(this, target));
	}
	
	public void trackPublicationAlt(Issue publication, int page, String label) {
		schedule(new PublicationIndexAltTask(this, publication, page, label));
	}
	
	public void logoutUser(String label) {
		LogoutTask task = new LogoutTask(this, label);
		// A second logout before initialization replaces the first, so only one LogoutTask is ever
		// replayed.
		if (initialized) {
			schedule(task);
		} else {
			// before initialization only the latest call is kept
			deferredFlush = task;
		}
	}

	public void trackWithParamsAlt(String event, Map<String, Object> params) {
		schedule(new TrackWithParamsAltTask(this, event, params));
	}
	
	/**
	 * eventSelection is a config key whose value is the event name to send. If that key has no
	 * value, or value is null, nothing is tracked.
	 */
	public void trackConfiguredEvent(String eventSelection, String value) {

		String mappedEventKey = AppConfig.getInstance().getProperty(eventSelection);
		if (mappedEventKey != null && value != null) {
			trackIfEnabled(mappedEventKey, value);
		}
	}

	public void trackNamedTripleAlt(String category, String action, String extra) {
		schedule(new TrackNamedTripleAltTask(this, category, action, extra));
	}
	
	public void trackNamedIntAlt(String category, String action, int value) {
		schedule(new TrackNamedIntAltTask(this, category, action, value));
	}
	
	public void setUserOptIn(boolean optIn) {
		schedule(new SetUserOptInTask(this, optIn));
	}
	
	public void endSession() {
		schedule(new EndSessionTask(this));
	}
	
	/**
	 * Takes the pptrack query value as the event name and strips that parameter from the URL.
	 * page?a=1&pptrack=open gives event open and URL page?a=1. page?pptrack=open&a=1 gives
	 * page?&a=1, because the ampersand is removed only when it comes before the parameter.
	 */
	public void trackTrackingUrl(String url) {
		String event = PPUtilities.getQueryParameter(url, "pptrack");
		String key = "pptrack="+event;
		final String newUrl = url.replace("&"+key, "")
				.replace(key, "");
		schedule(new TrackingUrlTask(this, event, newUrl));
	}
	
	public void trackPair(String category, String action) {
		schedule(new TrackPairTask(this, category, action));
	}
	
	public void trackTriple(String category, String action, String label) {
		schedule(new TrackTripleTask(this, category, action, label));
	}

	public void trackPublicationEnd(Issue publication, int page, String chapter) {
		schedule(new PublicationEndTask(this, publication, page, chapter));
	}
	
	public void flush() {
		schedule(new FlushTask(this));
	}
	
	public void trackScreen(String screen) {
		schedule(new ScreenTask(this, screen));
	}
	
	public void trackPairAlt(String category, String action) {
		schedule(new TrackPairAltTask(this, category, action));
	}
	
	public void trackTripleAlt(String category, String action, String label) {
		schedule(new TrackTripleAltTask(this, category, action, label));
	}
	
	/**
	 * Translates the event name through the policy provider, if one is
	 * registered. Otherwise returns the event name unchanged.
	 * @param original	name of the event
	 * @return translated event name, if available. Unchanged name otherwise.
	 */
	public String mapEvent(String original) {
		// Only a registered PolicyProvider can rename an event; without one, the name passes
		// through unchanged.
		AnalyticsProvider p = providers.get(PolicyProvider.class);
		return p != null ? p.mapEvent(original) : original;
	}
	
	public void trackEventPair(String category, String action) {
		schedule(new TrackEventPairTask(this, category, action));
	}
	
	public void trackEventTriple(String category, String action, String label) {
		schedule(new TrackEventTripleTask(this, category, action, label));
	}
	
	public void trackPairThird(String category, String action) {
		schedule(new TrackPairThirdTask(this, category, action));
	}
	
	public void trackPairFourth(String category, String action) {
		schedule(new TrackPairFourthTask(this, category, action));
	}
	
	/**
	 * Each stored URL becomes its own screen task. The set is read here but not cleared.
	 */
	private void flushStoredSets() {
		Set<String> savedPages = renderingPages.getStringSet();
		if (savedPages.size() > 0) {
			for (String url : savedPages) {
				trackScreen(url);
			}
		}
	}
}
