/*
 * A UI-thread Runnable that asks Skynet to show its float view over the current activity. Any
 * exception from that call is discarded.
 */
package com.dorderia.fanren.sdk;

import com.dorderia.fanren.GLUtils.SUtils;
import com.dornero.android.Skynet;

final class ShowFloatTask implements Runnable {
	final quickActivity activity;

	ShowFloatTask(quickActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public final void run() {
		try {
			Skynet.showFloatView(SUtils.getActivity());
		} catch (Exception e) {
			
		}
	}
}
