/*
 * A Runnable for the UI thread that asks Skynet to dismiss its float view over the current
 * activity. Any exception from that call is discarded.
 */
package com.dorderia.fanren.sdk;

import com.dorderia.fanren.GLUtils.SUtils;
import com.dornero.android.Skynet;

final class DismissFloatTask implements Runnable {
	final quickActivity activity;

	DismissFloatTask(quickActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public final void run() {
		try {
			Skynet.dismissFloatView(SUtils.getActivity());
		} catch (Exception e) {
		}
	}
}
