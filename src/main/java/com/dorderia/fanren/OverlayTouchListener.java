package com.dorderia.fanren;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch outside the shown fields cancels editing; the touch does not reach the GL view.
 */
final class OverlayTouchListener implements View.OnTouchListener {
	final GameActivity activity;

	OverlayTouchListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			activity.onCancleTextEditor();
		}
		return true;
	}
}
