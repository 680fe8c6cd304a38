/*
 * Shows a splash logo for a fixed time. It measures the display, posts AddLogoViewRunnable so the
 * UI thread adds a full-screen ImageView, and sleeps delayMillis on this background thread. It
 * then posts RemoveLogoViewRunnable to take the same view away. The view and its layout params are
 * built here, but only the UI thread attaches or detaches them.
 */
package com.dorderia.fanren;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.dorderia.fanren.GLUtils.Config;

final class LogoThread extends Thread {
	final GameActivity activity;
	final long delayMillis;
	
	LogoThread(GameActivity activity, long delayMillis) {
		this.activity = activity;
		this.delayMillis = delayMillis;
	}
	
	public final void run() {
		Log.i(Config.TAG, "ShowLogo");
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels, screenHeight = metrics.heightPixels;
		// For example, 720x1280 becomes 1280x720, so the logo is always sized as landscape.
		if (screenWidth < screenHeight) { // Swap width and height if screen is not landscape
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		final ImageView view = new ImageView(activity.getApplicationContext());
		view.setBackgroundColor(Color.TRANSPARENT);
		// CENTER_CROP fills the view while keeping the image's aspect ratio and cropping any
		// overflow.
		view.setScaleType(ScaleType.CENTER_CROP);
		Log.i(Config.TAG, "ShowLogo: width = " + screenWidth + ", height = " + screenHeight);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
		params.alignWithParent = true;
		activity.runOnUiThread(new AddLogoViewRunnable(this, view, params));
		try {
			sleep(delayMillis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new RemoveLogoViewRunnable(this, view));
	}
}
