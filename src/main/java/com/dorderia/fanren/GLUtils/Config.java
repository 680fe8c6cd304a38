/*
 * Compile-time constants shared by the game code: a log tag, and build switches that are all false
 * except isFullscreen. It also holds state codes numbered 0 through 8, plus server and key
 * settings that are all null.
 */
package com.dorderia.fanren.GLUtils;

public interface Config {
    static final String TAG = "GameActivity";
    final static boolean isOfflineMode = false;
    final static boolean isDebugBuild = false;
    final static boolean isFullscreen = true;
    final static boolean isTestServer = false;
    final static boolean isAutoPlay = false;
    
    static final int STATE_IDLE = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_READY = 2;
    static final int STATE_RUNNING = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_STOPPED = 5;
    static final int STATE_ERROR = 6;
    static final int STATE_DONE = 7;
    static final int STATE_CLOSED = 8;
    
    final static String SERVER_URL = null;
    final static String SERVER_PATH = null;
    final static String DEFAULT_KEY = null;
	final static String DEFAULT_IV = null;
}
