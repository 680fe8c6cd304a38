// Stand-in for the player-profile SDK PSDK (not available here): answers, on the main looper, with
// the profile it has gathered on this device; it has none unless a test sets one.
package com.talvetro.psdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PSDK {
    private static String profileP;
    private static String profileM;

    /** Test control: the profile gathered on this device. */
    public static void setProfile(String p, String m) {
        profileP = p;
        profileM = m;
    }

    public static void open(Activity activity, String userId, final PSDKCallback cb) {
        final PlayerInfo info = new PlayerInfo();
        if (userId != null) {
            info.p = profileP;
            info.m = profileM;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                cb.finish(info);
            }
        });
    }
}
