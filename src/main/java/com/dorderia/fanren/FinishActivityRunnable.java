package com.dorderia.fanren;

/**
 * Finishes the activity. Posted so finish runs on the UI thread.
 */
final class FinishActivityRunnable implements Runnable {
	final MainActivity activity;

	FinishActivityRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
