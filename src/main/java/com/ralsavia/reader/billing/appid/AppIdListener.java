package com.ralsavia.reader.billing.appid;

/**
 * Told the publisher's application id on the subscription server (RCS).
 */
public interface AppIdListener {

    void onAppIdReceived(String appId);
}
