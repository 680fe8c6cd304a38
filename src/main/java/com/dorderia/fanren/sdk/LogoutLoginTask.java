/*
 * A Runnable that logs the user out of Skynet and immediately reopens its "account-login" view on
 * the current activity, the same view ShowLoginTask shows.
 */
package com.dorderia.fanren.sdk;

import android.util.Log;

import com.dorderia.fanren.GLUtils.SUtils;
import com.dornero.android.Skynet;

final class LogoutLoginTask implements Runnable {
	final quickActivity activity;
	LogoutLoginTask(quickActivity argActivity)
	{
		activity = argActivity;
	}

	@Override
	public final void run() {
		Log.e(quickActivity.TAG, "logout & login");
		
		Skynet.logout(SUtils.getActivity());
		Skynet.showLoginView(SUtils.getActivity(), "account-login");
	}

}
