/*
 * Detaches the logo view added by AddLogoViewRunnable from the shared frame layout; LogoThread
 * posts it once its delay ends.
 */
package com.dorderia.fanren;

import android.widget.ImageView;

import com.dorderia.glf.GL2JNIActivity;

final class RemoveLogoViewRunnable implements Runnable {
	final LogoThread logoThread;
	final ImageView view;

	RemoveLogoViewRunnable(LogoThread logoThread, ImageView view) {
		this.logoThread = logoThread;
		this.view = view;
	}

	@Override
	public final void run() {
		GL2JNIActivity.mFrameLayout.removeView(view);
	}
}
