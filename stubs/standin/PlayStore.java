/*
 * Stand-in for the Play store's in-app billing service, a billing service that is not rebuilt
 * here: the user owns nothing and a purchase is not paid, unless a test's own call has the store
 * take payment for the product (setPaid).
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PlayStore {

    private static final Set<String> paid = new HashSet<String>();
    private static final List<String> owned = new ArrayList<String>();

    private PlayStore() {
    }

    /** A test's own call: a purchase of the product is paid from now on. */
    public static synchronized void setPaid(String sku) {
        paid.add(sku);
    }

    /** The store's billing service is there to be asked. */
    public static boolean isBillingSupported() {
        return true;
    }

    /** Buys the product: the purchase's receipt (its data as the store signs it), or null when not paid. */
    public static synchronized String purchase(String sku) {
        if (!paid.contains(sku)) {
            return null;
        }
        try {
            // The receipt holds only productId and orderId, with no signature, whereas Play's
            // purchase data also has packageName, purchaseTime, purchaseState and purchaseToken,
            // signed by the store.
            String receipt = new JSONObject().put("productId", sku).put("orderId", "order-" + (owned.size() + 1)).toString();
            owned.add(receipt);
            return receipt;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The receipts of the products the user owns. */
    public static synchronized List<String> getPurchases() {
        return new ArrayList<String>(owned);
    }
}
