/*
 * Background loop that, while the browser runs, posts one MoveCursorRunnable to the UI thread
 * whenever either stick is tilted enough.
 */
package com.dorderia.fanren;

final class CursorMoveThread extends Thread {

	final InGameBrowser browser;

	CursorMoveThread(InGameBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void run() {
		while (InGameBrowser.gIsRunning) {
			// Each axis has a dead zone of 0.3, so small drift such as 0.1 never moves the cursor.
			if (Math.abs(browser.axisX1) >= 0.3 || Math.abs(browser.axisY1) >= 0.3
					|| Math.abs(browser.axisX2) >= 0.3 || Math.abs(browser.axisY2) >= 0.3) {
				browser.runOnUiThread(new MoveCursorRunnable(this));
			}
			try {
				// A 30 ms pause gives roughly 33 cursor steps a second.
				Thread.sleep(30);
			} catch (Exception e) {
			}
		}
	}
}
