/*
 * Init listener for Skynet that only logs success, or logs the error message on failure. It
 * changes no adapter or native state.
 */
package com.dorderia.fanren.sdk;

import android.util.Log;

import com.dornero.android.Skynet;

final class InitCallback implements Skynet.InitListener {

	final quickActivity activity;
	InitCallback(quickActivity argActivity)
	{
		activity = argActivity;
	}
	
	@Override
	public final void onSuccess() {
		Log.e(quickActivity.TAG, "init Success");
	}
	
	@Override
	public final void onError(String errMsg) {
	    Log.e(quickActivity.TAG, "init Error: " + errMsg);                
	}

}
