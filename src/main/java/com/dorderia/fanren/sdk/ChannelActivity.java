/*
 * A lazily created singleton SdkAdapter that overrides nothing, so it behaves exactly like the
 * base adapter.
 */
package com.dorderia.fanren.sdk;

import android.util.Log;

public class ChannelActivity extends SdkAdapter {

	static private ChannelActivity sInstance = null;
	static private String TAG = "ChannelActivity";
	private ChannelActivity() {
		sInstance = this;
	}
	
	static public ChannelActivity instance() {
		// Creates the instance on the first call and logs that. The private constructor also
		// writes sInstance, so both paths leave the same object stored.
		if (sInstance == null) {
			Log.e(TAG, "instance");
			sInstance = new ChannelActivity();
		}
		
		return sInstance;
	}
}
