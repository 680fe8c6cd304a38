// Stand-in for the voice SDK's start-up class (com.fenberix.im.sdk.lib.YvLoginInit): it records
// the context and app id it was given, and whether it was released.
package com.fenberix.im.sdk.lib;

import android.content.Context;
import android.util.Log;

public class YvLoginInit {

    public static Context context;
    public static String appId;
    public static boolean released;

    public static void initApplicationOnCreate(Context ctx, String id) {
        context = ctx;
        appId = id;
        released = false;
        Log.i("YvLoginInit", "initApplicationOnCreate " + id);
    }

    public static void release() {
        released = true;
        Log.i("YvLoginInit", "release");
    }
}
