/*
 * A Runnable posted by SdkNative for "doExitGame". It releases Skynet's resources and then
 * terminates the process.
 */
package com.dorderia.fanren.sdk;

import com.dorderia.fanren.GLUtils.SUtils;
import com.dornero.android.Skynet;

final class ExitTask implements Runnable {
	final quickActivity activity;
	ExitTask(quickActivity argActivity)
	{
		activity = argActivity;
	}

	@Override
	public final void run() {
		Skynet.releaseSdkResource(SUtils.getActivity());
        // Must stay last: System.exit(0) never returns, so no code after it would run.
        System.exit(0);
	}
	
}
