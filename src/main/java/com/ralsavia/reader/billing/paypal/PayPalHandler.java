/*
 * Turns an in-app checkout link into the publisher's configured PayPal page and opens it in the
 * browser. The lazily created singleton holds no state. checkout reads the configured url
 * template, fills in the product id from the link and hands the result to the app's browser
 * opener.
 */
package com.ralsavia.reader.billing.paypal;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.util.PPUtilities;

/**
 * PayPal checkout (ralsavia://paypal?productId=...): opens the publisher's PayPal checkout page
 * (billing-paypal-url, with {productId}) in the browser. The payment itself is PayPal's and the
 * publisher's; the app learns of it through the authorization check.
 */
public class PayPalHandler {

    private static PayPalHandler instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PayPalHandler getInstance() {
        if (instance == null) {
            instance = new PayPalHandler();
        }
        return instance;
    }

    public void checkout(Activity activity, String url) {
        String checkoutUrl = AppConfig.getInstance().getString("billing-paypal-url");
        // With no url configured, the link is ignored and nothing opens.
        if (TextUtils.isEmpty(checkoutUrl)) {
            return;
        }
        // For example, a link whose productId query parameter is abc puts abc in place of
        // {productId} through replaceEncoded. replaceParameters then runs over the whole url.
        String productId = Uri.parse(url).getQueryParameter("productId");
        checkoutUrl = PPUtilities.replaceEncoded(checkoutUrl, "{productId}", productId, true);
        PPApplication.openBrowser(activity, PPUtilities.replaceParameters(checkoutUrl), true);
    }
}
