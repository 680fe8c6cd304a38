/*
 * Moves the browser's cursor view one step on the UI thread. It adds ten times the summed axis
 * values of both sticks to its position, then clamps the position so the view's centre stays
 * between 0 and maxX horizontally and between 0 and maxY vertically. The axes are read when this
 * runs, so they may differ from the values that triggered the post.
 */
package com.dorderia.fanren;

final class MoveCursorRunnable implements Runnable {
	final CursorMoveThread cursorThread;

	MoveCursorRunnable(CursorMoveThread cursorThread) {
		this.cursorThread = cursorThread;
	}

	@Override
	public final void run() {
		// Does nothing until the cursor view exists.
		if (cursorThread.browser.cursorView != null) {
			float newX = cursorThread.browser.cursorView.getX()
					+ (cursorThread.browser.axisX1 +
							cursorThread.browser.axisX2) * 10;
			float newY = cursorThread.browser.cursorView.getY()
					+ (cursorThread.browser.axisY1 +
							cursorThread.browser.axisY2) * 10;

			cursorThread.browser.cursorView.setX(newX);
			cursorThread.browser.cursorView.setY(newY);

			// Example: axisX1 0.5 plus axisX2 0 moves the cursor 5 pixels; with maxX 1280 and
			// width 40, x is capped at 1260 and cannot go below -20.
			if (newX > cursorThread.browser.maxX - cursorThread.browser.cursorView.getWidth()
					/ 2) {
				cursorThread.browser.cursorView.setX(cursorThread.browser.maxX - 
						cursorThread.browser.cursorView.getWidth() / 2);
			}
			if (newX < 0 - cursorThread.browser.cursorView.getWidth() / 2) {
				cursorThread.browser.cursorView.setX(0 - 
						cursorThread.browser.cursorView.getWidth()
						/ 2);
			}

			if (newY > cursorThread.browser.maxY - cursorThread.browser.cursorView
					.getHeight() / 2) {
				cursorThread.browser.cursorView.setY(cursorThread.browser.maxY - 
						cursorThread.browser.cursorView.getHeight() / 2);
			}
			if (newY < 0 - cursorThread.browser.cursorView.getHeight() / 2) {
				cursorThread.browser.cursorView.setY(0 - 
						cursorThread.browser.cursorView.getHeight()
						/ 2);
			}
		}
	}
}
