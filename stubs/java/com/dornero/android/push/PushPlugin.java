// Stand-in for the push service plugin ("push"): logs each uid bound to this device.
package com.dornero.android.push;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.s1.lib.plugin.Plugin;

public class PushPlugin extends Plugin {
    @Override
    protected void onInitialize(Context context) {
    }

    public void bindUidAndUdid(Activity activity, String uid) {
        Log.i("PushPlugin", "bindUidAndUdid " + uid);
    }
}
