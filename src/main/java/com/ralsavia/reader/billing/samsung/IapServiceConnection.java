package com.ralsavia.reader.billing.samsung;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.iapconnector.sdk.aidl.IapConnectorStub;

/**
 * IapServiceConnection.java
 *
 * Keeps track of the service connection to the IAP
 * service and stores the binding state in the helper.
 *  
 */
class IapServiceConnection implements ServiceConnection {
	final SamsungIapHelper helper;
	final BindListener callback;

	IapServiceConnection(SamsungIapHelper helper, BindListener listener) {
		this.helper = helper;
		this.callback = listener;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Obtain the IAP connector interface from the binder
		helper.iapConnector = IapConnectorStub.asInterface(service);	

		// Both a connector and a listener are needed to count as bound; otherwise the state is
		// reset and failure is reported if anyone listens.
		if (helper.iapConnector == null || callback == null) {
			// 0 = not bound, 2 = bind failed
			helper.bindState = 0;
			if (callback != null) {
				callback.onBindResult(2);
			}
			return;
		}
		
		// 1 = bound, 0 = bind succeeded
		helper.bindState = 1;
		callback.onBindResult(0);
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d(SamsungIapHelper.TAG, "IAP Service Disconnected...");
		// Clearing all three fields lets a later bind start from scratch.
		helper.bindState = 0;
		helper.iapConnector = null;
		helper.serviceConnection = null;
	}
}
