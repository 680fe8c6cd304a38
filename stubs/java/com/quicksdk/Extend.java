// Stand-in for the QuickSDK core extension API (not available here): the landie channel has no
// extension adapter, so no function is supported.
package com.quicksdk;

import android.app.Activity;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public boolean isFunctionSupported(int function) {
        return false;
    }

    public void callFunction(Activity activity, int function) {
    }
}
