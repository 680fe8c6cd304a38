package com.dorderia.fanren;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An engine-owned text field; IME back cancels editing like a touch outside the field.
 */
final class IdEditText extends EditText {
	final GameActivity activity;
	final int id;

	IdEditText(Context context, GameActivity activity, int id) {
		super(context);
		this.activity = activity;
		this.id = id;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			activity.onCancleTextEditor();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
