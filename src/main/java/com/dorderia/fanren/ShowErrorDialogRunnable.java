/*
 * Hides the web view and shows a modal error dialog. Its message and single button text come from
 * the browser's resource id arrays, chosen by the current language index. Pressing the button or
 * cancelling exits the browser, while touching outside does nothing. Any exception while building
 * or showing the dialog is ignored.
 */
package com.dorderia.fanren;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

final class ShowErrorDialogRunnable implements Runnable {
	final InGameBrowser.ExitPromptHelper exitPrompt;
	final WebView webView;

	ShowErrorDialogRunnable(InGameBrowser.ExitPromptHelper exitPromptHelper, WebView webView) {
		this.exitPrompt = exitPromptHelper;
		this.webView = webView;
	}
	
	public final void run() {
		// Hidden before the dialog is built, so it stays hidden even if showing the dialog fails.
		webView.setVisibility(View.INVISIBLE);
		
		try {
			AlertDialog dialog = new AlertDialog.Builder(exitPrompt.browser)
					.setPositiveButton(exitPrompt.browser.getString(
									exitPrompt.browser.buttonTextIds[InGameBrowser.languageIndex]),
									new ExitOnClickListener(this))
									.setOnCancelListener(new ExitOnCancelListener(this))
									.setMessage(
											exitPrompt.browser.getString(exitPrompt.browser.messageTextIds[InGameBrowser.languageIndex]))
											.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
		}
	}
}
