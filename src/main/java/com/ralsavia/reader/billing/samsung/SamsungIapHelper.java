package com.ralsavia.reader.billing.samsung;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.iapconnector.sdk.aidl.IapConnector;
import com.ralsavia.reader.billing.samsung.model.BillingResult;
import com.ralsavia.reader.billing.samsung.model.OwnedItem;
import com.ralsavia.reader.billing.samsung.model.ReceiptItem;
import com.ralsavia.reader.util.PPUtilities;

import java.util.ArrayList;

/**
 * Talks to the Samsung IAP service. The service is bound on first use; while it is not bound
 * (the store is not on this device) every request answers with an error and nothing owned.
 */
public class SamsungIapHelper {

	public static final String TAG = "SamsungIapHelper";
	static final int ERROR_NOT_BOUND = -1000;

	private static SamsungIapHelper instance;

	final Context context;
	private final int mode;
	IapConnector iapConnector;
	int bindState = 0;
	ServiceConnection serviceConnection;

	SamsungIapHelper(Context context, int mode) {
		this.context = context.getApplicationContext();
		this.mode = mode;
	}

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
		if (!PPUtilities.isPackageInstalled("com.sec.android.iap")) {
			new OpenStoreRunnable(this).run();
			listener.onBindResult(2);
			return;
		}
		serviceConnection = new IapServiceConnection(this, listener);
		Intent intent = new Intent("com.sec.android.iap.service.iapService");
		intent.setPackage("com.sec.android.iap");
		if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			listener.onBindResult(2);
		}
	}

	private static BillingResult notBound() {
		BillingResult result = new BillingResult();
		result.setResult(ERROR_NOT_BOUND, "Samsung IAP service not bound");
		return result;
	}

	public void getItemList(String appId, int start, int end, String itemType, int iapMode, ItemListListener listener) {
		listener.onItemsReceived(notBound(), new ArrayList<ReceiptItem>());
	}

	public void getPurchaseList(String appId, int start, int end, String startDate, String endDate,
			PurchaseListListener listener) {
		listener.onPurchasesReceived(notBound(), new ArrayList<OwnedItem>());
	}

	public void purchaseItem(String appId, String productCode, boolean showSuccessDialog, DetailListener listener) {
		listener.onDetailReceived(notBound(), null);
	}
}
