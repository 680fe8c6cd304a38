/*
 * On every layout pass, it judges whether the soft keyboard is open from how much of the window
 * stays visible. When the keyboard is judged open, it sets keyboardShown and hides the cursor;
 * otherwise it clears the flag and shows the cursor again.
 */
package com.dorderia.fanren;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class SoftKeyboardListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final InGameBrowser browser;
	final View view;

	SoftKeyboardListener(InGameBrowser browser, View view) {
		this.browser = browser;
		this.view = view;
	}

	@Override
	public final void onGlobalLayout() {

		Rect r = new Rect();
		// r will be populated with the part of the window that is
		// still visible.
		view.getWindowVisibleDisplayFrame(r);

		// Example: a view height of 1000 with 600 visible gives 0.6, which is not above 0.8, so
		// the keyboard counts as open.
		double visible = (r.bottom - r.top) / (double) view.getHeight();

		boolean isOpen = visible > 0.8;
		if (!isOpen) {
			browser.keyboardShown = true;
			browser.cursorView.setVisibility(View.INVISIBLE);
		} else {
			browser.keyboardShown = false;
			browser.cursorView.setVisibility(View.VISIBLE);
		}
	}
}
