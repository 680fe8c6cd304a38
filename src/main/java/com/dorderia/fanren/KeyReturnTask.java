package com.dorderia.fanren;

/**
 * Back or enter before the IME: gives focus back to the view that had it, which ends editing.
 */
final class KeyReturnTask implements Runnable {
	final FakeEditText edit;

	KeyReturnTask(FakeEditText edit) {
		this.edit = edit;
	}

	@Override
	public final void run() {
		endEditing(edit);
	}

	static void endEditing(FakeEditText edit) {
		if (edit.hostView != null) {
			edit.hostView.requestFocus();
		} else {
			edit.clearFocus();
		}
	}
}
