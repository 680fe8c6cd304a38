package com.dorderia.fanren.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorderia.fanren.GLUtils.Device;
import com.dorderia.fanren.GLUtils.SUtils;
import com.dornero.android.joint.JointManager;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.shunwang.bluestack.open.BSGameSDK;
import com.talvetro.psdk.PSDK;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.PlatformServer;

/** The game start as GameActivity makes it (SUtils, then quickActivity.onCreate), over the server stand-in. */
final class Channel {
    final PlatformServer server = PlatformServer.start();
    final Activity activity;

    Channel() {
        System.loadLibrary("SandBox");
        // a fresh process: no earlier login or charge call to throttle against
        ReflectionHelpers.setField(JointManager.getInstance(), "lastCallTime", 0L);
        BSGameSDK.setLoginStatus(0);
        BSGameSDK.setPayStatus(null);
        BSGameSDK.setPayError(null);
        PSDK.setProfile(null, null);
        quickActivity.loggedInOpenId = "";
        quickActivity.instance().switchPending = false;
        quickActivity.instance().gameCenterButtonVisible = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SUtils.setContext(activity);
        SUtils.init();
        Device.init();
        quickActivity.instance().onCreate(null);
        SkynetConfig.SKYNET_FEED_URL = server.url();
        await(() -> Channel.logged("SdkPluginQuicksdk", "初始化成功"));
        // a fresh start: no one signed in to the channel yet
        QuickSDK.getInstance().setLogoutNotifier(null);
        User.getInstance().logout(activity);
        pause(0);
    }

    void stop() {
        server.stop();
        // the activity is gone with the test: plugins made later must not hold it
        SkynetCache.get().setCurrentActivity(null);
    }

    /** Runs the main looper until the condition holds (work also runs on background threads). */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            pause(10);
        }
    }

    /** Lets real time pass (the code's throttles read the wall clock) while the main looper runs. */
    static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The engine stand-in's log lines naming the given native. */
    static List<String> engine(String name) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SandBox"))
            if (item.msg.contains(name)) out.add(item.msg);
        return out;
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(text)) return true;
        return false;
    }

    /** The engine asks for a login and waits for onLogin; returns the open id. */
    String login() {
        int before = engine("onLogin").size();
        SdkNative.Login();
        await(() -> engine("onLogin").size() > before);
        return SdkNative.doRequest("openid", "");
    }
}
