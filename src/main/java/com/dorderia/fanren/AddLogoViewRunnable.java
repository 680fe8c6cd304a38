/*
 * Runs on the UI thread for LogoThread: it stamps the activity's logo start time, then attaches
 * the prepared logo image view to the shared frame layout and sets the logo drawable on it.
 */
package com.dorderia.fanren;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorderia.glf.GL2JNIActivity;
import com.shouyou.frxxz.bs.R;

final class AddLogoViewRunnable implements Runnable {
	final LogoThread logoThread;
	final ImageView view;
	final RelativeLayout.LayoutParams params;

	AddLogoViewRunnable(LogoThread logoThread, ImageView view,
			RelativeLayout.LayoutParams params) {
		this.logoThread = logoThread;
		this.view = view;
		this.params = params;
	}

	@Override
	public final void run() {
		logoThread.activity.logoStartTime = System.currentTimeMillis();
		GL2JNIActivity.mFrameLayout.addView(view, params);
		view.setImageResource(R.drawable.dorderia_logo);
	}
}
