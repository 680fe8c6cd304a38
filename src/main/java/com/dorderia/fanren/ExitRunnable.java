package com.dorderia.fanren;

/**
 * Finishes the game activity; posted just before the process is killed.
 */
final class ExitRunnable implements Runnable {
	final GameActivity activity;

	ExitRunnable(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
