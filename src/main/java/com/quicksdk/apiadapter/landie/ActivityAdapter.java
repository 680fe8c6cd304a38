package com.quicksdk.apiadapter.landie;

/**
 * Holds the log tag shared by the landie adapters.
 */
public class ActivityAdapter {
	public static final String TAG = "QuickSDK.landie";
}
