package com.ralsavia.reader.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.analytics.AnalyticsManager;

/**
 * Listener for XPath support on devices and web views.
 * This class forwards notification  that the current device / web view 
 * doesn't support XPath to a dialog 
 */
public class PPXPathSupportListener {
	
	public static final String HTML_TEST_PAGE_PATH = "file:///android_asset/test_xpath.htm";
	public static final String NAME = "XPathSupportListener";

	private Context deviceContext;

	public PPXPathSupportListener(Context deviceContext) {
		this.deviceContext = deviceContext;
	}

	/**
	 * Called from JavaScript in the test page; it may run off the UI thread.
	 */
	@JavascriptInterface
	public void onXPathNotSupported() {
		
		// Device model and build fingerprint are recorded so unsupported devices can be
		// identified.
		AnalyticsManager.getInstance().trackIfEnabled("xPathNotSupported", Build.MODEL + " - " + Build.FINGERPRINT );
		
		// deviceContext must be able to host a dialog, such as an activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(deviceContext);
		builder.setTitle(deviceContext.getString(R.string.error_unsupported_device_title));
		builder.setMessage(deviceContext.getString(R.string.error_unsupported_device_message));
		builder.setPositiveButton(deviceContext.getString(android.R.string.ok), null);
		builder.show();
		
	}
	
}
