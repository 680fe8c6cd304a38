/*
 * Registers one receiver for battery broadcasts and copies each broadcast into the two static
 * fields. initBatteryInfo needs the SUtils context to be set first.
 */
package com.dorderia.fanren.PackageUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.dorderia.fanren.GLUtils.SUtils;

/**
 * Keeps the battery level (percent) and status from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class AndroidUtils {

    public static int batteryLevel = -1;
    public static int batteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
    private static BroadcastReceiver batteryReceiver = null;

    public static void initBatteryInfo() {
        // The receiver is built only once, so repeated init calls reuse the same object.
        if (batteryReceiver == null) {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    readBattery(intent);
                }
            };
        }
        Context context = SUtils.getContext().getApplicationContext();
        // registerReceiver returns the last sticky battery intent at once, so the fields are
        // filled before any new broadcast arrives.
        readBattery(context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    static void readBattery(Intent intent) {
        if (intent == null) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scaled to percent with integer math: level 45 on scale 50 gives 90; a missing level or a
        // scale of zero or less gives -1.
        batteryLevel = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }
}
