package com.ralsavia.reader;

import android.content.Context;
import android.util.Log;

import com.ralsavia.reader.billing.BillingService;
import com.ralsavia.reader.util.ArchiveActionListener;

/**
 * Task in charge of verifying the authorization of a product.
 */
final class AuthorizationTask implements Runnable {

  final String productId;
  final String authToken;
  final Context context;
  final String identifier;
  final ArchiveActionListener listener;

  /**
   * Default constructor.
   * @param productId the id of the product to be verified
   * @param authToken the token associated to the product
   * @param context the application context
   * @param identifier the issue identifier
   * @param listener the listener passed on once verification is completed
   */
  AuthorizationTask(final String productId, final String authToken,
      final Context context, final String identifier, final ArchiveActionListener listener) {
    this.productId = productId;
    this.authToken = authToken;
    this.context = context;
    this.identifier = identifier;
    this.listener = listener;
  }

  /**
   * Calls the billing service synchronously, so this must not run on the main thread.
   */
  @Override
  public void run() {
    try {
      BillingService service = BillingService.getInstance();
      final boolean authorized = service.isAuthorized(productId, authToken);
      // The dialog is posted to the main thread because it touches UI.
      PPApplication.runOnMainThread(new AuthorizationResultTask(this, authorized));
    } catch (Exception e) {
      Log.e("Magview",
          "PPApplication.startAuthorizationProcedure - exception while verify authorization: "
              + e.getMessage(), e);
    }
  }
}
