/*
 * Exits the in-game browser when the error dialog built by ShowErrorDialogRunnable is cancelled,
 * for example with the back key.
 */
package com.dorderia.fanren;

import android.content.DialogInterface;

final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
	final ShowErrorDialogRunnable errorDialog;

	ExitOnCancelListener(ShowErrorDialogRunnable errorDialogRunnable) {
		this.errorDialog = errorDialogRunnable;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		errorDialog.exitPrompt.browser.exit();
	}
}
