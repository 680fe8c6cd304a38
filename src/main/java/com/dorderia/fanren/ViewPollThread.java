package com.dorderia.fanren;

/**
 * Polls findBySource every 10 s until gIsRunning turns false. Sleep failures are ignored, so only
 * that flag stops the loop.
 */
final class ViewPollThread extends Thread {

	final InGameBrowser browser;

	ViewPollThread(InGameBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void run() {
		while (InGameBrowser.gIsRunning) {
			browser.foundView = browser.findBySource(0x01000010);
			browser.runOnUiThread(new ToggleViewVisibilityRunnable(this));
			try {
				Thread.sleep(10000L);
			} catch (Exception e) {
			}
		}
	}
}
