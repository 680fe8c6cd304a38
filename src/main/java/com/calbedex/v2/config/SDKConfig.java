package com.calbedex.v2.config;

import android.os.Environment;

/**
 * Settings of the dlog v2 SDK. The collector host is a placeholder: SERVER_URL is the setting that
 * points at the collector in use.
 */
public class SDKConfig {

    public static boolean DEBUG_VERSION = false;

    public static String SDCARD_ROOT_DIR = Environment.getExternalStorageDirectory().getPath();

    /** Base of every upload address; the record path is appended without a separator. */
    public static String SERVER_URL = "https://collector.example/";

    public static String getServerUrl() {
        return SERVER_URL;
    }
}
