/*
 * Declares the Activity and Application lifecycle hooks that an SDK adapter receives. SdkAdapter
 * implements every one of them, mostly by logging, and subclasses such as ChannelActivity inherit
 * those defaults.
 */
package com.dorderia.fanren.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface ActivityCallbacks{
	public void onCreate(Bundle savedInstanceState);
	public void showToast(String message);
	public void onRestart();
	public void onStart();
	public void onResume();
	public void onPause2();
	public void onStop2();
	public void onDestroy2();
    public void onSaveInstanceState(Bundle outState);
	public void onNewIntent(Intent intent);
	public void onActivityResult (int requestCode, int resultCode, Intent data);
	public void attachBaseContext(Context base);
	public void onApplicationCreate();
}
