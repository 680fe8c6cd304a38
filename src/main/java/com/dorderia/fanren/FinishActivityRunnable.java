/*
 * Finishes the game activity when run; other threads post it to the UI thread.
 */
package com.dorderia.fanren;

final class FinishActivityRunnable implements Runnable {
	final GameActivity activity;

	FinishActivityRunnable(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
