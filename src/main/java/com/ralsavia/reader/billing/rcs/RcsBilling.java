/*
 * Records in-app purchases, hands restore orders to a background task, and checks the subscription
 * status against server URLs read from AppConfig. Request strings carry placeholders such as
 * {userId}, {uniqueIdentifier}, {rcsAppId} and {appId}, which replaceRcsParameters fills in just
 * before postRcsRequest or getRcsResponse sends them. checkRcsSubscription is the only writer of
 * the "rcsSubscriptionCheck" preference and of Billing/billing.json. hasRcsSubscription,
 * loadBillingJson and loadBillingXmlAsJson read those two stores back later. Every subscription
 * check ends with a local "RCS_SUBSCRIPTION_CHECK" broadcast that carries the boolean result.
 */
package com.ralsavia.reader.billing.rcs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.billing.Base64Encoder;
import com.ralsavia.reader.billing.BillingService;
import com.ralsavia.reader.exception.BadRequestException;
import com.ralsavia.reader.fragment.dialog.DialogType;
import com.ralsavia.reader.fragment.dialog.DialogUtils;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.ArchiveSource;
import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.FileHelper;
import com.ralsavia.reader.util.IndexedString;
import com.ralsavia.reader.util.PPUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * All members are static, so the class holds no per-instance state; its only state is the two id
 * fields.
 */
public class RcsBilling {
	

	/**
	 * Read only by getIds; setIds writes it and resetIds sets it back to 0.
	 */
	private static int rcsAppId = 0;
	private static int rcsUserId = 0;
	
	
	/**
	 * Returns the response of PPUtilities.httpPostRaw, or null if that call returned null or threw
	 * IOException. When the status is not 200, the same body is sent again as a form POST so that
	 * the error body can be read. That second attempt keeps the first call's status code in the
	 * result.
	 */
	private static IndexedString postRcsRequest(String url, String postData, Context context, Boolean replaceParams) {

		// With replaceParams false, url and postData are sent exactly as given, placeholders
		// included.
		if (replaceParams) {
			url = replaceRcsParameters(context, url, true, true);
			postData = replaceRcsParameters(context, postData, true, true);
			DebugLog.debugLog("RCSBilling", String.format("rcsPOSTRequest() - ready to send POST request: %s", postData));
		}
		
		IndexedString response = null;
		
		try {
			response = PPUtilities.httpPostRaw(url, postData);

			// A null response skips the retry, so the method returns null and the caller reports
			// the transaction as not sent.
			if ((response != null) && (response.index != 200)) {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				// Each piece is split at its first "=", so "a=b=c" gives name "a" and value "b=c",
				// which keeps Base64 "=" padding. Pieces with no "=" or a leading "=" are dropped.
				String[] postDataItems = postData.split("&");
				if (postDataItems.length > 0) {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					for(int i = 0, l = postDataItems.length; i < l; i++) {
						String dataItem = postDataItems[i];
						int x1 = dataItem.indexOf("=");
						if(x1 > 0)
						{
							String name = dataItem.substring(0, x1);
							String value = dataItem.substring(x1 + 1, dataItem.length());
							nameValuePairs.add(new BasicNameValuePair(name, value));
						}
					}
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					try {
						HttpResponse httpResponse = httpClient.execute(httpPost);
						String contentRetrieved = PPUtilities.readStreamAsString(httpResponse.getEntity().getContent(), "UTF-8");
						if(!TextUtils.isEmpty(contentRetrieved)){
							// The first request's status is kept, so callers still see the non-200
							// code with the readable body. An empty second body leaves the first
							// response unchanged.
							response = new IndexedString(response.index, contentRetrieved);
							DebugLog.debugLog("RCSBilling", "rcsPOSTRequest() BadRequestException - Response retrieved: " + response.text);
						}
					} catch (IOException e) {
						e.printStackTrace();
						DebugLog.debugLog("RCSBilling", "rcsPOSTRequest() BadRequestException - Impossible to retrieve response from server");
					}
				}
			}
			
			DebugLog.debugLog("RCSBilling", "rcsPOSTRequest() - Response retrieved: " + response);
			
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.debugLog("RCSBilling", "rcsPOSTRequest() - Generic IOException - Impossible to retrieve response from server");
		}

		return response;
	}
	
	/**
	 * Fills {rcsAppId} and {appId} with the app id from RcsConfig. If that id is empty, both
	 * placeholders stay in the string, and getRcsResponse's URL check then rejects the URL.
	 */
	private static String buildRcsUrl(Context context, String url, boolean urlEncoded) {
		RcsConfig rcsConfig = new RcsConfig(context);
		if (!TextUtils.isEmpty(rcsConfig.getAppId())) {
			url = PPUtilities.replaceEncoded(url, "{rcsAppId}", rcsConfig.getAppId(), urlEncoded);
			url = PPUtilities.replaceEncoded(url, "{appId}", rcsConfig.getAppId(), urlEncoded);
		}
		return url;
	}

	/**
	 * User id goes in first, then the app ids, then, if addDeviceInfo is set, {uniqueIdentifier}
	 * and whatever PPUtilities.replaceDeviceParameters fills. Each step works on the output of the
	 * one before.
	 */
	private static String replaceRcsParameters(Context context, String strToRet, boolean urlEncoded, boolean addDeviceInfo) {

		DebugLog.debugLog("RCSBilling", "replaceRCSParameters() - strToRet before replacement: \"" + strToRet + "\"");
		strToRet = replaceUserId(strToRet, urlEncoded);
		strToRet = buildRcsUrl(context, strToRet, urlEncoded);
		if (addDeviceInfo) {
			strToRet = PPUtilities.replaceEncoded(strToRet, "{uniqueIdentifier}", "" + PPUtilities.getDeviceId2(), urlEncoded);
			strToRet = PPUtilities.replaceDeviceParameters(strToRet, urlEncoded);
		}

		DebugLog.debugLog("RCSBilling","replaceRCSParameters() - strToRet after replacement: \"" + strToRet + "\"");
		return strToRet;
	}

	/**
	 * Returns the body as text, or "" when the substituted URL does not parse or the request fails
	 * with IOException. A BadRequestException triggers a second GET so the error body can be
	 * returned instead of "".
	 */
	private static String getRcsResponse(String url, Context context) {
		String response = "";
		// get the correct parameters for the url
		url = replaceRcsParameters(context, url, true, true);
		
		// A placeholder left unfilled, such as "{appId}", puts braces in the URL; toURI rejects
		// these, so no request is sent and "" is returned.
		if (RcsBilling.isValidUrl(url)) {
			
			try {
				HashMap<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Accept", "application/json");
				response = PPUtilities.fetchUrlContent(url, extraHeaders);
				DebugLog.debugLog("RCSBilling", "rcsGETRequest() - Response retrieved: " + response);
			} catch (BadRequestException e) {
				DebugLog.debugLog("RCSBilling", "rcsGETRequest() - BadRequestException, trying to retrieve the content of bad request");
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				httpGet.setHeader("Accept", "application/json");
				
				try {
					HttpResponse httpResponse = httpClient.execute(httpGet);
					String contentRetrieved = PPUtilities.readStreamAsString(httpResponse.getEntity().getContent(), "UTF-8");
					response = contentRetrieved;
					DebugLog.debugLog("RCSBilling", "rcsGETRequest() BadRequestException - Response retrieved: " + response);
				} catch (IOException ex) {
					e.printStackTrace();
					DebugLog.debugLog("RCSBilling", "rcsGETRequest() BadRequestException - Impossible to retrieve response from server");
				}				
			} catch (IOException e) {
				e.printStackTrace();
				DebugLog.debugLog("RCSBillingUtilitesRCSBillingUtilites", "rcsGETRequest() Generic IOException - Impossible to retrieve response from server");
			}
		} 
		return response;
	}
	
	/**
	 * When no user is signed in, the device id stands in for {userId}, so requests still carry a
	 * value.
	 */
	private static String replaceUserId(String strToRet, boolean urlEncoded){
		ArchiveSource archive = PPApplication.getInstance().getCurrentUser();
		
		if(archive == null)
			strToRet = PPUtilities.replaceEncoded(strToRet, "{userId}", "" + PPUtilities.getDeviceId2(), urlEncoded);
		else
			strToRet = PPUtilities.replaceEncoded(strToRet, "{userId}", "" + archive.getId(), urlEncoded);
		
		return strToRet;
	}
	
	private static JSONObject normalizeJsonKeys(JSONObject input) throws JSONException {
		JSONObject explodeTarget = new JSONObject();
		Iterator<?> keys = input.keys();
	    while(keys.hasNext() ) {
            String key = (String)keys.next();
            Object value = input.get(key);
            if (value instanceof JSONObject) {
            	value = RcsBilling.normalizeJsonKeys((JSONObject) value);
            }
	        if (key.startsWith("@")) {
	        	key = "_" + key.substring(1);
	        }
            explodeTarget.put(key, value);
         }
	    return explodeTarget;
	}
	
	/**
	 * getIds() called after setIds(a, b) returns {a, b}.
	 */
	public static void setIds(int appId, int userId){
		RcsBilling.rcsUserId = appId;
		RcsBilling.rcsAppId = userId;
	}

	/**
	 * Schedule the rcs check subscriptions asynchronously.
	 */
	public static void scheduleSubscriptionCheck(final Context context) {
		// Posting to the main thread means the SubscriptionCheckRunnable creates and executes its
		// AsyncTask there, while the network check itself runs in doInBackground.
		PPApplication.runOnMainThread(new SubscriptionCheckRunnable(context));
	}
	
	/**
     * Called when a purchase is correctly carried on
     * registers the purchase to the RCS server via REST calls
     */
    public static void registerPurchase(BillingService billingService, String productId,
			String purchaseData, String signature) {
    	
    	PPApplication ppApp = PPApplication.getInstance();
		// When offline, the server is never contacted, but the subscription check below still
		// runs.
		if(ppApp.isNetworkAvailable()){
			DialogUtils.showDialog(DialogType.WAITING_DIALOG, "RCSBilling.waiting_dialog_register", null);
			// recordTransaction runs on this thread and calls the callback before returning. The
			// callback removes the waiting dialog shown just above and shows the result.
			RegisterTransactionCallback calback = new RegisterTransactionCallback(billingService);
			recordTransaction(billingService, productId, purchaseData, signature, calback);
		} else
			DialogUtils.showOfflineError(billingService, "RCSBilling.conn_error_dialog");
		// do check always, also on error in subscription.
    	checkRcsSubscription(billingService);
	}
    
    
    /**
     * The callback receives SUCCESS only for a 200 response whose XML has a <success> or
     * <temporary> start tag anywhere. Any other non-empty body gives SENT_RETURNED_ERROR, even if
     * the XML fails to parse. No URL, a null response, an empty body, or an exception before
     * sending gives NOT_SENT. A non-null callback is always called, even after caught exceptions.
     */
    public static void recordTransaction(BillingService billingService, String productId,
			String purchaseData, String signature, Callback<RegistrationResult> callback) {

		boolean sent = false;
		boolean success = false;

		String transactionsUrl = AppConfig.getInstance().getString("billing-inapp-transactions-url");

		if (!TextUtils.isEmpty(transactionsUrl)) {
			try{
				// The purchase data is sent as Base64 of its UTF-8 bytes and placed inside a small
				// JSON object with the signature.
				String receiptBase64encoded = Base64Encoder.encode(purchaseData.getBytes("UTF-8"));

				JSONObject jsonReference = new JSONObject();
				jsonReference.put("receiptId", receiptBase64encoded);
				jsonReference.put("signature", signature);
				DebugLog.debugLog("RCSBilling", "callRestoreTransactionForRCS() - purchase to record: " 
						+ "\n\tpurchaseData: " + purchaseData.toString()
						+ "\n\tsignature: " + signature
						+ "\n\tproductId: " + productId
						+ "\n\treceipt: " + purchaseData.toString());
				// %s slots are filled here with the product id and the JSON text; the braced
				// placeholders are filled later by postRcsRequest because replaceParams is true.
				String postRequestString = "userid={userId}&udid={uniqueIdentifier}&typo=google&prodid=%s&receiptId=%s";
				String formattedPostRecipestString = String.format(postRequestString, productId, jsonReference.toString());
				IndexedString rcsRecordTransactionResponse = RcsBilling.postRcsRequest(transactionsUrl, formattedPostRecipestString, billingService, true);
				if (rcsRecordTransactionResponse != null) {
					DebugLog.debugLog("RCSBilling", String.format("rcsRecordTransaction() - response to record request sent: code=%d, content=%s", rcsRecordTransactionResponse.index, rcsRecordTransactionResponse.text));
					if(!TextUtils.isEmpty(rcsRecordTransactionResponse.text)) {
						// from here on the transaction counts as sent, also if the response can't be parsed
						sent = true;
						if(rcsRecordTransactionResponse.index == 200){
							XmlPullParser parser = Xml.newPullParser();
							// getBytes() uses the platform default charset here, unlike the UTF-8
							// used for the receipt.
							ByteArrayInputStream stream = new ByteArrayInputStream(rcsRecordTransactionResponse.text.getBytes());
							parser.setInput(stream, null);
							int eventType = parser.getEventType();

							while(eventType != XmlPullParser.END_DOCUMENT) {
								if(eventType == XmlPullParser.START_TAG) {
									// One matching tag is enough; parsing continues to the end of
									// the document without changing the result.
									if (parser.getName().equals("success") || parser.getName().equals("temporary")) {
										success = true;
									}
								}
								eventType = parser.next();
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				DebugLog.debugLog("RCSBilling", "rcsRecordTransaction() - problem while encoding in Base64 the receipt ");
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				DebugLog.debugLog("RCSBilling", "rcsRecordTransaction() - problem while parsing xml response ");
				e.printStackTrace();
			} catch (IOException e) {
				DebugLog.debugLog("RCSBilling", "rcsRecordTransaction() - problem while parsing xml response ");
				e.printStackTrace();
			}
		}

		if (callback != null) {
			callback.accept(success ? RegistrationResult.SUCCESS :
					sent ? RegistrationResult.SENT_RETURNED_ERROR : RegistrationResult.NOT_SENT
			);
		}
	}
    
    /**
     * Called when user starts restore. It hands the orders of the signed receipt to the restore task.
     */
    public static void restorePurchases(BillingService billingService, final String signedReceipt, ArrayList<String> signatures, String restoreContext) {
    	
    	// Nothing happens without a transactions URL or a receipt; the URL itself is not passed to
    	// RestoreTask here.
    	String transactionsUrl = AppConfig.getInstance().getString("billing-inapp-transactions-url");
    	
    	if(!TextUtils.isEmpty(transactionsUrl) && !TextUtils.isEmpty(signedReceipt)) {
			try {
				// A null result, meaning no <signed-receipt> tag or parse failure, skips the
				// restore with no dialog shown.
				JSONObject receiptJSON = parseSignedReceipt(signedReceipt);
				    				
				if(receiptJSON != null) {
					JSONArray purchaseItems = null;
					// A missing "orders" key throws JSONException, which is caught below, so the
					// restore is silently skipped.
					purchaseItems = (JSONArray)receiptJSON.get("orders");
							
					int amountOfItemsToRestore = purchaseItems.length();
					DebugLog.debugLog("RCSBilling", "callRestoreTransactionForRCS(): " 
							+ "\n\t- purchase items to restore:" + purchaseItems.toString() 
							+ "\n\t- type:" + restoreContext
							+ "\n\t- signatures:" + signatures.toString());
					// call the restore thread only if there are items to send
					if (amountOfItemsToRestore > 0) {
						PPApplication ppApp = PPApplication.getInstance();

						if(ppApp.isNetworkAvailable()){
							DialogUtils.showDialog(DialogType.WAITING_DIALOG, "RCSBilling.waiting_dialog_restore", null);
							RestoreCallback callback = new RestoreCallback(billingService, restoreContext);
							// The task gets start index 0 and the order count, plus the orders and
							// the signatures as given.
							new RestoreTask(callback, new Integer[]{0,(amountOfItemsToRestore)}, 
									billingService, purchaseItems, signatures).start();
						} else {
							DialogUtils.showOfflineError(billingService, "RCSBilling.conn_error_dialog");
						}
					}
					
				}
		    } catch (JSONException e) {
		    	e.printStackTrace();
		    }
    	}
    }

    
    /**
     * Both java.net.URL and its toURI conversion must accept the string; for example, a space or a
     * leftover brace passes URL but fails toURI.
     */
    private static boolean isValidUrl(String url) {
		boolean valid = false;
		try{
			URL url1 = new URL(url);
			url1.toURI();
			valid = true;
		} catch(MalformedURLException e) {
		} catch(URISyntaxException e) {
		}
		return valid;
	}
	
	/**
	 * Gets the RCS subscription status from storage
	 * @param checkForValue: if we need to check with the server the RCS subscription status (only if info in persistence is older than today or shows no subscription)
	 * @return true if the user has a RCS subscription, false otherwise
	 */
	public static boolean hasRcsSubscription(boolean checkForValue) {
		// The cached value is a JSON string {"hasSubscription":..., "lastCheck":...} written by
		// checkRcsSubscription.
		Context ctx = PPApplication.getInstance();
		// get value from persistence
		String status = ctx.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE)
				.getString("rcsSubscriptionCheck", "");
		// parse json
		boolean rcsSubStatus = false;
		// A missing or unparseable cache leaves both flags false; because !rcsSubStatus is then
		// true, a server check still runs when one is requested.
		boolean notTodayCheck = false;
		try {
			JSONObject jsonObj = new JSONObject(status);
			String date = jsonObj.getString("lastCheck");
			rcsSubStatus = jsonObj.getBoolean("hasSubscription");
			notTodayCheck = !PPUtilities.isToday(date);
		} catch (JSONException e) {
			DebugLog.debugLog("Ralsavia", "RCS Authorization status not present or not valid");
		}

		// The server is asked only if the cache is stale or says no subscription. The call is
		// synchronous, so it blocks on the network when it runs on the calling thread.
		if (checkForValue && (notTodayCheck || !rcsSubStatus) && PPApplication.getInstance().isNetworkAvailable()) {
			rcsSubStatus = checkRcsSubscription(ctx);			
		}
		return rcsSubStatus;
	}
	
	
	public static int[] getIds() {
		// Order is rcsUserId first, then rcsAppId.
		return new int[]{RcsBilling.rcsUserId, RcsBilling.rcsAppId};
	}
	
	
	/**
	 * Returns the JSON found in the text of a <signed-receipt> element after URL-decoding it, or
	 * null on any failure. If several such elements exist, the last one wins.
	 */
	private static JSONObject parseSignedReceipt(String signedReceipt) {
		String receiptContentAsString = null;
		JSONObject receiptJSON = null;
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream(signedReceipt.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, null);
			int eventType = parser.getEventType();
			// searching for <signed-receipt> tag
			while(eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals("signed-receipt")) {
						// Advances from the start tag to its content event so getText returns the
						// encoded receipt.
						parser.next();
						receiptContentAsString = URLDecoder.decode(parser.getText(), "UTF-8");
						receiptJSON = new JSONObject(receiptContentAsString);
					}
				}
				eventType = parser.next();
			}
		} catch (UnsupportedEncodingException e) {
			DebugLog.debugLog("RCSBilling", "parseReceipt() - UnsupportedEncodingException while parsing receipt in decoding it");
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			DebugLog.debugLog("RCSBilling", "parseReceipt() - XmlPullParserException while parsing receipt in set input or getting eventType");
			e.printStackTrace();
		} catch (JSONException e) {
			DebugLog.debugLog("RCSBilling", "parseReceipt() - JSONException while creating JSONObject from parsed receipt");
			e.printStackTrace();
		} catch (IOException e) {
			DebugLog.debugLog("RCSBilling", "parseReceipt() - IOException while creating JSONObject at parser.next() call");
			e.printStackTrace();
		}
		return receiptJSON;
	}
	
	public static void resetIds() {
		RcsBilling.rcsUserId = 0;
		RcsBilling.rcsAppId = 0;
	}
	
	/**
	 * With no authorization URL the result is true. If billing is disabled or the device is
	 * offline, the result is false and the cache is left alone. An empty app id shows a server
	 * error on the main thread and gives false. Otherwise the server is asked and the cache and
	 * billing.json are rebuilt. Every path ends with the broadcast.
	 */
	public static boolean checkRcsSubscription(Context context) {
		boolean hasRcsSubs = false;
		AppConfig config = AppConfig.getInstance();
		String url = config.getString("billing-authorization-url");
		if (TextUtils.isEmpty(url)) {
			// no authorization url: the user is always considered subscribed
			hasRcsSubs = true;
		} else if (!TextUtils.isEmpty(url) && RcsBilling.isRcsBillingEnabled()
				&& PPApplication.getInstance().isNetworkAvailable()) {
			if (TextUtils.isEmpty(new RcsConfig(context).getAppId())) {
				PPApplication.runOnMainThread(new ServerErrorRunnable());
				hasRcsSubs = false;
			} else {
				// get json result
				String currentSubscription = RcsBilling.getRcsResponse(url, context);
	
				SharedPreferences preferences = context.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
		
				// Removal and the later put are applied together by commit. An empty response, or
				// a JSON failure before the put, therefore leaves no cached status at all.
				editor.remove("rcsSubscriptionCheck");
				// clean internal storage 
				FileHelper fileHelper = new FileHelper(PPApplication.getInstance());
				File billingFile = fileHelper.getFileInDirectory("Billing", "billing.json");
				// billing.json is deleted before the response is checked, so a failed fetch leaves
				// no stale file for loadBillingJson.
				fileHelper.deleteRecursively(billingFile.getAbsolutePath());
	
				// serialize json
				if(!TextUtils.isEmpty(currentSubscription)){
					try {
						// A literal "null" body still gets stored: status false, and billing.json
						// holding "null", which loadBillingJson maps to {"__name":"error"}.
						if(!currentSubscription.equalsIgnoreCase("null")) {
							JSONObject jsonResponse = new JSONObject(currentSubscription);
							if (jsonResponse.has("subscription")) {
								hasRcsSubs = true;
							} else if (jsonResponse.has("error")) {
								JSONObject error = (JSONObject)jsonResponse.get("error");
								// For error code 532, a second request to
								// billing-getsubscription-url supplies a "subscription" entry that
								// is merged into the stored JSON. hasRcsSubs stays false on this
								// path.
								if (error.has("code")
										&& ((Integer)error.get("code")).intValue() == 532) {
									// modify response adding subscription item
									String subscriptionurl = config.getString("billing-getsubscription-url");
									if (!TextUtils.isEmpty(subscriptionurl)) {
										String subscription = getRcsResponse(subscriptionurl, context);
										if (!TextUtils.isEmpty(subscription) && !subscription.equals("null")) {
											JSONObject jsonSubscription =
													new JSONObject(subscription);
											jsonResponse.put("subscription",
													jsonSubscription.get("subscription"));
										}
									}
								}
							}
							currentSubscription = jsonResponse.toString();
						} else {
							hasRcsSubs = false;
						}
	
						
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("hasSubscription", Boolean.valueOf(hasRcsSubs));
						Calendar calendar = Calendar.getInstance(Locale.US);
						// The current time goes in as "lastCheck", which hasRcsSubscription later
						// hands to PPUtilities.isToday.
						jsonObj.put("lastCheck", calendar.getTime());
						editor.putString("rcsSubscriptionCheck", jsonObj.toString());
						fileHelper.writeStringToFile(currentSubscription,
								"Billing", "billing.json");
		
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					hasRcsSubs = false;
				}

				editor.commit();
			}
		}
				
		// Sent on every path, including disabled billing and an empty app id, so listeners always
		// receive a result.
		Intent intent = new Intent("RCS_SUBSCRIPTION_CHECK");
		intent.putExtra("it.rcs.gazzettadigitaledition.hasRCSSubscriptions", hasRcsSubs);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		Log.d("Ralsavia", "BillingService.rcsSubscriptionCheck - Intent Sent: " + hasRcsSubs);

		return hasRcsSubs;
	}	
	
	
	public static boolean isRcsBillingEnabled() {
		// A missing key defaults to "false"; only "true", in any letter case, enables billing.
		return Boolean.parseBoolean(AppConfig.getInstance().getString(
				"billing-usercsbilling", "false"));
	}
	
	
	/**
	 * Flattens an XML billing.json into one flat JSON object. root and error tags set "__name". A
	 * tag with attributes maps to an object of "_"-prefixed attributes. A tag without attributes
	 * maps to the text of the event after it. A repeated tag name overwrites the earlier one, so
	 * <root><status>ok</status></root> gives {"__name":"root","status":"ok"}.
	 */
	public static JSONObject loadBillingXmlAsJson() {
		JSONObject explodeTarget = new JSONObject();
		
		FileHelper fileHelper = new FileHelper(PPApplication.getInstance());
		File billingFile = fileHelper.getFileInDirectory("Billing", "billing.json");
		// read file
		if(billingFile.exists()) {
			// This reads the file a second time when called from loadBillingJson; its own exists
			// check comes first.
			String billingXmlContent = PPUtilities.readFileAsUtf8(billingFile.getAbsolutePath());
			try{
				XmlPullParser parser = Xml.newPullParser();
				ByteArrayInputStream stream = new ByteArrayInputStream(billingXmlContent.getBytes("UTF-8"));
				parser.setInput(stream, null);
				int eventType = parser.getEventType();
				// walking through the start tags of the document
				while(eventType != XmlPullParser.END_DOCUMENT) {
					String tagName = null;
					if(eventType == XmlPullParser.START_TAG) {
						tagName = parser.getName();
						if (!TextUtils.isEmpty(tagName)) {
							if (tagName.compareToIgnoreCase("root") == 0 ||
									tagName.compareToIgnoreCase("error") == 0) {
								explodeTarget.put("__name", tagName);								
							} else {
								int attCount = parser.getAttributeCount();
								if (attCount > 0) {
									// search attributes
									JSONObject attributes = new JSONObject();
									for (int i = 0; i < attCount; i++) {
										String attName = "_" + parser.getAttributeName(i);
										String attValue = parser.getAttributeValue(i);
										attributes.put(attName, attValue);
									}
									explodeTarget.put(tagName, attributes);
								} else {
									// search the element text
									parser.next();
									String text = parser.getText();							
									explodeTarget.put(tagName, text);
								}
							}
						}							
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return explodeTarget;
	}
	
	public static JSONObject loadBillingJson() {
		JSONObject explodeTarget = new JSONObject();
		

		FileHelper fileHelper = new FileHelper(PPApplication.getInstance());
		File billingFile = fileHelper.getFileInDirectory("Billing", "billing.json");
		// read file
		if(billingFile.exists()) {
			String billingJsonContent = PPUtilities.readFileAsUtf8(billingFile.getAbsolutePath());
			
			// A body beginning with "<" is handled as XML by loadBillingXmlAsJson.
			if (billingJsonContent.startsWith("<")) {
				explodeTarget = loadBillingXmlAsJson();
			} else {
				try{
					if (billingJsonContent.equalsIgnoreCase("null")) {
						explodeTarget.put("__name", "error");
					} else {
						JSONObject response = new JSONObject(billingJsonContent);
						boolean hasSubscription = response.has("subscription");
						if (!response.has("error")) {
							explodeTarget.put("__name", "root");
						} else {
							explodeTarget.put("__name", "error");
							JSONObject error = (JSONObject)response.get("error");
							// The error's fields are copied to the top level, next to "__name".
							Iterator<?> keys = error.keys();
							while( keys.hasNext() ){
					            String key = (String)keys.next();
					            Object value = error.get(key);
					            explodeTarget.put(key, value);
					         }
						}
						
						if (hasSubscription) {
							Object value = response.get("subscription");
							
							if (value instanceof JSONObject) {
								value = RcsBilling.normalizeJsonKeys((JSONObject) value);
							} else if (value instanceof JSONArray) {
								// Each array element must be a JSONObject; elements are normalized
								// and replaced in place in the same array.
								for (int i = 0; i < ((JSONArray) value).length(); i++) {
									JSONObject normalized = RcsBilling.normalizeJsonKeys((JSONObject) ((JSONArray) value).get(i));
									((JSONArray) value).put(i, normalized);
								}								
							}
					        explodeTarget.put("subscription", value);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return explodeTarget;
	}

}
