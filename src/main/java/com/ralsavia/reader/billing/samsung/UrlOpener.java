/*
 * Runnable that opens the detail of a host's billing result as a link by launching a view intent
 * from the host's context.
 */
package com.ralsavia.reader.billing.samsung;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens the URL carried by the host's result detail in a browser. */
class UrlOpener implements Runnable {
	
	private final LinkDialogHandler host;
	
	UrlOpener(LinkDialogHandler host)
	{
		this.host = host;				
	}
	
	@Override
	public void run()
	{
		// A null or empty detail means there is nothing to open, so the run ends without launching
		// anything.
		if(true == TextUtils.isEmpty(host.result.getDetail())){
			return;
		}
	    
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(host.result.getDetail()));
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    try {
	    	host.context.startActivity(intent);				
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
