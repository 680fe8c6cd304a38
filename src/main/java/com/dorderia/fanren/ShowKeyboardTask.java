package com.dorderia.fanren;

import com.dorderia.glf.GL2JNIActivity;

/**
 * Puts the fake box into the game layout and focuses it, which opens the IME.
 */
final class ShowKeyboardTask implements Runnable {
	final FakeEditText edit;

	ShowKeyboardTask(FakeEditText edit) {
		this.edit = edit;
	}

	@Override
	public final void run() {
		if (edit.getParent() == null) {
			GL2JNIActivity.mFrameLayout.addView(edit);
		}
		edit.requestFocus();
	}
}
