/*
 * Every hook defaults to nothing or to a pass-through, so a subclass overrides only what it
 * reports. The generic hooks that route elsewhere are logoutUser, the publication index and end
 * hooks, trackNamedTriple, trackNamedTripleAlt, trackPair, trackPairFourth, trackTripleAlt and
 * trackEventTriple. A subclass that overrides one of these without calling super cuts its route to
 * the specific hook.
 */
package com.ralsavia.reader.analytics.providers;

import android.app.Activity;

import com.ralsavia.reader.model.issue.Issue;

import java.util.Map;

/**
 * A destination of the analytics fan-out. Every hook does nothing unless a provider overrides it;
 * the hooks the manager's tasks call lead to the hooks named for their events (publication pages,
 * push token, purchases, social login, share and invite, page events).
 */
public abstract class AnalyticsProvider {

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	/**
	 * Defaults to true for every name, null included.
	 */
	public boolean isEventEnabled(String event) {
		return true;
	}

	/**
	 * Returns the name unchanged by default; PolicyProvider overrides it to look the name up in
	 * the configuration.
	 */
	public String mapEvent(String event) {
		return event;
	}

	public void trackEvent(String name, String value) {
	}

	public void trackScreen(String screen) {
	}

	public void trackProgress(int page) {
	}

	/** The device's push token ("android-" and the registration id). */
	public void logoutUser(String label) {
		// The label is reported unchanged as the token, and nothing here checks that it is
		// non-null or non-empty.
		trackPushToken(label);
	}

	public void trackPublication(Issue issue) {
	}

	/** The reader leaves this page (counted from 0) for another. */
	public void trackPublicationIndex(Issue issue, int index) {
		// Adds one to turn the 0-based index into the page trackPageRead receives, so index 0 is
		// reported as page 1 and index 4 as page 5.
		trackPageRead(issue, index + 1);
	}

	/** A page of the publication is shown. */
	public void trackPublicationIndexLabel(Issue issue, int page, String chapter) {
		// Page and chapter pass unchanged as pageId and title.
		trackPageStart(issue, page, chapter);
	}

	/** The publication is left at this page. */
	public void trackPublicationEnd(Issue issue, int page, String chapter) {
		// Unlike trackPublicationIndex, the page is passed as given with no +1, and the chapter is
		// dropped.
		trackPageRead(issue, page);
	}

	public void trackPublicationAlt(Issue issue, int page, String label) {
	}

	public void trackPublicationPair(Issue issue, String category, String action) {
	}

	public void trackPublicationTriple(Issue issue, String category, String action, String label) {
	}

	public void trackPublicationValue(Issue issue, String category, String action, String label, int value) {
	}

	public void trackNamedInt(String category, String action, int value) {
	}

	public void trackNamedIntLabel(String category, String action, int value, String label) {
	}

	public void trackNamedIntAlt(String category, String action, int value) {
	}

	/** A share: the app's bundle id, the shared url and the platform. */
	public void trackNamedTriple(String category, String action, String extra) {
		// The order is kept, so category, action and extra become link, provider and message.
		trackSocialShare(category, action, extra);
	}

	/** A completed purchase: the product, its price and currency. */
	public void trackNamedTripleAlt(String category, String action, String extra) {
		// The order is kept, so category, action and extra become productId, transactionId and
		// receipt.
		trackPurchaseCompleted(category, action, extra);
	}

	public void trackWithParams(String category, Map<String, Object> params) {
	}

	public void trackWithParamsAlt(String event, Map<String, Object> params) {
	}

	/** A failed transaction: the product and the failure message. */
	public void trackPair(String category, String action) {
		// Category and action become productId and message.
		trackTransactionFail(category, action);
	}

	public void trackPairAlt(String category, String action) {
	}

	public void trackPairThird(String category, String action) {
	}

	/** An invite: the platform and its request. */
	public void trackPairFourth(String category, String action) {
		// The empty string fills trackSocialInvite's third argument, since this hook has only two.
		trackSocialInvite(category, action, "");
	}

	public void trackTriple(String category, String action, String label) {
	}

	/** A social login: the platform, the user and the outcome. */
	public void trackTripleAlt(String category, String action, String label) {
		// The order is kept, so category, action and label become status, provider and extra.
		trackSocialLogin(category, action, label);
	}

	public void trackEventPair(String category, String action) {
	}

	/** A page's own event (category, action, label) is a named event with its label. */
	public void trackEventTriple(String category, String action, String label) {
		// Joins the parts with a hyphen, so category "reader", action "open" and label "p3" become
		// trackEvent("reader-open", "p3"); a null part shows as the text "null".
		trackEvent(category + "-" + action, label);
	}

	public void trackTrackingUrl(String event, String url) {
	}

	public void setOptOut(boolean optOut) {
	}

	public void setUserOptIn(boolean optIn) {
	}

	public void startSession() {
	}

	public void endSession() {
	}

	public void flush() {
	}

	public void trackDownloadStarted(Issue issue) {
	}

	public void trackDownloadCompleted(Issue issue, int appStorageSize, String periodicityType) {
	}

	public void trackDownloadCanceled(Issue issue, int appStorageSize, String periodicityType) {
	}

	public void trackDownloadFailed(Issue issue, String url, String periodicityType) {
	}

	public void trackPageRead(Issue issue, int pageId) {
	}

	public void trackPageStart(Issue issue, int pageId, String title) {
	}

	public void trackFeature(Issue issue, String featureType, String url, String numCopies) {
	}

	public void trackSocialShare(String link, String provider, String message) {
	}

	public void trackSocialLogin(String status, String provider, String extra) {
	}

	public void trackSocialInvite(String status, String provider, String extra) {
	}

	public void trackArticleForward(String title, String url, int page, String bundleId) {
	}

	public void trackTransactionFail(String productId, String message) {
	}

	public void trackPurchaseCompleted(String productId, String transactionId, String receipt) {
	}

	public void trackPushToken(String token) {
	}

	public void trackCrash(String stackTrace) {
	}

	public void trackAdStart(String contentType, String contentId) {
	}

	public void trackAdClick(String contentType, String contentId) {
	}

	public void trackAdImpression(String contentType, String contentId) {
	}

	public void trackAdError(String contentType, String contentId) {
	}

	public void trackCustomEvent(String contentType, String contentId) {
	}
}
