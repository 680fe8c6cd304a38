/*
 * Completion callback for Skynet's pause page that only writes a debug log. It changes no state.
 */
package com.dorderia.fanren.sdk;

import android.util.Log;

import com.dornero.android.Skynet;

final class PausePageCallback implements Skynet.OnCallBack {

	final quickActivity activity;
	PausePageCallback(quickActivity argActivity)
	{
		activity = argActivity;
	}
	@Override
	public final void onComplete() {
		Log.d(quickActivity.TAG, "showPausePage->onComplete(): welcome back");
	}
}
