/*
 * Key listener for one text field that acts only on the enter key and passes every other key
 * through.
 */
package com.dorderia.fanren;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorderia.glf.GL2JNILib;

/**
 * Enter in an engine-owned field hides the IME and lets the engine read the text (cbGetEditTextMsg).
 */
final class EditKeyListener implements View.OnKeyListener {
	final GameActivity activity;
	final int id;

	EditKeyListener(GameActivity activity, int id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false for other keys leaves typing and deletion to the field's normal
		// handling.
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			GL2JNILib.nativeSoftKeyboardReturn();
		}
		// Enter key-down is consumed as well, so the field never inserts a newline and the native
		// call fires once per press, on key-up.
		return true;
	}
}
