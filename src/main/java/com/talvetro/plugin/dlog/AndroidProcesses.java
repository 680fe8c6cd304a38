/*
 * Lists the packages whose running processes the ActivityManager marks with foreground importance.
 */
package com.talvetro.plugin.dlog;

import android.app.ActivityManager;
import android.content.Context;

import com.talvetro.plugin.dlog.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

/** Running processes as the ActivityManager reports them. */
public class AndroidProcesses {

	/** Processes in the foreground; a process "pkg:name" belongs to package pkg. */
	public static List<AndroidAppProcess> getRunningForegroundApps(Context context) {
		List<AndroidAppProcess> list = new ArrayList<AndroidAppProcess>();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can give null; the list is then returned empty.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.processName != null) {
					// Splitting at ':' keeps the package part, so a process named com.x:push
					// yields com.x and a name without ':' stays whole. Two foreground processes of
					// one package give two entries.
					list.add(new AndroidAppProcess(info.processName.split(":")[0]));
				}
			}
		}
		return list;
	}
}
