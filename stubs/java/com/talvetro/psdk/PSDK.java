// Stand-in for the player-profile SDK PSDK (not available here): answers, on the main looper, with
// the profile it holds for the user id; it holds none unless a test records one.
package com.talvetro.psdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PSDK {
    private static final Map<String, String[]> profiles = new HashMap<String, String[]>();

    /** Test control: the profile the SDK has gathered for a user. */
    public static void record(String userId, String p, String m) {
        profiles.put(userId, new String[]{p, m});
    }

    public static void open(Activity activity, String userId, final PSDKCallback cb) {
        final PlayerInfo info = new PlayerInfo();
        String[] profile = profiles.get(userId);
        if (profile != null) {
            info.p = profile[0];
            info.m = profile[1];
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                cb.finish(info);
            }
        });
    }
}
