/*
 * Receives charge callbacks from Skynet. Order creation is only logged. The end of the charge page
 * is forwarded through SdkAdapter.onChargeFinish to the native onChargeFinish, which is the only
 * charge result this listener reports.
 */
package com.dorderia.fanren.sdk;

import android.util.Log;

import com.dornero.android.Skynet;

final class ChargeListener implements Skynet.ChargeCallback {
	final quickActivity activity;
	ChargeListener(quickActivity argActivity)
	{
		activity = argActivity;
	}

	@Override
	public final void onOrderCreated(String extraInfo, String serverId, String orderId) {
		Log.e(quickActivity.TAG, "onOrderCreated:" + orderId);
		
		
	}

	@Override
	public final void onChargePageFinished() {
		Log.e(quickActivity.TAG, "onChargePageFinished");

		SdkAdapter.onChargeFinish();
	}

}
