/*
 * Process-wide gateway to the Samsung IAP service. Each request goes through whenBound, which runs
 * it at once when a connector is held and bound; otherwise it starts a bind and runs the request
 * once the BindListener hears the result. Answers come back as Bundles, which resultOf and itemsOf
 * turn into a BillingResult and a list of item JSON that is never null. A failed bind yields a
 * null answer, so the request's listener still hears ERROR_NOT_BOUND with no items.
 */
package com.ralsavia.reader.billing.samsung;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.iapconnector.sdk.aidl.IapConnector;
import com.ralsavia.reader.billing.samsung.model.BillingResult;
import com.ralsavia.reader.billing.samsung.model.OwnedItem;
import com.ralsavia.reader.billing.samsung.model.PurchaseData;
import com.ralsavia.reader.billing.samsung.model.ReceiptItem;
import com.ralsavia.reader.util.PPUtilities;

import java.util.ArrayList;

/**
 * Talks to the Samsung IAP service. The service is bound on first use; while it is not bound
 * (the store is not on this device) every request answers with an error and nothing owned.
 */
public class SamsungIapHelper {

	public static final String TAG = "SamsungIapHelper";
	/**
	 * Code reported through resultOf when the service gave no answer.
	 */
	static final int ERROR_NOT_BOUND = -1000;

	private static SamsungIapHelper instance;

	/**
	 * Holds the application context, so the singleton never keeps an activity alive.
	 */
	final Context context;
	private final int mode;
	IapConnector iapConnector;
	/**
	 * whenBound treats 1, together with a non-null connector, as bound.
	 */
	int bindState = 0;
	ServiceConnection serviceConnection;

	SamsungIapHelper(Context context, int mode) {
		this.context = context.getApplicationContext();
		this.mode = mode;
	}

	/**
	 * One instance per process. Asking with a different mode replaces it, dropping the old
	 * connector and bind state; mode 0 then mode 1, for example, gives two separate helpers in
	 * turn.
	 */
	public static synchronized SamsungIapHelper getInstance(Context context, int mode) {
		if (instance == null || instance.mode != mode) {
			instance = new SamsungIapHelper(context, mode);
		}
		return instance;
	}

	public int getMode() {
		return mode;
	}

	/** Binds the IAP service; when it isn't installed, its store page is opened instead. */
	public void bindIapService(BindListener listener) {
		// Without the IAP package, its store page is opened and the listener hears 2 at once, with
		// no bind attempt.
		if (!PPUtilities.isPackageInstalled("com.sec.android.iap")) {
			new OpenStoreRunnable(this).run();
			listener.onBindResult(2);
			return;
		}
		// The connection is stored before bindService, so it is in place when the service
		// connects.
		serviceConnection = new IapServiceConnection(this, listener);
		Intent intent = new Intent("com.sec.android.iap.service.iapService");
		intent.setPackage("com.sec.android.iap");
		// A false return means the system will not connect, and only then is 2 reported here.
		// Otherwise the result comes through the connection.
		if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			listener.onBindResult(2);
		}
	}

	private static BillingResult notBound() {
		BillingResult result = new BillingResult();
		result.setResult(ERROR_NOT_BOUND, "Samsung IAP service not bound");
		return result;
	}

	/** The listener hears when the IAP service is bound: at once, or once it is bound now. */
	private void whenBound(BindListener listener) {
		// Both checks are needed: a state of 1 without a connector still rebinds.
		if (bindState == 1 && iapConnector != null) {
			listener.onBindResult(0);
		} else {
			bindIapService(listener);
		}
	}

	/** The result of a service's answer; no answer means the service wasn't bound. */
	static BillingResult resultOf(Bundle answer) {
		// A null answer, as produced after a failed bind, becomes ERROR_NOT_BOUND.
		if (answer == null) {
			return notBound();
		}
		BillingResult result = new BillingResult();
		// A missing ERROR_STRING becomes an empty message.
		result.setResult(answer.getInt("STATUS_CODE"), answer.getString("ERROR_STRING", ""));
		return result;
	}

	/** The items' JSON in a service's answer. */
	static ArrayList<String> itemsOf(Bundle answer) {
		// A null answer and a missing RESULT_LIST both give a new empty list, so callers loop
		// without null checks.
		ArrayList<String> items = answer != null ? answer.getStringArrayList("RESULT_LIST") : null;
		return items != null ? items : new ArrayList<String>();
	}

	/** The receipts of the group's items the user has bought. */
	public void getItemList(final String appId, final int start, final int end, final String itemType, int iapMode,
			final ItemListListener listener) {
		whenBound(new BindListener() {
			@Override
			public void onBindResult(int bound) {
				// Any bind result other than 0 skips the service call, so the request reports
				// ERROR_NOT_BOUND with no items. The helper's own mode is what goes to the
				// service.
				Bundle answer = bound == 0 ? iapConnector.getItemList(mode, appId, start, end, itemType) : null;
				ArrayList<ReceiptItem> items = new ArrayList<ReceiptItem>();
				for (String item : itemsOf(answer)) {
					items.add(new ReceiptItem(item));
				}
				listener.onItemsReceived(resultOf(answer), items);
			}
		});
	}

	/** The items the user owns, bought between the dates. */
	public void getPurchaseList(final String appId, final int start, final int end, final String startDate, final String endDate,
			final PurchaseListListener listener) {
		whenBound(new BindListener() {
			@Override
			public void onBindResult(int bound) {
				// Same pattern as the item list, with the app's package name identifying the
				// caller.
				Bundle answer = bound == 0
						? iapConnector.getItemsInbox(context.getPackageName(), appId, start, end, startDate, endDate) : null;
				ArrayList<OwnedItem> items = new ArrayList<OwnedItem>();
				for (String item : itemsOf(answer)) {
					items.add(new OwnedItem(item));
				}
				listener.onPurchasesReceived(resultOf(answer), items);
			}
		});
	}

	/** Buys the item: the listener gets the purchase's data when it is paid. */
	public void purchaseItem(final String appId, final String productCode, boolean showSuccessDialog, final DetailListener listener) {
		whenBound(new BindListener() {
			@Override
			public void onBindResult(int bound) {
				Bundle answer = bound == 0 ? iapConnector.purchase(appId, productCode) : null;
				// Purchase data is built only when the answer carries RESULT_OBJECT; otherwise
				// null goes to the listener along with the result.
				String purchase = answer != null ? answer.getString("RESULT_OBJECT") : null;
				listener.onDetailReceived(resultOf(answer), purchase != null ? new PurchaseData(purchase) : null);
			}
		});
	}
}
