/*
 * Stand-in for the Samsung IAP service on a device (the store app com.sec.android.iap), a billing
 * service that is not rebuilt here: the binder the app binds to. The user owns nothing and a
 * purchase is not paid, unless a test's own call has the store take payment for an item
 * (setPaid); the items bought are then listed as the user's.
 */
package standin;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.iapconnector.sdk.aidl.IapConnector;
import com.iapconnector.sdk.aidl.IapConnectorStub;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SamsungIapStore extends Binder implements IapConnector {

    private final Set<String> paid = new HashSet<String>();
    private final ArrayList<String> bought = new ArrayList<String>();

    public SamsungIapStore() {
        attachInterface(this, IapConnectorStub.DESCRIPTOR);
    }

    /** A test's own call: a purchase of the item is paid from now on. */
    public synchronized void setPaid(String itemId) {
        paid.add(itemId);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static Bundle answer(int status, String error) {
        Bundle bundle = new Bundle();
        bundle.putInt("STATUS_CODE", status);
        bundle.putString("ERROR_STRING", error);
        return bundle;
    }

    @Override
    public Bundle init(int mode) {
        return answer(0, "");
    }

    @Override
    public synchronized Bundle getItemList(int mode, String groupId, int start, int end, String itemType) {
        Bundle bundle = answer(0, "");
        bundle.putStringArrayList("RESULT_LIST", new ArrayList<String>(bought));
        return bundle;
    }

    @Override
    public Bundle getItemsInbox(String packageName, String groupId, int start, int end, String startDate, String endDate) {
        // Ignores the package and the dates and lists every item bought, whereas the store's inbox
        // lists only the items bought between the dates.
        return getItemList(0, groupId, start, end, "10");
    }

    @Override
    public synchronized Bundle purchase(String groupId, String itemId) {
        if (!paid.contains(itemId)) {
            return answer(1, "not paid");
        }
        try {
            String purchaseId = "purchase-" + (bought.size() + 1);
            // The name, price and currency are fixed (the item id, 0.99 EUR) whatever the item,
            // whereas the store gives each item's own values.
            JSONObject item = new JSONObject().put("mItemId", itemId).put("mItemName", itemId).put("mItemPrice", 0.99)
                    .put("mCurrencyUnit", "EUR").put("mItemDesc", "").put("mItemImageUrl", "").put("mItemDownloadUrl", "")
                    .put("mItemPriceString", "0.99 EUR").put("mReserved1", "").put("mPurchaseId", purchaseId)
                    .put("mPaymentId", "payment-" + purchaseId).put("mVerifyUrl", "");
            bought.add(item.toString());
            Bundle bundle = answer(0, "");
            bundle.putString("RESULT_OBJECT", item.toString());
            return bundle;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
