/*
 * Reads device and network facts through Android system services and the kernel's /proc text
 * files, one static call per fact, with no state kept between calls. Most service lookups sit in a
 * try block that turns a missing service, a denied permission or a null answer into an empty
 * string, so the result can go straight into a record.
 */
package com.calbedex.v2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * Device facts for the terminal record. Each returns "" when the fact cannot be read.
 */
public class ContextUtil {

    /**
     * Connection class with a fixed int code per value, for example WIFI gives 1, for records that
     * store a number rather than a name.
     */
    public enum NetType {
        NONE(0), WIFI(1), MOBILE(2);

        private final int value;

        NetType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSimCardTypeDesc(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static NetType isConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Any connected network that is not Wi-Fi, whatever its type, is reported as
                // MOBILE.
                return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
            }
        } catch (Exception e) {
        }
        // Reached when there is no active network, when it is not connected, or when the service
        // call threw.
        return NetType.NONE;
    }

    public static String getCpuInfo() {
        String hardware = readField("/proc/cpuinfo", "Hardware");
        // When cpuinfo has no Hardware line, the model name line is used instead, and the file is
        // read a second time; if neither line exists the result is empty.
        return hardware.length() > 0 ? hardware : readField("/proc/cpuinfo", "model name");
    }

    public static String getTotalMemory() {
        // The raw text after the colon with its unit kept, such as "3756432 kB"; it is not
        // converted to a number.
        return readField("/proc/meminfo", "MemTotal");
    }

    /** The value after ':' on the first line of the file that starts with key. */
    private static String readField(String file, String key) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // indexOf(':') > 0 skips lines with no colon or with the colon first;
                    // startsWith also matches longer keys that begin with the same text.
                    if (line.startsWith(key) && line.indexOf(':') > 0) {
                        return line.substring(line.indexOf(':') + 1).trim();
                    }
                }
            } finally {
                // Closed in finally, so an early return on a match still releases the file.
                reader.close();
            }
        } catch (Exception e) {
        }
        // Empty when the file cannot be opened or read, or when no line matches.
        return "";
    }

    public static String getIMEI(Context context) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
