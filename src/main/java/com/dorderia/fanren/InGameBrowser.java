/*
 * Hosts one web page in a full-screen activity and lets a gamepad drive an on-screen cursor over
 * it. onCreate reads the settings, builds the web view with a hidden cursor layer on top, centres
 * the cursor and starts the worker threads; the news fetch starts only when a latest-news template
 * is set. gIsRunning is set before the threads start and is cleared by exit. The stick axes are
 * written on the UI thread by dispatchGenericMotionEvent and are volatile so other threads see the
 * latest values. The static helpers fill in request templates, POST them and store the answers.
 */
package com.dorderia.fanren;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shouyou.frxxz.bs.R;

/**
 * Full-screen web page with a gamepad cursor and the news fetch. The settings come from the Intent
 * extras named like the fields ("url" is the page), else the static fields keep them. News are kept
 * in the private preferences "news".
 */
public class InGameBrowser extends Activity {

	/**
	 * Volatile so that a false written by exit is seen by other threads without locking.
	 */
	static volatile boolean gIsRunning;
	/**
	 * Substituted for LANGUAGE in the templates.
	 */
	static int languageIndex;
	static String latestNewsUrlTemplate;
	static String olderNewsUrlTemplate;
	static String requestTemplate;
	/**
	 * Static so the static template and save helpers can reach it; it is set only in onCreate, so
	 * those helpers need an activity to have been created first.
	 */
	private static SharedPreferences newsPrefs;

	/**
	 * Latest stick positions from the last joystick move event: 1 is the left stick and 2 the
	 * right.
	 */
	volatile float axisX1, axisY1, axisX2, axisY2;
	/**
	 * Screen size in pixels, read again on each configuration change.
	 */
	int maxX, maxY;
	View cursorView;
	View toggleView;
	volatile InputDevice joystick;
	ProgressDialog progressDialog;
	boolean keyboardShown;
	WebView webView;
	final int[] buttonTextIds = { R.string.browser_error_button_zh_cn,
			R.string.browser_error_button_zh_tw, R.string.browser_error_button_en };
	final int[] messageTextIds = { R.string.browser_error_message_zh_cn,
			R.string.browser_error_message_zh_tw, R.string.browser_error_message_en };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each setting falls back to the value the static field already holds, so a later launch
		// without extras reuses the earlier values.
		languageIndex = getIntent().getIntExtra("languageIndex", languageIndex);
		latestNewsUrlTemplate = setting("latestNewsUrlTemplate", latestNewsUrlTemplate);
		olderNewsUrlTemplate = setting("olderNewsUrlTemplate", olderNewsUrlTemplate);
		requestTemplate = setting("requestTemplate", requestTemplate);
		newsPrefs = getSharedPreferences("news", MODE_PRIVATE);

		FrameLayout root = new FrameLayout(this);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ExitPromptHelper(this));
		root.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// the cursor layer is shown only while a joystick is found
		FrameLayout cursorLayer = new FrameLayout(this);
		ImageView cursor = new ImageView(this);
		cursor.setImageResource(R.drawable.browser_cursor);
		cursorLayer.addView(cursor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cursorLayer.setVisibility(View.GONE);
		root.addView(cursorLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		cursorView = cursor;
		toggleView = cursorLayer;
		setContentView(root);
		root.getViewTreeObserver().addOnGlobalLayoutListener(new SoftKeyboardListener(this, root));
		setLimits();
		// Starts the cursor in the middle using integer division, for example at 540,960 on a
		// 1080x1920 screen.
		cursorView.setX(maxX / 2);
		cursorView.setY(maxY / 2);

		// Set before any thread starts; exit clears it.
		gIsRunning = true;
		new CursorMoveThread(this).start();
		new ViewPollThread(this).start();
		if (latestNewsUrlTemplate != null) {
			new FetchLatestNewsThread().start();
		}
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	private String setting(String name, String value) {
		String extra = getIntent().getStringExtra(name);
		// Any extra that is present wins, even an empty string.
		return extra != null ? extra : value;
	}

	private void setLimits() {
		maxX = getResources().getDisplayMetrics().widthPixels;
		maxY = getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation swaps width and height, so the cursor bounds are read again.
		setLimits();
	}

	/** Left stick AXIS_X/AXIS_Y, right stick AXIS_Z/AXIS_RZ. */
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		// Only joystick move events are taken and consumed here; button presses and other motion
		// go through normal dispatch.
		if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
				&& event.getAction() == MotionEvent.ACTION_MOVE) {
			axisX1 = event.getAxisValue(MotionEvent.AXIS_X);
			axisY1 = event.getAxisValue(MotionEvent.AXIS_Y);
			axisX2 = event.getAxisValue(MotionEvent.AXIS_Z);
			axisY2 = event.getAxisValue(MotionEvent.AXIS_RZ);
			return true;
		}
		return super.dispatchGenericMotionEvent(event);
	}

	/** The first input device with all bits of source, or null. */
	InputDevice findBySource(int source) {
		for (int id : InputDevice.getDeviceIds()) {
			InputDevice device = InputDevice.getDevice(id);
			// Masking with source and comparing the result to it requires every bit, so a device
			// that has only some of the bits is skipped.
			if (device != null && (device.getSources() & source) == source) {
				return device;
			}
		}
		return null;
	}

	void hideProgress() {
		// Posted to the UI thread, so this can be called from any thread.
		runOnUiThread(new DismissProgressRunnable(this));
	}

	void exit() {
		// Cleared before finish so that other threads can see the activity is going away.
		gIsRunning = false;
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first and leaves only when there is nothing left to go back
		// to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			exit();
		}
	}

	static String getLastNewsIndex() {
		// Gives "0" until a news answer with items has been saved.
		return newsPrefs.getString("lastId", "0");
	}

	/** LAST_ID becomes the last news index, LANGUAGE the languageIndex. */
	static String solveTemplate(String template) {
		// For example, with lastId "17" and languageIndex 2, the template
		// "news?from=LAST_ID&lang=LANGUAGE" becomes "news?from=17&lang=2"; a null template gives
		// "".
		return template == null ? "" : template.replace("LAST_ID", getLastNewsIndex())
				.replace("LANGUAGE", String.valueOf(languageIndex));
	}

	/** POSTs body to url; the answer body, or null on failure. */
	static String postData(String url, String body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// setDoOutput turns the default GET into a POST and allows a body to be written.
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, returns null without reading
			// the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream; the > 0 test also stops on a zero-length
			// read.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the server declares.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			// Network errors, I/O errors, a malformed URL and a null body all come back as null.
			return null;
		}
	}

	/** Keeps the answer as "latest" or "older"; the last index becomes the id of its last item. */
	static void saveJsonData(JSONObject json, boolean older) {
		JSONArray items = json.optJSONArray("items");
		// When the items array is absent or empty, last is null and lastId keeps its earlier
		// value, because optJSONObject returns null for index -1.
		JSONObject last = items == null ? null : items.optJSONObject(items.length() - 1);
		// The whole answer replaces the previous one stored under the same key.
		SharedPreferences.Editor editor = newsPrefs.edit().putString(older ? "older" : "latest",
				json.toString());
		if (last != null) {
			editor.putString("lastId", last.optString("id"));
		}
		// commit writes synchronously, so the next solveTemplate already sees the new lastId.
		editor.commit();
	}

	/** The page client: progress while a page loads, the error dialog when it fails. */
	static final class ExitPromptHelper extends WebViewClient {
		final InGameBrowser browser;

		ExitPromptHelper(InGameBrowser browser) {
			this.browser = browser;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			browser.runOnUiThread(new ShowProgressRunnable(browser, url));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			browser.hideProgress();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			browser.runOnUiThread(new ShowErrorDialogRunnable(this, view));
		}
	}
}
