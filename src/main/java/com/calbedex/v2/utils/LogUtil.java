package com.calbedex.v2.utils;

import android.util.Log;

import com.calbedex.v2.config.SDKConfig;

import java.io.File;
import java.io.IOException;

/**
 * Thin wrappers over android.util.Log that print only when SDKConfig.DEBUG_VERSION is set. In
 * release builds every method here does nothing. Each level has the same set of overloads for
 * CharSequence, Character, boolean, char, byte[] and int.
 */
public final class LogUtil {

	private LogUtil() {
	}

	/**
	 * Send an INFO log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void i(String tag, CharSequence msg) {
		// Object messages that are null are dropped instead of being passed to Log.
		if (SDKConfig.DEBUG_VERSION && msg != null)
			Log.i(tag, msg.toString());
	}

	/**
	 * Send an INFO log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void i(String tag, Character msg) {
		// The boxed Character overload needs the null check; the char overload below cannot
		// receive null.
		if (SDKConfig.DEBUG_VERSION && msg != null)
			Log.i(tag, msg.toString());
	}

	/**
	 * Send an INFO log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void i(String tag, boolean msg) {
		// Primitive overloads need no null check and are converted with String.valueOf, so true
		// logs as "true" and 7 as "7".
		if (SDKConfig.DEBUG_VERSION)
			Log.i(tag, String.valueOf(msg));
	}

	/**
	 * Send an INFO log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void i(String tag, char msg) {
		if (SDKConfig.DEBUG_VERSION)
			Log.i(tag, String.valueOf(msg));
	}

	/**
	 * Send an INFO log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void i(String tag, byte[] msg) {
		// Byte arrays are decoded with the platform default charset, so non-text bytes may print
		// as replacement characters.
		if (SDKConfig.DEBUG_VERSION && msg != null)
			Log.i(tag, new String(msg));
	}

	/**
	 * Send an INFO log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void i(String tag, int msg) {
		if (SDKConfig.DEBUG_VERSION)
			Log.i(tag, String.valueOf(msg));
	}

	/**
	 * Send a DEBUG log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void d(String tag, CharSequence msg) {
		// Debug level follows the same rules as the info methods above: debug builds only, and
		// null object messages are skipped.
		if (SDKConfig.DEBUG_VERSION && msg != null)
			Log.d(tag, msg.toString());
	}

	/**
	 * Send a DEBUG log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void d(String tag, Character msg) {
		if (SDKConfig.DEBUG_VERSION && msg != null)
			Log.d(tag, msg.toString());
	}

	/**
	 * Send a DEBUG log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void d(String tag, boolean msg) {
		if (SDKConfig.DEBUG_VERSION)
			Log.d(tag, String.valueOf(msg));
	}

	/**
	 * Send a DEBUG log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void d(String tag, char msg) {
		if (SDKConfig.DEBUG_VERSION)
			Log.d(tag, String.valueOf(msg));
	}

	/**
	 * Send a DEBUG log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void d(String tag, byte[] msg) {
		if (SDKConfig.DEBUG_VERSION && msg != null)
			Log.d(tag, new String(msg));
	}

	/**
	 * Send a DEBUG log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void d(String tag, int msg) {
		if (SDKConfig.DEBUG_VERSION)
			Log.d(tag, String.valueOf(msg));
	}
	
	/**
	 * Send a WARN log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void w(String tag, CharSequence msg) {
		// Warn level follows the same rules: debug builds only, and null object messages are
		// skipped.
		if (SDKConfig.DEBUG_VERSION && msg != null)
			Log.w(tag, msg.toString());
	}

	/**
	 * Send a WARN log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void w(String tag, Character msg) {
		if (SDKConfig.DEBUG_VERSION && msg != null)
			Log.w(tag, msg.toString());
	}

	/**
	 * Send a WARN log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void w(String tag, boolean msg) {
		if (SDKConfig.DEBUG_VERSION)
			Log.w(tag, String.valueOf(msg));
	}

	/**
	 * Send a WARN log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void w(String tag, char msg) {
		if (SDKConfig.DEBUG_VERSION)
			Log.w(tag, String.valueOf(msg));
	}

	/**
	 * Send a WARN log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void w(String tag, byte[] msg) {
		if (SDKConfig.DEBUG_VERSION && msg != null)
			Log.w(tag, new String(msg));
	}

	/**
	 * Send a WARN log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void w(String tag, int msg) {
		if (SDKConfig.DEBUG_VERSION)
			Log.w(tag, String.valueOf(msg));
	}

	/**
	 * Send an ERROR log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void e(String tag, Character msg) {
		// Error level also prints only in debug builds, so release builds log no errors through
		// this class.
		if (SDKConfig.DEBUG_VERSION && msg != null)
			Log.e(tag, msg.toString());
	}

	/**
	 * Send an ERROR log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void e(String tag, CharSequence msg) {
		if (SDKConfig.DEBUG_VERSION && msg != null)
			Log.e(tag, msg.toString());
	}

	/**
	 * Send an ERROR log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void e(String tag, boolean msg) {
		if (SDKConfig.DEBUG_VERSION)
			Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Send a ERROR log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void e(String tag, char msg) {
		if (SDKConfig.DEBUG_VERSION)
			Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Send an error log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void e(String tag, byte[] msg) {
		if (SDKConfig.DEBUG_VERSION && msg != null)
			Log.e(tag, new String(msg));
	}

	/**
	 * Send an ERROR log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void e(String tag, int msg) {
		if (SDKConfig.DEBUG_VERSION)
			Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Send an ERROR log message.
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 * @param tr An exception to log
	 */
	public static void e(String tag, String msg, Throwable tr) {
		// The throwable is logged only when msg is non-null; a null msg drops the stack trace as
		// well.
		if (SDKConfig.DEBUG_VERSION && msg != null)
			Log.e(tag, msg, tr);
	}

	static {
		// Runs once at class load in debug builds. It makes sure SDCARD_ROOT_DIR/v3/track.log
		// exists. Once the file passes 1024 * 100 = 102400 bytes, it is deleted and recreated
		// empty, so its size stays bounded across launches.
		if (SDKConfig.DEBUG_VERSION) {
			File logFile = new File(SDKConfig.SDCARD_ROOT_DIR + "/v3/track.log");
			if (!logFile.exists()) {
				try {
					// A failure to create the file, for example when storage is not writable, is
					// ignored and logging carries on without it.
					logFile.createNewFile();
				} catch (IOException e) {
				}
			} else if (logFile.length() > (1024 * 100)) {
				logFile.delete();
				try {
					logFile.createNewFile();
				} catch (IOException e) {
				}
			}
		}
	}
}
