/*
 * Hands application startup to QuickSdk, then sets up voice login and Bugly crash reporting only
 * in the main process. The current process is found by matching this pid against the
 * running-process list, and its name is compared with the package name. In any other process, or
 * when no name is found, both setups are skipped. attachBaseContext gives quickActivity the base
 * context before the superclass sees it.
 */
package com.dorderia.fanren;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.dorderia.fanren.sdk.quickActivity;
import com.quicksdk.QuickSdkApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.fenberix.im.sdk.lib.YvLoginInit;

import java.util.List;

public class ApplicationImpl extends QuickSdkApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		quickActivity.instance().onApplicationCreate();
	     //BUGLY
        String procName = null;
		// procName stays null if the list is null or no entry has this pid, and a null name fails
		// both checks below.
		int mypid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
		if (appProcesses != null){
			for (int i = 0; i < appProcesses.size(); i++) {
				if(appProcesses.get(i).pid == mypid){
					 procName = appProcesses.get(i).processName;
					 break;
				}
			}
		    
		}
        // A case-insensitive match with the package name picks the main process, since the
        // Application class is created again in each of the app's processes.
        if(procName != null && procName.equalsIgnoreCase(this.getPackageName())){
			YvLoginInit.context = this;
			YvLoginInit.initApplicationOnCreate(this,"YOUR_FENBERIX_APP_ID");
		}
		Log.i("ApplicationImpl", "BUGLY:enable");
		if(procName != null && procName.equalsIgnoreCase(this.getPackageName()))
		{
			Log.i("ApplicationImpl", "BUGLY:initCrashReport");
			CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
			strategy.setAppChannel("CHANNEL_QUICK");
			// The delay is in milliseconds, so 20000 holds reports back for 20 seconds.
			strategy.setAppReportDelay(20000);
			CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
		}
	}

	/**
	 * Repeats the pid lookup from onCreate as a method, returning null when the list is null or
	 * nothing matches.
	 */
	private String findCurrentProcessName(){
		String currentProcessName = null;
	    int pid = android.os.Process.myPid();
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
	    if (runningApps == null) {
	        return currentProcessName;
	    } else {
	    	for (int i = 0; i < runningApps.size(); i++) {
				if(runningApps.get(i).pid == pid){
					currentProcessName = runningApps.get(i).processName;
					break;
				}
			}
	    }
	    return currentProcessName;
	 }
	
	//QUICK
	protected void attachBaseContext(Context base) {
		Log.i("ApplicationImpl", "attachBaseContext");
		// Runs before super, so QuickSdk receives the base context first.
		quickActivity.instance().attachBaseContext(base);//FOR QUICKSDK
		super.attachBaseContext(base);
	}
}
