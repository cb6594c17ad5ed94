/*
 * Dialog button handler for showUnsupportedDialog. A click opens the market URL through
 * PPApplication.openUrl with a null first argument.
 */
package com.ralsavia.reader.billing;

import android.content.DialogInterface;

import com.ralsavia.reader.PPApplication;

class MarketUrlClickListener implements DialogInterface.OnClickListener {

    final BillingService service;
    final String marketUrl;

    MarketUrlClickListener(BillingService service, String marketUrl) {
        this.service = service;
        this.marketUrl = marketUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        PPApplication.openUrl(null, marketUrl);
    }
}
