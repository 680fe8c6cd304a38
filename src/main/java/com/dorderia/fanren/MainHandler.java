/*
 * Receives messages sent from any thread and, on the main looper, calls the matching GameActivity
 * method for the action. The richer actions carry their data in the message Bundle, and the simple
 * ones carry theirs in arg1 and arg2.
 */
package com.dorderia.fanren;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the engine's edit-text messages on the UI thread; msg.what is a MainThreadMsgType ordinal.
 */
final class MainHandler extends Handler {
	final GameActivity activity;

	MainHandler(GameActivity activity) {
		// Bound to the main looper, so messages run on the UI thread whichever thread creates the
		// handler.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A what value outside the enum's range throws ArrayIndexOutOfBoundsException before any
		// action runs.
		switch (GameActivity.MainThreadMsgType.values()[msg.what]) {
		case MSG_CREATE_EDIT:
			activity.createEditTextInUIThread(msg.getData());
			break;
		case MSG_REMOVE_EDIT:
			activity.removeEditTextInUIThread(msg.arg1);
			break;
		case MSG_EDIT_ON_OFF:
			activity.setEditTextActiveInUIThread(msg.getData());
			break;
		case MSG_SET_TEXT:
			activity.setEditTextMsgInUIThread(msg.getData());
			break;
		case MSG_SET_EDIT_MAX:
			activity.setEditTextLimitInUIThread(msg.arg1, msg.arg2);
			break;
		}
	}
}
