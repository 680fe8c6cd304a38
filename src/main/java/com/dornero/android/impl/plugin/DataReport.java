/*
 * Reports player profile data after login. onUserLoggedIn reads the cached "userid" and opens PSDK
 * with a ReportCallback, which fills params and hands the upload to ReportRunnable.
 */
package com.dornero.android.impl.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talvetro.psdk.PSDK;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.interfaces.OnLoginListener;

import java.util.HashMap;

public class DataReport extends Plugin implements ProguardMethod, OnLoginListener{
	
	String tag="DataReport";
	
	HashMap<String,Object>params;
	
	/**
	 * Captured once, when the plugin is constructed, so login uses that activity rather than
	 * whichever one is current at login time.
	 */
	private Activity activity = SkynetCache.get().getCurrentActivity();
	
	@Override
	protected void onInitialize(Context context) {
		Log.d(this.tag,"Report Initialize");
	}

	@Override
    public void onUserLoggedIn() {
		Log.d(tag,"onUserLoggedIn ");
		try {
			String idsk_account_id = (String)SkynetCache.get(activity).get("userid");
			Log.d(tag,"onUserLoggedIn PlayerId:"+idsk_account_id);
			PSDK.open(activity, idsk_account_id, new ReportCallback(this));
		} catch (Exception e) {
			Log.d(tag,"Exception:");
			e.printStackTrace();
		}
	}
}
