/*
 * Caches two device facts when init runs and works out the network class fresh on each call, all
 * through the context SUtils holds. SUtils.setContext must run before init or getNetWorkClassName.
 * Until init runs, both cached getters return empty strings.
 */
package com.dorderia.fanren.GLUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device id, SIM operator and network class, read from the context SUtils holds.
 */
public class Device {

    private static String deviceId = "";
    private static String simOperName = "";

    public static void init() {
        Context context = SUtils.getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = id == null ? "" : id;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service, as on devices without a phone radio, leaves the operator
        // empty instead of throwing.
        String oper = tm == null ? null : tm.getSimOperatorName();
        simOperName = oper == null ? "" : oper;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getSimOperName() {
        return simOperName;
    }

    public static String getNetWorkClassName() {
        ConnectivityManager cm = (ConnectivityManager) SUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network, or a network that is not yet connected all give
        // "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // For mobile networks the subtype picks the generation: LTE gives "4G", NR gives "5G", and
        // the listed older radio types give "2G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Every subtype not listed, including unknown ones, is reported as "3G".
            default:
                return "3G";
        }
    }
}
