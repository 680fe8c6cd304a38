package com.dorderia.fanren;

/**
 * Carries screenOn so that SetScreenOn can be posted to the UI thread.
 */
final class SetScreenOnRunnable implements Runnable {
	final MainActivity activity;
	final boolean screenOn;

	SetScreenOnRunnable(MainActivity activity, boolean screenOn) {
		this.activity = activity;
		this.screenOn = screenOn;
	}

	@Override
	public final void run() {
		activity.SetScreenOn(screenOn);
	}
}
