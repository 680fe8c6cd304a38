// Stand-in for the BlueStack game SDK logger (not available here).
package com.shunwang.bluestack.util;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("BSGameSDK", msg);
    }
}
