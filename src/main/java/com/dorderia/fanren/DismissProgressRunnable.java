/*
 * Dismisses the browser's progress dialog if one exists, then clears the field and ignores any
 * exception.
 */
package com.dorderia.fanren;

final class DismissProgressRunnable implements Runnable {
	final InGameBrowser browser;

	DismissProgressRunnable(InGameBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public final void run() {
		try {
			if (browser.progressDialog != null) {
				browser.progressDialog.dismiss();
			}
			browser.progressDialog = null;
			System.gc();
		} catch (Exception e) {
		}
	}
}
