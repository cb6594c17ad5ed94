/* Stand-in for the Samsung IAP service's AIDL interface, a billing service that is not rebuilt
   here: each answer is a bundle with STATUS_CODE (0 for success), ERROR_STRING, and the items'
   JSON as RESULT_LIST or the purchase's as RESULT_OBJECT. */
package com.iapconnector.sdk.aidl;

import android.os.Bundle;
import android.os.IInterface;

public interface IapConnector extends IInterface {
    Bundle init(int mode);

    /** The receipts of the group's items the user has bought. */
    Bundle getItemList(int mode, String groupId, int start, int end, String itemType);

    /** The items the user owns, bought between the dates (yyyyMMdd). */
    Bundle getItemsInbox(String packageName, String groupId, int start, int end, String startDate, String endDate);

    /** Buys the item. */
    Bundle purchase(String groupId, String itemId);
}
