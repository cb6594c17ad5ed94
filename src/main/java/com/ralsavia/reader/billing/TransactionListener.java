package com.ralsavia.reader.billing;

/**
 * Callbacks that carry the result of a transaction lookup.
 */
public interface TransactionListener {

    /**
     * Signal to calling class that the purchase is restored.
     * No data is provided by this method.
     */
    void onRestored();

    /**
     * Notify the caller of a transaction identifier.
     *
     * @param transactionId: the transaction id
     */
    void onTransactionId(String transactionId);

    /**
     * Notify the caller of a transaction identifier
     * along with the price of the product.
     *
     * @param transactionId: the transaction id
     * @param price: the price of the product
     */
    void onTransactionResult(String transactionId, String price);

    /**
     * Notify the caller that a failure happened during processing.
     * No data is provided by this method
     */
    void onFailed();
}
