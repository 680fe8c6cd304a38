package com.dornero.android.impl;

import android.content.DialogInterface;

/** Confirm of the notice shown after the download page was opened: the app ends. */
final class NoticeConfirmListener implements DialogInterface.OnClickListener {

	final SkynetPlugin plugin;

	NoticeConfirmListener(SkynetPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ExitClickListener().onClick(dialog, which);
	}
}
