package com.dorderia.fanren.GLUtils;

import android.app.Activity;
import android.content.Context;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Holds the game activity as the shared context, its screen size and free disk space in MB.
 */
public class SUtils {

    private static Context sContext = null;
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Activity getActivity() {
        return (Activity) sContext;
    }

    public static void init() {
        DisplayMetrics metrics = sContext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * The nearest existing folder on the path is measured, so a folder not yet created still counts.
     */
    public static float getFreeSpace(String path) {
        File dir = new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return 0;
        }
        StatFs stat = new StatFs(dir.getAbsolutePath());
        return stat.getAvailableBytes() / 1048576f;
    }
}
