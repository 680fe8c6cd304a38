// Stand-in for the v1 CalbeDex analytics SDK (com.calbedex.track), which cannot be had here:
// keeps the app's identity from initApi and logs each event (tag "CalbeDexAPI"); never throws.
package com.calbedex.track;

import android.content.Context;
import android.util.Log;

public final class CalbeDexAPI {
    private static final String TAG = "CalbeDexAPI";
    private static String appKey;
    private static String channelId;

    private CalbeDexAPI() {
    }

    public static void initApi(Context context, String key, String channel, String sdkVersion) {
        appKey = key;
        channelId = channel;
        Log.i(TAG, "initApi appKey=" + key + " channel=" + channel + " sdk=" + sdkVersion);
    }

    public static void onExitEvent(Context context) {
        event("exit", null);
    }

    public static void onSessionStartEvent(int playerId) {
        event("sessionStart", playerId);
    }

    public static void onRegisterEvent(int playerId) {
        event("register", playerId);
    }

    public static void onActionReportEvent(int action) {
        event("action", action);
    }

    private static void event(String name, Object value) {
        if (appKey == null) {
            Log.w(TAG, name + " dropped: initApi not called");
            return;
        }
        Log.i(TAG, name + (value == null ? "" : " " + value) + " appKey=" + appKey + " channel=" + channelId);
    }
}
