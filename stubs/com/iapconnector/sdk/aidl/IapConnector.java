/* Stand-in for the Samsung IAP service's AIDL interface, a billing service that is not rebuilt
   here. */
package com.iapconnector.sdk.aidl;

import android.os.Bundle;

public interface IapConnector {
    Bundle init(int mode);
}
