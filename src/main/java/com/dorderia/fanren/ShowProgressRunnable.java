/*
 * Swaps any current progress dialog for a new one showing the given message, on the UI thread, and
 * ignores exceptions.
 */
package com.dorderia.fanren;

import android.app.ProgressDialog;

final class ShowProgressRunnable implements Runnable {

	final InGameBrowser browser;
	final String message;
	
	ShowProgressRunnable(InGameBrowser browser, String message) {
		this.browser = browser;
		this.message = message;
	}
	
	public final void run() {
		try {
			browser.hideProgress();
			browser.progressDialog = ProgressDialog
					.show(browser,
							null,
							message);
			// Lets the back key dismiss the dialog.
			browser.progressDialog.setCancelable(true);
		} catch (Exception e) {
		} 
	}
}
