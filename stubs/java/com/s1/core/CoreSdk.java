// Stand-in for the maker's separate core SDK (com.s1.core), which cannot be had here:
// keeps the set-up and init values and logs them (tag "CoreSdk").
package com.s1.core;

import android.content.Context;
import android.util.Log;

public final class CoreSdk {
    private static final String TAG = "CoreSdk";
    private static String version;

    private CoreSdk() {
    }

    public static void setup(boolean online, String sdkVersion) {
        version = sdkVersion;
        Log.i(TAG, "setup online=" + online + " version=" + sdkVersion);
    }

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init appId=" + appId + " channel=" + channelId + " version=" + version);
    }
}
