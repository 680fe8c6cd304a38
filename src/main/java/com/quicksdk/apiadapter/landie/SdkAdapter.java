/*
 * Connects QuickSDK's init and exit to BSGameSDK and sends each outcome to QuickSDK's init or exit
 * notifier. It also supplies the shared stack-trace logger that the Throwable failure methods in
 * this package call.
 */
package com.quicksdk.apiadapter.landie;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.shunwang.bluestack.open.BSCallbackListener;
import com.shunwang.bluestack.open.BSEnvironment;
import com.shunwang.bluestack.open.BSGameSDK;
import com.shunwang.bluestack.open.BSOrientation;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Only init calls BSGameSDK; exit reports success straight away without contacting it.
 */
public class SdkAdapter implements ISdkAdapter {
	private static String logTag;
	/**
	 * Private and set only in the constructor, so isShowExitDialog always returns false.
	 */
	private boolean showExitDialog;

	static {
		SdkAdapter.logTag = ActivityAdapter.TAG;
	}

	public SdkAdapter() {
		this.showExitDialog = false;
	}

	public static SdkAdapter getInstance() {
		return SdkAdapterHolder.instance;
	}

	/**
	 * Writes the stack trace into a string and logs it between begin and end markers, so the whole
	 * trace appears as one log entry.
	 */
	public static void printThrowableInfo(Throwable throwable) {
		Log.e(SdkAdapter.logTag, "====printThrowableInfo begin====");
		final StringWriter wr = new StringWriter();
		throwable.printStackTrace(new PrintWriter(wr));
		Log.e(SdkAdapter.logTag, wr.toString());
		Log.e(SdkAdapter.logTag, "====printThrowableInfo end====");
	}

	public void checkUpdate(final Activity activity) {
	}

	/**
	 * exitSuccessed runs directly; the catch only matters if a notifier throws.
	 */
	public void exit(final Activity activity) {
		Log.d(SdkAdapter.logTag, "exit");
		try {
			this.exitSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			this.exitFailed(e);
		}
	}

	/**
	 * A null content is sent as "" so the notifier never gets null.
	 */
	public void exitFailed(final String content) {
		Log.e(SdkAdapter.logTag, "exit failed :" + content);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			String content2;
			if (content == null) {
				content2 = "";
			} else {
				content2 = content;
			}
			QuickSDK.getInstance().getExitNotifier().onFailed(content2, "");
		}
	}

	/**
	 * Passes t.getMessage(), which may be null for exceptions built without a message.
	 */
	public void exitFailed(final Throwable t) {
		Log.e(SdkAdapter.logTag, "exit failed");
		SdkAdapter.printThrowableInfo(t);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(t.getMessage(), "");
		}
	}

	public void exitSuccessed() {
		Log.d(SdkAdapter.logTag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	public String getChannelSdkVersion() {
		return "1.0.1";
	}

	public String getSdkSubVersion() {
		return "4";
	}

	/**
	 * Orientation comes from the "screenOrientation" config value: "portrait" in any letter case
	 * selects PORTRAIT, and any other value selects LANDSCAPE. A missing value throws inside the
	 * try and is reported through initFailed.
	 */
	public void init(final Activity activity) {
		Log.d(SdkAdapter.logTag, "init");
		try {
			BSGameSDK
					.getInstance().initSdk(activity, (AppConfig.getInstance().getConfigValue("screenOrientation")
							.equalsIgnoreCase("portrait") ? BSOrientation.PORTRAIT : BSOrientation.LANDSCAPE),
							new BSCallbackListener<String>() {
								public void callback(final int status, final String msg) {
									// Status 0 means success; any other status sends BSGameSDK's
									// message to initFailed.
									if (status == 0) {
										initSuccessed();
									} else {
										initFailed(msg);
									}
								}
							},
							BSEnvironment.ONLINE);
		} catch (Exception e) {
			// Failures thrown while setting up init are recorded under the INIT node before being
			// reported.
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	public void initFailed(final String content) {
		Log.e(SdkAdapter.logTag, "init failed:" + content);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			String content2;
			if (content == null) {
				content2 = "";
			} else {
				content2 = content;
			}
			QuickSDK.getInstance().getInitNotifier().onFailed(content2, "");
		}
	}

	public void initFailed(final Throwable t) {
		Log.e(SdkAdapter.logTag, "init failed");
		SdkAdapter.printThrowableInfo(t);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onFailed(t.getMessage(), "");
		}
	}

	public void initSuccessed() {
		Log.d(SdkAdapter.logTag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	public boolean isShowExitDialog() {
		return this.showExitDialog;
	}
}
