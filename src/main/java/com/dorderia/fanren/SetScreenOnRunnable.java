package com.dorderia.fanren;

/**
 * Carries screenOn so that keepScreenOn can be posted to the UI thread.
 */
final class SetScreenOnRunnable implements Runnable {
	final GameActivity activity;
	final boolean screenOn;

	SetScreenOnRunnable(GameActivity activity, boolean screenOn) {
		this.activity = activity;
		this.screenOn = screenOn;
	}

	@Override
	public final void run() {
		activity.keepScreenOn(screenOn);
	}
}
