package com.s1.lib.config;

import android.widget.Toast;

/** Shows a message of SkynetConfig as a long toast. */
class MessageRunnable implements Runnable {
	private final String msg;

	MessageRunnable(String msg) {
		this.msg = msg;
	}

	@Override
	public void run() {
		if (SkynetConfig.appContext != null) {
			Toast.makeText(SkynetConfig.appContext, msg, Toast.LENGTH_LONG).show();
		}
	}
}
