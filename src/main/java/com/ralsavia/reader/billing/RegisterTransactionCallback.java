/*
 * Turns every listener outcome into a recordTransaction call on the transaction URL held in
 * receipt. Only onTransactionResult passes a price. onTransactionId and onTransactionResult record
 * under the transaction id, while onRestored and onFailed use the product id, so even a failure
 * posts the URL.
 */
package com.ralsavia.reader.billing;

class RegisterTransactionCallback implements TransactionListener {

    final BillingService service;
    final String receipt;
    final String productId;

    RegisterTransactionCallback(BillingService service, String receipt, String productId) {
        this.service = service;
        this.receipt = receipt;
        this.productId = productId;
    }

    @Override
    public void onRestored() {
        // store the transaction without a price
        service.recordTransaction(
                productId, receipt, "");
    }

    @Override
    public void onTransactionId(String transactionId) {
        service.recordTransaction(
                transactionId, receipt, "");
    }

    @Override
    public void onTransactionResult(String transactionId, String price) {
        service.recordTransaction(
                transactionId, receipt, price);
    }

    @Override
    public void onFailed() {
        service.recordTransaction(
                productId, receipt, "");
    }
}
