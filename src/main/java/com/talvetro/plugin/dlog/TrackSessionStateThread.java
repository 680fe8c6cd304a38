/*
 * Polls every five seconds whether this app is in the foreground and turns each change into a
 * session event. A switch to the background calls DlogPlugin.onPlayerLogout, and a switch back
 * calls DlogPlugin.onPlayerLogin, except on the first foreground seen since the class loaded. On
 * API 21 and up the foreground app list is searched for this package; below that, the top task's
 * activity is matched against the manifest's activities. Polling only runs if GET_TASKS was
 * granted at construction.
 */
package com.talvetro.plugin.dlog;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.talvetro.plugin.dlog.models.AndroidAppProcess;
import com.s1.lib.config.SkynetConfig;

import java.util.List;

/**
 * 用于比较可靠的检测应用前后台的线程类
 *
 */

public class TrackSessionStateThread implements Runnable {

	private static final String TAG = "TrackSessionStateThread";
	
	private static final int CHECK_TOP_INTERVAL = 5000;//检查前台activity的时间间隔

	/**
	 * Static and set to the application context, so every instance shares the last one given.
	 */
	private static Context context;
	private boolean initOk = false;
	private volatile boolean stop = false;
	/** 所有的activity的名称 **/
	private String[] mNames;
	/**
	 * Per instance, so a new tracker starts as background and treats its first foreground check as
	 * a transition.
	 */
	boolean isLastTopStatus = false;
	/**
	 * Static, so it stays true across trackers replaced by re-init. A later tracker's first
	 * foreground check therefore does report a login.
	 */
	private static boolean isReportLogin = false;

	/**状态追踪线程类构造方法**/
	public TrackSessionStateThread(Context context) {
		TrackSessionStateThread.context = context.getApplicationContext();
		if (checkPermission(context, "android.permission.GET_TASKS")) {
			mNames = readAllActivityClassName();
			initOk = true;
		}
	}


	public void run() {
			// Without the permission, run returns at once and no events are ever sent.
			if(initOk)
				while (!stop) {
					check();
					try {
						// stop is volatile, so exit from another thread ends the loop after the
						// current sleep at the latest.
						Thread.sleep(CHECK_TOP_INTERVAL);
					} catch (Exception e) {
					}
				}
	}
	
	/**
	 * 检查是否具有获取Task权限
	 */
	private static boolean checkPermission(Context context, String permission) {
		PackageManager packageManager = context.getPackageManager();
		return packageManager.checkPermission(permission,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
	
	/**返回此应用程序包中所有activity的名称**/
	private String[] readAllActivityClassName() {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(
							context.getPackageName(),
							PackageManager.GET_ACTIVITIES);
			ActivityInfo[] infos = packageInfo.activities;
			if (infos != null) {
				String[] realNames = new String[infos.length];
				int start = 0;
				for (ActivityInfo info : infos) {
					// The names are the fully qualified class names from the manifest, which
					// getProcessOld compares exactly.
					realNames[start++] = info.name;
				}
				return realNames;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null when the package declares no activities or the lookup fails; getProcessOld then
		// never reports.
		return null;
	}


	/**检查app是否切换到前台**/
	@SuppressLint("NewApi")
	public synchronized void check() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getProcessNew();
		} else {
			getProcessOld();
		}
	}

	
	/**新版本中判断进程在前台还是在后台**/
	private void getProcessNew() {
		List<AndroidAppProcess> appProcesses = AndroidProcesses.getRunningForegroundApps(context);
		// An empty result leaves isLastTopStatus unchanged instead of counting as background.
		if (appProcesses == null || appProcesses.size() <= 0) {
			return;
		}
		boolean isTop = false;
		for(AndroidAppProcess process : appProcesses){
			// The package name comparison ignores case.
			if(process.getPackageName().equalsIgnoreCase(context.getPackageName())){
				isTop = true;
				Log.d(TAG, process.getPackageName());
				break;
			}
		}
	
		// Trace: checks seeing foreground, background, foreground give no login on the first (it
		// only sets isReportLogin), then a logout, then a login.
		if (isTop == false){
			if(isLastTopStatus){
				DlogPlugin.onPlayerLogout(context);
			}
		} else {
			if(!isLastTopStatus){
				// 从后台切换回前台时(非首次)调用onPlayerLogin
				if(isReportLogin){
					DlogPlugin.onPlayerLogin(context);
				}
				isReportLogin = true;
			}
		}
		
		isLastTopStatus = isTop;
	}

	
    /**老版本中判断进程在前台还是在后台**/
	private void getProcessOld() {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is fetched; any activity of this package on top counts as
		// foreground.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
		if (taskList == null) {
			return;
		}
		if (taskList.size() <= 0) {
			return;
		}
		ComponentName topActivity = taskList.get(0).topActivity;
		if (topActivity == null) {
			return;
		}
		String topActivityName = topActivity.getClassName();
		if (mNames == null || topActivityName == null) {
			return;
		}

		boolean isTop = false;
		for (int i = 0; i < mNames.length; i++) {
			if (mNames[i].equals(topActivityName)) {
				isTop = true;
				break;
			}
		}

		if (isTop == false) {
			if (isLastTopStatus) {
				DlogPlugin.onPlayerLogout(context);
			}
		} else {
			if (!isLastTopStatus) {
				// 从后台切换回前台时(非首次)调用onPlayerLogin
				if (isReportLogin) {
					if (SkynetConfig.DEBUG_VERSION) {
						Log.d(TAG, "check isReportLogin:" + isReportLogin);
					}
					DlogPlugin.onPlayerLogin(context);
				}
				isReportLogin = true;
			}
		}

		isLastTopStatus = isTop;
	}
	
	
	public synchronized void exit() {
		// Synchronized with check, so this waits for a running check to finish and reads its final
		// isLastTopStatus before deciding on the logout.
		stopThread();
		if(isLastTopStatus){
			DlogPlugin.onPlayerLogout(context);
		}
	}


	private void stopThread() {
		stop = true;
	}
}
