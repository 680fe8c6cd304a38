/*
 * Sends the game's task to the back without finishing the activity.
 */
package com.dorderia.fanren;

final class MoveTaskToBackRunnable implements Runnable {
	final GameActivity activity;
	
	MoveTaskToBackRunnable(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.moveTaskToBack(true);
	}
}
