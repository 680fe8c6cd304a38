/*
 * While the browser runs, it looks for a joystick input device every 10 seconds, stores the result
 * in joystick, and posts ToggleViewVisibilityRunnable to update the toggle view.
 */
package com.dorderia.fanren;

import android.view.InputDevice;

final class ViewPollThread extends Thread {

	final InGameBrowser browser;

	ViewPollThread(InGameBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void run() {
		while (InGameBrowser.gIsRunning) {
			browser.joystick = browser.findBySource(InputDevice.SOURCE_JOYSTICK);
			browser.runOnUiThread(new ToggleViewVisibilityRunnable(this));
			try {
				Thread.sleep(10000L);
			} catch (Exception e) {
			}
		}
	}
}
