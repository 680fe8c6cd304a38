/*
 * A Runnable posted by SdkNative for "reqExitGame". It hands Skynet's exit flow the current
 * activity and an ExitHandler built from this task.
 */
package com.dorderia.fanren.sdk;

import com.dorderia.fanren.GLUtils.SUtils;
import com.dornero.android.Skynet;

final class ExitGameTask implements Runnable {
	final quickActivity activity;
	ExitGameTask(quickActivity argActivity)
	{
		activity = argActivity;
	}

	@Override
	public final void run() {
		Skynet.exit(SUtils.getActivity(), new ExitHandler(this));
	}
}
