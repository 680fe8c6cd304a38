/*
 * Exits the in-game browser when the single button of the error dialog built by
 * ShowErrorDialogRunnable is pressed.
 */
package com.dorderia.fanren;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
	final ShowErrorDialogRunnable errorDialog;

	ExitOnClickListener(ShowErrorDialogRunnable errorDialogRunnable) {
		this.errorDialog = errorDialogRunnable;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		errorDialog.exitPrompt.browser.exit();
	}
}
