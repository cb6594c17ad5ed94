/*
 * Response codes looked up by ordinal, so reordering the constants changes what each index means.
 * Index 2 gives RESULT_BILLING_UNAVAILABLE, while -1 or 8 gives RESULT_ERROR.
 */
package com.ralsavia.reader.billing;

public enum ResponseCode {
    RESULT_OK,
    RESULT_USER_CANCELED,
    RESULT_BILLING_UNAVAILABLE,
    RESULT_ITEM_UNAVAILABLE,
    RESULT_DEVELOPER_ERROR,
    RESULT_ERROR,
    RESULT_ITEM_ALREADY_OWNED,
    RESULT_ITEM_NOT_OWNED;

    public static ResponseCode fromIndex(int index) {
        ResponseCode[] values = ResponseCode.values();
        if (index < 0 || index >= values.length) {
            return RESULT_ERROR;
        }

        return values[index];
    }
}
