package com.dorderia.fanren;

import android.view.View;

/**
 * Shows toggleView while joystick is non-null and removes it from layout with GONE otherwise. A
 * null toggleView is skipped.
 */
final class ToggleViewVisibilityRunnable implements Runnable {
	final ViewPollThread pollThread;

	ToggleViewVisibilityRunnable(ViewPollThread pollThread) {
		this.pollThread = pollThread;
	}

	@Override
	public final void run() {
		// joystick is read when this runs, so it may already hold a later poll's result.
		if (pollThread.browser.joystick != null) {
			if (pollThread.browser.toggleView != null) {
				try {
					pollThread.browser.toggleView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				} // ignore
			}
		} else {
			if (pollThread.browser.toggleView != null) {
				try {
					pollThread.browser.toggleView.setVisibility(View.GONE);
				} catch (Exception e) {
				} // ignore
			}
		}
	}
}
