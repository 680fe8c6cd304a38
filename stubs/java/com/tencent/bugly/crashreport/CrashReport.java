// Stand-in for the Bugly crash reporter (com.tencent.bugly.crashreport.CrashReport): it keeps the
// settings it was started with and logs them; nothing is sent anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static class UserStrategy {
        final Context context;
        String appChannel;
        long appReportDelay;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setAppChannel(String channel) {
            appChannel = channel;
        }

        public void setAppReportDelay(long delayMillis) {
            appReportDelay = delayMillis;
        }
    }

    static String appId;
    static UserStrategy strategy;

    public static void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
        Log.i("CrashReport", "initCrashReport appId=" + id + " channel=" + userStrategy.appChannel
                + " delay=" + userStrategy.appReportDelay + " debug=" + debug);
    }
}
