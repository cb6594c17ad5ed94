/*
 * Drives Samsung billing for the reader by calling SamsungIapHelper and taking its answers on
 * itself as the item-list, purchase-list and detail listener. Three chains run through it.
 * isBillingSupported asks for item receipts that end in ReceiptSubmitTask. requestPurchase buys an
 * item whose paid result ends in PurchaseCompletedTask. queryPurchaseHistory fetches owned items,
 * which onPurchasesReceived stores in the ReaderContext. All three share one helper instance and
 * the Samsung app id given at construction.
 */
package com.ralsavia.reader.billing.samsung;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralsavia.reader.ReaderContext;
import com.ralsavia.reader.billing.samsung.model.BillingResult;
import com.ralsavia.reader.billing.samsung.model.OwnedItem;
import com.ralsavia.reader.billing.samsung.model.PurchaseData;
import com.ralsavia.reader.billing.samsung.model.ReceiptItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** Performs billing tasks on top of SamsungIapHelper. */
public class SamsungPurchaseHandler implements PurchaseHandler, ItemListListener, PurchaseListListener, DetailListener {
	
	/**
	 * Receives the owned product list and one metadata entry per product code, both written by
	 * onPurchasesReceived.
	 */
	private final ReaderContext cache; 
	private final Activity activity;
	/**
	 * The process-wide helper for this mode. Making a handler with another mode replaces the
	 * helper that other code shares.
	 */
	private final SamsungIapHelper iapHelper;
	private final String appId;
	
	/**
	 * Creates the billing helper.
	 * @param cache Used to store information about owned items.
	 * @param activity passed to the Samsung IAP helper.
	 * @param iapMode Billing mode, 0 for production.
	 * @param appId Samsung app id for the application.
	 */
	public SamsungPurchaseHandler(ReaderContext cache, Activity activity, int iapMode, String appId)
	{
		this.cache = cache;
		this.activity = activity;
		this.appId = appId;
		// Any mode other than 0 is logged as development.
		Log.d("Ralsavia", "new SamsungIapHelperWrapper() - Setting Samsung billing in " + (iapMode==0 ? "production" : "development") +" mode" );
		// The helper keeps only the activity's application context.
		iapHelper = SamsungIapHelper.getInstance(activity, iapMode);		
		
    }
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	@Override
	public void onDetailReceived(BillingResult result, PurchaseData purchaseData) {
		// Only a non-null result with code 0 goes on to PurchaseCompletedTask; any other code is
		// ignored.
		if (result != null &&  result.getCode() ==  0) {
			// purchaseData may be null even with code 0, when no RESULT_OBJECT came back; it is
			// passed on as it is.
			new PurchaseCompletedTask(purchaseData).execute();
		}				
	}
	
	@Override
	public void onItemsReceived(BillingResult result, ArrayList<ReceiptItem> items) {

		// An empty list starts no task; otherwise the items go to execute as an array.
		if (!items.isEmpty()) {
			// The result code is not checked here. When the service was not bound, the list is
			// already empty, so no task runs.
			new ReceiptSubmitTask().execute(items.toArray(new ReceiptItem[items.size()]));
		}
	}
	
	@Override
	public boolean isBillingSupported(int apiVersion, int cycle) {
		// Results come back through onItemsReceived, since this object is passed as the listener.
		iapHelper.getItemList(appId, 1, 1000, "10", iapHelper.getMode(), this);
		// Returns true at once, before any answer arrives, so the value says nothing about actual
		// support.
		return true;
	}
	
	@Override
	public boolean requestPurchase(int type, String productCode)
	{
		// Null or empty codes return false and request nothing.
		if(!TextUtils.isEmpty(productCode))
		{
			iapHelper.purchaseItem(appId, productCode, true, this);
			// True only means a request went out; the answer arrives later in onDetailReceived.
			return true;
		}
		return false;
	}
	
	@Override
	public void onPurchasesReceived(BillingResult result, ArrayList<OwnedItem> items) {
		// The whole list, null included, is stored before the per-code entries.
		cache.setSamsungProducts(items);
		if (null != items) {
			for (OwnedItem item : items) {
				// A null purchase id is passed to the cache as it is.
				final String productCode = item.getProductCode();
				// One entry per owned item, keyed by product code, with the purchase id as value.
				cache.putMetadata(productCode, item.getPurchaseId());
			}
		}
		// After storing this list, the history is queried again for indexes 1 to 1000, with this
		// object as listener.
		queryPurchaseHistory(1, 1000);
	}
	
	/**
	 * Queries the Samsung IAP purchase list from 2013-01-01 up to today.
	 * @param startNum the index of the first item to query.
	 * @param endNum the index of the last item to query.
	 */
	public boolean queryPurchaseHistory(int startNum, int endNum) {
		// End date is today in the same yyyyMMdd form as the fixed start date, built with the
		// device's default locale.
		String endDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
		iapHelper.getPurchaseList(appId, startNum, endNum, "20130101",
				endDate, this);
		// Returns true at once; the results reach onPurchasesReceived.
		return true;
	}
}
