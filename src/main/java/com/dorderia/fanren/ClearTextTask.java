package com.dorderia.fanren;

/**
 * Submit: clears the box and gives focus back to the view that had it, which ends editing.
 */
final class ClearTextTask implements Runnable {
	final FakeEditText edit;

	ClearTextTask(FakeEditText edit) {
		this.edit = edit;
	}

	@Override
	public final void run() {
		edit.setText("");
		KeyReturnTask.endEditing(edit);
	}
}
