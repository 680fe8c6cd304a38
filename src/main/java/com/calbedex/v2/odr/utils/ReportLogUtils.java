/*
 * Forwards report log lines to Android's logcat at info level, unchanged.
 */
package com.calbedex.v2.odr.utils;

import android.util.Log;

public class ReportLogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
