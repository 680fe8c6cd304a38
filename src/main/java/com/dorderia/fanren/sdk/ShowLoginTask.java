/*
 * A UI-thread Runnable that opens Skynet's "account-login" view on the current activity.
 */
package com.dorderia.fanren.sdk;

import com.dorderia.fanren.GLUtils.SUtils;
import com.dornero.android.Skynet;

final class ShowLoginTask implements Runnable {
	final quickActivity activity;
	ShowLoginTask(quickActivity argActivity)
	{
		activity = argActivity;
	}

	@Override
	public final void run() {
		Skynet.showLoginView(SUtils.getActivity(), "account-login");
	}
	
}
