/*
 * Handles paid content for the reader. It keeps one shared instance built by
 * BillingServiceFactory, binds to the Play Store billing service, and registers purchases and
 * restores with backend URLs read from AppConfig. recordTransaction fills a transaction URL with
 * price data, and checkTransactionResult sends it on a low-priority thread. The URL is saved in
 * transactionStore first and removed only after the fetch returns, so a timer resends unsent URLs
 * every 30 seconds. Results come back through Runnables that call onPurchaseStateChanged, which
 * either redirects or shows an error. isAuthorized answers access questions for each issue and
 * caches positive answers in shared preferences.
 */
package com.ralsavia.reader.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.billing.rcs.Price;
import com.ralsavia.reader.billing.rcs.RcsBilling;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.EventTracker;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.StringSetPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

import junit.framework.Assert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements ServiceConnection itself, so bindToMarketService passes this object and
 * connection events arrive at onServiceConnected and onServiceDisconnected below.
 */
public class BillingService extends Service implements ServiceConnection {

    public static boolean initialized = false;

    /**
     * Read by isBillingSupported for one-time items and by onActivityResume to decide whether to
     * check again. It is protected, so the subtypes built by BillingServiceFactory can reach it.
     */
    protected boolean inAppAvailable = false;
    /**
     * Subscription counterpart, consulted for any item type other than null or "inapp".
     */
    protected boolean subsAvailable = false;

    /**
     * Holds transaction URLs that wait for backend confirmation under the name
     * "transactionToRetry". checkTransactionResult adds a URL, CheckTransactionTask removes it
     * once a fetch returns, and RetryTimerTask resends whatever is left.
     */
    private final StringSetPreference transactionStore;
    /**
     * Reports failed verifications to the URL configured as "events-url", tagged with the app
     * package name.
     */
    private final EventTracker eventLogger;

    /**
     * Registers itself as the shared instance, so any subtype the factory builds is reachable
     * through getInstance as soon as it is constructed.
     */
    public BillingService() {
        instance = this;
        transactionStore = new StringSetPreference("transactionToRetry", this);
        eventLogger = new EventTracker(AppConfig.getInstance().getValue("events-url"), PPApplication.getInstance().getAppPackageName());
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    private static final BillingServiceFactory factory = new BillingServiceFactory();

    /**
     * Builds the instance lazily. The factory picks the store, then the app context is attached
     * before binding and scheduling retries, because bindService needs a base context. Every call,
     * not only the first, runs the in-app and subscription checks again.
     */
    public static BillingService getInstance() {
        if (instance == null) {
            PPApplication app = PPApplication.getInstance();
            instance = factory.createService(app);
            instance.attachBaseContext(app);
            instance.bindToMarketService();
            instance.scheduleRetries();
        }
        instance.checkInAppSupport();
        instance.isItemPurchased("subs");
        return instance;
    }

    /**
     * Looks up the observer registered for a request id, passes it the code, and drops the entry,
     * so each id is answered at most once.
     */
    private void notifyRequestResult(long requestId, ResponseCode responseCode) {
        // A missing observer is not an error.
        final PurchaseObserver observer = callbacksByRequestId.get(requestId);
        if (observer != null) {
            observer.onResult(responseCode);
        }
        callbacksByRequestId.remove(requestId);
    }

    /**
     * Fills the {price} and {currency} placeholders of postUrl from a price string, tracks the
     * purchase, and sends the URL for confirmation. If the price is empty or Price.parse throws,
     * the placeholders stay as they are and analytics receives empty strings. Example: units 4,
     * cents 99 and currency EUR give the amount "4.99" and the currency "EUR".
     */
    public void recordTransaction(final String purchase, String postUrl, final String price) {
        String priceAmount = "";
        String priceCurrency = "";
        if (!TextUtils.isEmpty(price)) {
            try {
                Price rcsPrice = Price.parse(price);
                priceAmount = String.format("%s.%s", rcsPrice.getUnits(), rcsPrice.getCents());
                priceCurrency = rcsPrice.getCurrency();
                postUrl = PPUtilities.replaceEncoded(postUrl, "{price}", priceAmount, true);
                postUrl = PPUtilities.replaceEncoded(postUrl, "{currency}", priceCurrency, true);
            } catch (Exception e) {
                Log.w("NewsReader", "BillingService.callRegisterTransaction - Exception formatting currency: ", e);
            }
        }
        AnalyticsManager.getInstance().trackNamedTripleAlt(purchase, priceAmount, priceCurrency);
        PPApplication.getInstance().getTracker().getMapping("purchase");
        // This must come after the placeholders are replaced, because the URL that is stored and
        // fetched is this final one.
        checkTransactionResult(postUrl, purchase);
    }

    /**
     * Receives the verdict from CheckTransactionTask's result Runnables. On success it opens the
     * configured redirect URL through a timer. The timer first fires after 500 ms and then every
     * 500 ms until RedirectTimerTask opens the URL. On failure it logs, tracks and shows the
     * verification alert.
     */
    void onPurchaseStateChanged(boolean success, String message, String productId) {
        if (success) {
            String redirectUrl = PPUtilities.replaceParameters(AppConfig.getInstance().getValue("billing-inapp-redirect-url"));
            // junit's assertNotNull throws AssertionFailedError when replaceParameters yields
            // null, so a missing redirect setting stops the success path here.
            Assert.assertNotNull(
                    "BillingService.onPurchaseStateChanged - Billing.InAppRedirectUrl not configured in .plist file", redirectUrl);
            DebugLog.debugLog("NewsReader", "BillingService.onPurchaseStateChanged - redirect to " + redirectUrl);
            Timer redirectTimer = new Timer();
            redirectTimer.schedule(new RedirectTimerTask(this, redirectUrl, redirectTimer),
                    500L,
                    500L);
        } else {
            Log.e("NewsReader", "Transaction result fail");
            // FailureResultRunnable passes null when no response text was read, so a fixed text
            // takes its place.
            if (null == message) {
                message = "Client exception";
            }

            // Strips angle brackets before the text goes to event logging and analytics. For
            // example, "<b>err</b>" becomes "berrb". replaceAll takes regexes, but none of these
            // characters is special in one.
            message = message.replaceAll("</", "").replaceAll("<", "").replaceAll(">", "");
            eventLogger.trackEventAsync("record transaction fail", message, "-1");
            AnalyticsManager.getInstance().trackPair(productId, message);
            // On the failure path the loading dialog is closed here; on success RedirectTimerTask
            // closes it instead.
            PPApplication.getInstance().closeLoadingDialog();
            showVerificationError();
        }
    }

    private boolean confirmNotification(int startId, String[] notifyIds) {
        return false;
    }

    /**
     * Posts the restore body on a low-priority background thread. RestoreTransactionTask then
     * refreshes home and closes the loading dialog.
     */
    private void restoreTransactions(final String url, final String body) {
        Thread restoreTransactionThread = new Thread(new RestoreTransactionTask(this, url, body));
        restoreTransactionThread.setPriority(Thread.MIN_PRIORITY);
        restoreTransactionThread.start();
    }

    private boolean getPurchaseInformation(int startId, String[] notifyIds) {
        return false;
    }

    /**
     * Stores the URL before the request starts, so a fetch that throws leaves it in place for
     * RetryTimerTask to send again.
     */
    private void checkTransactionResult(final String url, final String purchase) {
        forgetTransaction(url);

        Thread checkTransactionThread = new Thread(new CheckTransactionTask(this, url, purchase));
        checkTransactionThread.setPriority(Thread.MIN_PRIORITY);
        checkTransactionThread.start();
    }

    /**
     * A null item type counts as "inapp", and any other value, not only "subs", checks the
     * subscription flag. Both answers stay false until all five billing URLs are configured.
     */
    private boolean isBillingSupported(String itemType) {
        return (itemType == null || itemType.compareTo("inapp") == 0) ?
                isConfigured() && inAppAvailable :
                isConfigured() && subsAvailable;
    }

    /**
     * Despite its name, this adds the URL to the retry store; hasStoredTransaction is the call
     * that takes it out.
     */
    private void forgetTransaction(String url) {
        transactionStore.addString(url);
    }

    /**
     * Posts a JSON description of the app, device, locale and issue to the authorization URL and
     * reads the "authorization" boolean from the reply. An empty reply gives false. Any failure,
     * including a missing key or an unparsable reply, is logged and also gives false.
     */
    private boolean checkAuthorizationRemote(String publicationId, String issueId) {
        try {
            String checkUrl = PPUtilities.replaceParameters(AppConfig.getInstance().getValue("billing-authorization-url"));

            JSONObject requestBody = new JSONObject();
            PackageInfo pInfo = PPApplication.getInstance().getPackageInfo2();
            requestBody.put("app_id", pInfo.packageName);
            requestBody.put("app_version", pInfo.versionName);
            requestBody.put("os_name", "Android");
            requestBody.put("os_version", Build.VERSION.RELEASE);

            String deviceId = PPUtilities.getDeviceId2();
            requestBody.put("dev_id", deviceId);
            requestBody.put("dev_type", Build.MODEL);
            requestBody.put("lang", Locale.getDefault().getLanguage());
            String tzName = TimeZone.getDefault().getDisplayName() + " (" + TimeZone.getDefault().getID() + ")";
            requestBody.put("time_zone", tzName);
            requestBody.put("connection_type", PPApplication.getInstance().getConnectionType());
            // Hyphens are dropped from the issue id, so "ab-12-c" is sent as "ab12c".
            requestBody.put("issueId", issueId.replace("-", ""));
            requestBody.put("publicationId", publicationId);
            // The hash is computed from the device id alone, by PPUtilities.hashWithKey.
            String hash = PPUtilities.hashWithKey(deviceId);
            requestBody.put("hash", hash);

            String bodyString = requestBody.toString();
            Log.d("NewsReader", "PPStoreManager.isAuthorizedRemote" + " - sending request: " + bodyString);

            String authorizationResponse = PPUtilities.httpPostText(checkUrl, bodyString);
            if (!TextUtils.isEmpty(authorizationResponse)) {
                JSONObject result;
                try {
                    result = new JSONObject(authorizationResponse);
                } catch (JSONException ex) {
                    // remove commas and try again
                    String fixedResponse = authorizationResponse.replace(",", "");
                    // Second parse attempt with every comma removed. If the text still is not
                    // valid JSON, the exception reaches the outer catch and the method returns
                    // false.
                    result = new JSONObject(fixedResponse);
                }

                return result.getBoolean("authorization");
            }
        } catch (Exception e) {
            Log.e("NewsReader", "PPStoreManager.isAuthorizedRemote" + " - " + e.getMessage(), e);
        }

        return false;
    }

    /**
     * Removes the URL from the retry store and returns removeString's result.
     */
    final boolean hasStoredTransaction(final String url) {
        return transactionStore.removeString(url);
    }

    /**
     * True only when all five billing URLs exist in AppConfig. Only null counts as missing, so an
     * empty value passes.
     */
    private boolean isConfigured() {
        String authUrl = AppConfig.getInstance().getValue("billing-authorization-url");
        String paywallUrl = AppConfig.getInstance().getValue("billing-paywall-url");
        String inAppUrl = AppConfig.getInstance().getValue("billing-inapp-transactions-url");
        String redirectUrl = AppConfig.getInstance().getValue("billing-inapp-redirect-url");
        String restoreUrl = AppConfig.getInstance().getValue("billing-restore-transactions-url");
        return authUrl != null && paywallUrl != null && inAppUrl != null && redirectUrl != null && restoreUrl != null;
    }

    /**
     * Binds to the Play Store in-app billing service through an explicit package, passing this
     * object as the connection. Returns true only when bindService accepts the request. Refusals
     * and exceptions are logged and give false.
     */
    private boolean bindToMarketService() {
        try {
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            if (bindService(PPUtilities.resolveServiceIntent(this, intent), this, BIND_AUTO_CREATE)) {
                return true;
            } else {
                Log.e("NewsReader", "BillingService.bindToMarketBillingService - could not bind to service.");
            }
        } catch (SecurityException e) {
            Log.e("NewsReader", "BillingService.bindToMarketBillingService - security exception: " + e);
        } catch (Exception e) {
            Log.e("NewsReader", "BillingService.bindToMarketBillingService - exception: " + e);
        }
        return false;
    }

    /**
     * The first run is immediate (delay 0) and then repeats every 30000 ms, on the Timer's own
     * thread rather than the caller's.
     */
    private void scheduleRetries() {
        retryTimer = new Timer();
        retryTimer.schedule(new RetryTimerTask(this),
                0L, 30000L);
    }

    /**
     * Resends each stored URL, reading the product id from its appStoreProductId query parameter,
     * which is null when the parameter is absent. Each entry starts its own thread through
     * checkTransactionResult, which adds the URL to the store again before sending.
     */
    final void retryStoredTransactions() {
        for (String unregisteredTransaction : transactionStore.getStringSet()) {
            Log.d("NewsReader",
                    "BillingService.retryToStoreTransactionsOnServer() - Retry to register transaction: "
                            + unregisteredTransaction);
            Uri uri = Uri.parse(unregisteredTransaction);
            String productId = uri.getQueryParameter("appStoreProductId");
            checkTransactionResult(unregisteredTransaction, productId);
        }
    }

    /**
     * Shows the alert only on a current activity that is not finishing; when there is none, the
     * error shows nothing.
     */
    private void showVerificationError() {
        Activity activity = PPApplication.getCurrentActivity();
        if (null != activity && !activity.isFinishing()) {
            PPUtilities.showAlertIfActive(activity, R.string.error_purchase_verification,
                    R.string.exitButtonText);
        }
    }

    /**
     * Shared instance, set by the constructor and by getInstance.
     */
    private static BillingService instance;

    /**
     * Holds the 30-second retry timer started by scheduleRetries.
     */
    private Timer retryTimer;

    private static final LinkedList<PurchaseObserver> pendingCallbacks = new LinkedList<>();
    /**
     * Maps request ids to observers, and notifyRequestResult removes each entry it handles.
     * Because the map is static, every instance shares it.
     */
    private static final HashMap<Long, PurchaseObserver> callbacksByRequestId = new HashMap<>();

    /**
     * Package-private so that RefreshHomeTask can send the home refresh broadcast through it.
     */
    LocalBroadcastManager broadcastManager;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Runs the support checks again on resume, but only for a flag that is still false and only
     * when billing is configured.
     */
    public void onActivityResume(Activity activity) {
        if (!inAppAvailable && isConfigured()) {
            checkInAppSupport();
        }
        if (!subsAvailable && isConfigured()) {
            isItemPurchased("subs");
        }
    }

    /**
     * Calls onRestored at once and none of the other listener methods, so callers always take the
     * no-price path.
     */
    public void completeWithListener(String skuId, TransactionListener listener) {
        listener.onRestored();
    }


    /**
     * Registers a completed purchase. RCS builds hand it to RcsBilling. Otherwise the configured
     * transactions URL gets the user id, then the product id, transaction id and receipt, and
     * replaceParameters runs last. With a known product price the URL goes straight to
     * recordTransaction. Without one it goes through RegisterTransactionCallback, which records it
     * with an empty price.
     */
    public void recordInAppTransaction(
            String productId, String purchase, String postBack,
            String signedData, String signature)
    {
        if (com.ralsavia.reader.billing.rcs.RcsBilling.isRcsBillingEnabled()) {
            com.ralsavia.reader.billing.rcs.RcsBilling.registerPurchase(
                    this, productId, postBack, signature
            );
        } else {
            final String baseTransactionUrl = AppConfig.getInstance().getValue("billing-inapp-transactions-url");
            Log.i("NewsReader", "Billing in app transaction url: " + baseTransactionUrl);
            if (baseTransactionUrl == null) {
                Log.e("NewsReader",
                        "BillingService.onPurchaseStateChangedRecordTransaction" +
                                " - Billing.InAppTransactionsUrl not configured in .plist file");
                showVerificationError();
            }

            final String transactionUrl = PPUtilities.replaceEncoded(
                    PPUtilities.replaceEncoded(
                            PPUtilities.replaceEncoded(
                                    PPUtilities.replaceUserId(baseTransactionUrl, PPApplication.getInstance()),
                                    "{appStoreProductId}", productId, true),
                            "{appStoreTransactionId}", purchase, true),
                    "{appStoreReceipt}", signedData, true);

            // Price string from PPApplication; an empty or null value selects the no-price path
            // below.
            String priceString = PPApplication.getInstance().getProductPrice(productId);

            String finalUrl = PPUtilities.replaceParameters(transactionUrl);
            if (!TextUtils.isEmpty(priceString)) {
                recordTransaction(productId, finalUrl, priceString);
            } else {
                completeWithListener(productId, new RegisterTransactionCallback(this, finalUrl, productId));
            }
        }
    }

    /**
     * Restores earlier purchases. Without RCS, the signed data is URL-encoded into a "receipts="
     * form body and posted to the restore URL on a background thread. Only RcsBilling uses the SKU
     * list.
     */
    public void restoreTransaction2(
            String signedData, ArrayList<String> skusToCheckForSubscription,
            String signature)
    {
        if (com.ralsavia.reader.billing.rcs.RcsBilling.isRcsBillingEnabled()) {
            com.ralsavia.reader.billing.rcs.RcsBilling.restorePurchases(
                    this, signedData, skusToCheckForSubscription, signature);
        } else {
            String transactionUrl = AppConfig.getInstance().getValue("billing-restore-transactions-url");

            DebugLog.debugLog("NewsReader", String.format("Restoring transaction url: %s \n Receipt: %s", transactionUrl, signedData));
            transactionUrl = PPUtilities.replaceParameters(transactionUrl);

            String body = "receipts="+ PPUtilities.urlEncode(signedData);
            restoreTransactions(transactionUrl, body);
        }
    }

    public boolean isItemPurchased(String purchaseType) {
        return false;
    }

    /**
     * Answers whether an issue may be read. It returns true with no check when no authorization
     * URL is configured or the network is unavailable. Otherwise a cached true is used. On a cache
     * miss it asks one backend, in this order: the remote JSON check when
     * "billing-userepubblicabilling" is "true", then RcsBilling when enabled, else a GET of the
     * authorization URL. Any exception gives false.
     */
    public boolean isAuthorized(String publicationId, String issueId) {
        try {
            boolean isAuthorized = true;

            String checkUrl = AppConfig.getInstance().getValue("billing-authorization-url");
            if (checkUrl != null &&
                    PPApplication.getInstance().isNetworkAvailable())
            {
                SharedPreferences microstore_preferences = PPApplication.getInstance().getSharedPreferences(
                        "Ralsavia",
                        Context.MODE_PRIVATE);

                // Cache key for each publication and issue; for example, publication p1 and issue
                // i7 give "authorized/p1/i7".
                String issueKey = String.format(
                        "authorized/%s/%s",
                        publicationId, issueId);
                isAuthorized = microstore_preferences.getBoolean(issueKey, false);

                if (!isAuthorized) {
                    if (Boolean.parseBoolean(AppConfig.getInstance().getValue("billing-userepubblicabilling", "false"))) {
                        isAuthorized = checkAuthorizationRemote(publicationId, issueId);
                    } else if (RcsBilling.isRcsBillingEnabled()) {
                        isAuthorized = RcsBilling.hasRcsSubscription(true);
                    } else {
                        checkUrl = PPUtilities.replaceEncoded(checkUrl,
                                "{publicationId}", publicationId, true);
                        checkUrl = PPUtilities.replaceEncoded(checkUrl,
                                "{issueId}", issueId, true);
                        checkUrl = PPUtilities.replaceParameters(checkUrl);

                        // An empty response leaves isAuthorized false, and a reply without
                        // "isauthorized" throws and ends in the catch.
                        String response = PPUtilities.fetchUrl(checkUrl);
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jo = new JSONObject(response);
                            isAuthorized = jo.getBoolean("isauthorized");
                        }
                    }

                    // Only positive answers are cached, so a denied issue is asked about again on
                    // every call.
                    if (isAuthorized) {
                        SharedPreferences.Editor microstore_preferences_editor = microstore_preferences.edit();
                        microstore_preferences_editor.putBoolean(issueKey, true);
                        // commit writes synchronously, so the cached answer is saved before the
                        // method returns.
                        microstore_preferences_editor.commit();
                    }
                }
            }

            return isAuthorized;
        } catch (Exception e) {
            Log.e("NewsReader",
                    "PPStoreManager.isAuthorized" + " - " + e.getMessage(), e);
            return false;
        }
    }

    public boolean shouldRestore(boolean restoreAll) {
        return false;
    }

    @Deprecated
    public boolean checkInAppSupport() {
        return false;
    }

    /**
     * Chooses "subs" when the lowercased SKU contains "autorenewable", so "Mag.AutoRenewable.1m"
     * counts as a subscription; any other SKU is "inapp". If that type is unsupported and a live
     * activity exists, it shows a non-cancelable alert whose button opens the app's market URL.
     */
    public boolean showUnsupportedDialog(String skuId) {
        String itemType = (skuId.toLowerCase().contains("autorenewable")) ?
                "subs" : "inapp";
        boolean isSupported = isBillingSupported(itemType);

        if (!isSupported) {
            Activity activity = PPApplication.getCurrentActivity();
            if (null != activity && !activity.isFinishing()) {
                String marketUrl = PPUtilities.replaceParameters(
                        getString(R.string.appMarketUrl));
                String message = PPUtilities.replaceParameters(
                        getString(R.string.billingNotSupportedMessage));

                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(activity);
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.billingNotSupportedAction,
                                new MarketUrlClickListener(this, marketUrl));
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        return false;
    }

    public void unbindMarketService() {
        try {
            unbindService(this);
        } catch (IllegalArgumentException e) {
            // Ignored when the service was never bound.
        }
    }

    /**
     * Hands RefreshHomeTask to PPApplication.runOnMainThread. RestoreTransactionTask calls this
     * after a restore post completes without throwing.
     */
    public void refreshHome() {
        PPApplication.runOnMainThread(new RefreshHomeTask(this));
    }

    /**
     * Delegates to RcsBilling.scheduleSubscriptionCheck, passing this service.
     */
    public void registerPurchaseListener() {
        com.ralsavia.reader.billing.rcs.RcsBilling.scheduleSubscriptionCheck(this);
    }

    /**
     * Returns null, so no client can bind to this service; callers reach it through getInstance.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Dispatches on the intent action. All branches sit inside one try, so a bad or null intent is
     * only logged.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        try {
            String action = intent.getAction();
            if ("com.example.dungeons.CONFIRM_NOTIFICATION".equals(action)) {
                String[] notifyIds = intent.getStringArrayExtra("notification_id");
                confirmNotification(startId, notifyIds);
            } else if ("com.example.dungeons.GET_PURCHASE_INFORMATION".equals(action)) {
                String notifyId = intent.getStringExtra("notification_id");
                getPurchaseInformation(startId, new String[] { notifyId });
            } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
                intent.getStringExtra("inapp_signed_data");
                intent.getStringExtra("inapp_signature");
            } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
                // The request id is -1 when the intent carries none.
                long requestId = intent.getLongExtra("request_id", -1);
                // A missing code defaults to RESULT_ERROR's ordinal, and fromIndex turns any
                // out-of-range number into RESULT_ERROR as well.
                int index = intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal());
                ResponseCode responseCode = ResponseCode.fromIndex(index);
                notifyRequestResult(requestId, responseCode);
            }
        } catch (Exception e) {
            Log.e("NewsReader", "BillingService.onStart", e);
        }
    }

    /**
     * Only builds without RCS run the restore check once the Play billing service connects.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (!com.ralsavia.reader.billing.rcs.RcsBilling.isRcsBillingEnabled()) {
            shouldRestore(true);
            DebugLog.debugLog(
                    "BillingService",
                    "BillingService.onServiceConnected() - It is not an RCS app. Call restoreTransaction(). ");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only logs; the availability flags and the shared instance keep their values.
        Log.w("NewsReader", "BillingService.onServiceDisconnected - billing service disconnected");
    }
}
