package com.dorderia.fanren;

import android.content.Intent;

/**
 * Splash tick every 30 ms while resumed; when the splash time is over it starts the game.
 */
final class LifeUpdateTask implements Runnable {
	static final long SPLASH_TIME = 2000;
	final MySplashActivity activity;

	LifeUpdateTask(MySplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.mView == null || !activity.timelife) {
			return;
		}
		activity.mTime += 30;
		if (activity.mTime >= SPLASH_TIME) {
			activity.startActivity(new Intent(activity, GameActivity.class));
			activity.finish();
		} else {
			activity.mView.postDelayed(activity.mLifeUpdate, 30);
		}
	}
}
