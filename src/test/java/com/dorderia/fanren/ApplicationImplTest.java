/*
 * Robolectric checks of the application's start. In the main process the application logs
 * attachBaseContext, gives its context and app id to YvLoginInit, and starts crash reporting with
 * a fixed channel, a delay of 20000 and debug off. In a process whose name has a suffix, only the
 * crash module is enabled: neither crash-report init nor the voice login runs.
 */
package com.dorderia.fanren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.fenberix.im.sdk.lib.YvLoginInit;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationImplTest {

	static List<String> log(String tag) {
		// Collects the message text of each line logged under the tag, so the tests compare plain
		// strings.
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Test
	public void mainProcessStartsVoiceAndCrashReport() {
		assertTrue(log("ApplicationImpl").contains("attachBaseContext"));
		assertEquals(RuntimeEnvironment.getApplication(), YvLoginInit.context);
		assertEquals("YOUR_FENBERIX_APP_ID", YvLoginInit.appId);
		assertTrue(log("CrashReport").contains("initCrashReport appId=YOUR_BUGLY_APP_ID channel=CHANNEL_QUICK delay=20000 debug=false"));
	}

	@Test
	public void otherProcessLeavesVoiceAndCrashReportOff() {
		ApplicationImpl app = (ApplicationImpl) RuntimeEnvironment.getApplication();
		ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null);
		// The only process listed is the package name plus ':push' at this pid, so on start the
		// app finds itself outside its main process.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(push));
		// Clearing the log before calling onCreate again means the checks see only this second
		// start.
		ShadowLog.clear();
		app.onCreate();

		assertTrue(log("ApplicationImpl").contains("BUGLY:enable"));
		assertFalse(log("ApplicationImpl").contains("BUGLY:initCrashReport"));
		assertTrue(log("CrashReport").isEmpty());
		assertTrue(log("YvLoginInit").isEmpty());
	}
}
