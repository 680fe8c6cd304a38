/*
 * Dialog button listener that closes the dialog, finishes the current activity if there is one,
 * then kills the process.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Process;

import com.s1.lib.internal.SkynetCache;

/** "EXIT" of the forced init-config dialog: ends the app. */
final class ExitClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Activity activity = SkynetCache.get().getCurrentActivity();
		if (activity != null) {
			activity.finish();
		}
		// Killing the process ends it even when no current activity was found.
		Process.killProcess(Process.myPid());
	}
}
