/*
 * Tests the Skynet facade through initialization, lifecycle forwarding, server config, the update
 * check, the log-report switch and cache queries, against a PlatformServer started fresh for each
 * test. Some tests point SkynetConfig's URLs at that server, put an app answer in CoreRoutes.APPS
 * under the consumer key, and run Skynet.initialize or the skynet plugin's initialize directly.
 * Results are read back from SkynetCache, PluginManager, ShadowLog tags, the skynet
 * SharedPreferences, dialogs and the requests the server logged. Background answers are waited for
 * with await, which keeps idling the main looper so callbacks posted there run.
 */
package com.dornero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.dornero.android.impl.SkynetPlugin;
import com.dornero.android.joint.JointManager;
import com.dornero.android.joint.login.LoginController;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.util.KeyProvider;
import com.s1.lib.util.SkynetException;
import com.s1.lib.util.StringCipher;
import com.talvetro.plugin.dlog.DlogPlugin;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import stubs.server.CoreRoutes;
import stubs.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class SkynetTest {
    /**
     * Made in setUp and stopped in tearDown, so its received requests hold only this test's calls.
     */
    private PlatformServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = PlatformServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        SkynetCache.get().setCurrentActivity(null); // the app ends with the test
    }

    /**
     * Derives the secret and QuickSDK params from the key: settings("start-app") gives secret
     * start-app-secret, product code code-start-app and product key pkey-start-app.
     */
    private static SkynetSettings settings(String key) {
        SkynetSettings s = new SkynetSettings(key, key + "-secret");
        s.getParams().put("QUICKSDK_Product_Code", "code-" + key);
        s.getParams().put("QUICKSDK_Product_Key", "pkey-" + key);
        return s;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Fails after 10 seconds. Between checks it idles the main looper so posted callbacks run,
        // and sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * True when any line under the tag contains the text as a substring, not only an exact match.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** The answers of the game's InitListener, with the looper each arrived on. */
    private static List<String> listen() {
        final List<String> answers = new ArrayList<>();
        Skynet.setInitListener(new Skynet.InitListener() {
            public void onSuccess() {
                // Each answer is prefixed true or false by whether it ran on the main looper, so
                // "true:ok" means success reported on the main thread.
                answers.add((Looper.myLooper() == Looper.getMainLooper()) + ":ok");
            }

            public void onError(String message) {
                answers.add((Looper.myLooper() == Looper.getMainLooper()) + ":" + message);
            }
        });
        return answers;
    }

    /** Points the code at the stand-in and runs the skynet plugin's start as Skynet.initialize does. */
    private void startSkynetPlugin(String key) {
        // Both URLs are set before the call, so the app/init and check_update requests the tests
        // read arrive at this server.
        SkynetConfig.APP_INIT_PREFIX = server.url();
        SkynetConfig.SKYNET_FEED_URL = server.url();
        // The class array names the parameter types in order, and the object array gives the
        // matching values: activity, key, key-secret, no handler, false.
        PluginManager.getDefault(null).findPlugin("skynet").invoke("initialize",
                new Class[]{Activity.class, String.class, String.class, PluginResultHandler.class, boolean.class},
                new Object[]{activity, key, key + "-secret", null, false});
    }

    @Test
    public void startInitialisesPluginsChannelAndReplaysQueuedCalls() throws Exception {
        // With the flag cleared, this onStart is not passed to the channel plugin at once; it
        // shows up in the log only after initialize.
        Skynet.sHasInitializingDone = false;
        Skynet.onStart(activity);
        assertFalse(logged("SdkPluginQuicksdk", "onStart"));
        List<String> answers = listen();

        Skynet.initialize(activity, settings("start-app"));

        // initialize leaves a live thread named api_call_thread.
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("api_call_thread")));
        SkynetCache cache = SkynetCache.get();
        assertEquals("start-app", cache.getConsumerKey());
        assertEquals("start-app-secret", cache.get("consumer_secret"));
        assertEquals("code-start-app", cache.getConfig("QUICKSDK_Product_Code"));
        assertEquals(SkynetConfig.OFFICIAL_MODE, SkynetConfig.CURRENT_MODE);
        // The sdk_manager, skynet and dlog plugins are loaded and no charge plugin is.
        PluginManager plugins = PluginManager.getDefault(null);
        assertTrue(plugins.findPlugin("sdk_manager") instanceof JointManager);
        assertTrue(plugins.findPlugin("skynet") == SkynetPlugin.getInstance());
        assertTrue(plugins.findPlugin("dlog") instanceof DlogPlugin);
        assertNull(plugins.findPlugin("charge"));
        assertTrue(logged("CalbeDexAPI", "initApi appKey=start-app"));
        assertTrue(logged("CoreSdk", "init appId=start-app"));
        assertTrue(logged("DlogPlugin", "init"));
        assertTrue(logged("SdkPluginQuicksdk", "onStart"));
        await(() -> !answers.isEmpty());
        // The first answer is success on the main looper, and the joint manager then reports init
        // finished.
        assertEquals("true:ok", answers.get(0));
        assertTrue(JointManager.getInstance().hasFinishInit());
    }

    @Test
    public void channelInitErrorReachesTheInitListener() throws Exception {
        List<String> answers = listen();
        SkynetSettings s = settings("broken-app");
        // An empty product key makes the channel init fail, and the error reaches onError on the
        // main looper as JSON text.
        s.getParams().put("QUICKSDK_Product_Key", "");

        Skynet.initialize(activity, s);

        await(() -> !answers.isEmpty());
        assertEquals("true:{\"InitListener.onError\":\"init failed\"}", answers.get(0));
    }

    @Test
    public void lifecycleCallsReachTheChannelPlugin() throws Exception {
        Skynet.initialize(activity, settings("life-app"));
        // Clears the initialize logs so only the hook calls below are counted.
        ShadowLog.clear();

        Skynet.onStart(activity);
        Skynet.onResume(activity);
        Skynet.onPause(activity);
        Skynet.onStop(activity);
        Skynet.onRestart(activity);
        Skynet.onNewIntent(new Intent());
        Skynet.onActivityResult(activity, 1, 2, null);
        Skynet.onSaveInstanceState(activity, new Bundle());
        Skynet.onDestroy(activity);

        for (String hook : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent",
                "onActivityResult", "onDestroy"}) {
            assertTrue(hook, logged("SdkPluginQuicksdk", hook));
        }
        // onSaveInstanceState is the one call here that is not passed on to the channel plugin.
        assertFalse(logged("SdkPluginQuicksdk", "onSaveInstanceState"));
        assertFalse(LoginController.getInstance().isLoggedIn());
        // the channel has no float view: the caller gets the unsupported-method exception
        assertThrows(SkynetException.class, () -> Skynet.showFloatView(activity));
    }

    @Test
    public void repackagedAppGetsTheForcedDownloadDialogAndConfigIsReadAtNextStart() throws Exception {
        Skynet.initialize(activity, settings("cfg-app"));
        // The server's answer for cfg-app: a sign, sandbox mode and a download URL.
        CoreRoutes.App app = new CoreRoutes.App();
        app.sign = "genuine-sign";
        app.pf = SkynetConfig.SANDBOX_MODE;
        app.downUrl = "http://dl.example/game.apk";
        CoreRoutes.APPS.put("cfg-app", app);

        // Runs the plugin's initialize again against the server, which sends app/init with appkey
        // cfg-app.
        startSkynetPlugin("cfg-app");

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The forced-download dialog cannot be cancelled.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(SkynetPlugin.getInstance().getString("dialog_initconfig_msg"), shadowOf(dialog).getMessage());
        assertEquals("cfg-app", server.received("app/init").get(0).param("appkey"));
        File config = new File(activity.getFilesDir(), "server_config.data");
        // The server config is saved as server_config.data in the files dir. Waiting for it keeps
        // the later mode check from racing the write.
        await(config::exists);

        // Confirming opens the download URL with ACTION_VIEW and shows a second notice dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://dl.example/game.apk", download.getDataString());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(SkynetPlugin.getInstance().getString("dialog_initconfig_msg_2"), shadowOf(notice).getMessage());
        // Confirming the notice finishes the activity and kills the process, which ShadowProcess
        // records.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // A later initialize reads the saved config, so the mode is now sandbox.
        Skynet.initialize(activity, settings("cfg-app"));
        assertEquals(SkynetConfig.SANDBOX_MODE, SkynetConfig.CURRENT_MODE);
    }

    @Test
    public void unverifiedOrCorruptConfigFilesGiveTheDefaultMode() throws Exception {
        // A config.data under the SD card root, first as plain JSON and then encrypted with the
        // device key, both with pf 4, leaves the mode official.
        File local = new File(SkynetConfig.SDCARD_ROOT_DIR, "config.data");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), "{\"pf\":4}".getBytes());
        SkynetConfig.checkConfigIgnoreServer(activity);
        assertEquals(SkynetConfig.OFFICIAL_MODE, SkynetConfig.CURRENT_MODE);
        Files.write(local.toPath(), new StringCipher(KeyProvider.getKey(activity)).encrypt("{\"pf\":4}").getBytes());
        SkynetConfig.checkConfigIgnoreServer(activity);
        assertEquals(SkynetConfig.OFFICIAL_MODE, SkynetConfig.CURRENT_MODE);
        local.delete();

        // An unreadable server_config.data also leaves initialize in official mode.
        Files.write(new File(activity.getFilesDir(), "server_config.data").toPath(), "not-a-config".getBytes());
        Skynet.initialize(activity, settings("corrupt-app"));
        assertEquals(SkynetConfig.OFFICIAL_MODE, SkynetConfig.CURRENT_MODE);
    }

    @Test
    public void updateCheckAnswerReachesTheHandlerAndIsTimed() throws Exception {
        Skynet.initialize(activity, settings("upd-app"));
        CoreRoutes.App app = new CoreRoutes.App();
        // The server names 9.9 as the latest version; the answer reaches the handler and is logged
        // with that version and URL.
        app.latestVersion = "9.9";
        app.downUrl = "http://dl.example/new.apk";
        CoreRoutes.APPS.put("upd-app", app);

        startSkynetPlugin("upd-app");

        await(() -> logged("Skynet", "update available: 9.9 http://dl.example/new.apk"));
        // The time of the check is stored as last_check_update_time in the skynet preferences.
        assertTrue(activity.getSharedPreferences("skynet", Context.MODE_PRIVATE).getLong("last_check_update_time", 0) > 0);
        assertFalse(server.received("app/check_update").isEmpty());
    }

    @Test
    public void logReportSwitchFollowsTheServer() throws Exception {
        Skynet.initialize(activity, settings("log-app"));
        // Set after initialize, so the report_log/check request reaches this server.
        SkynetConfig.SKYNET_FEED_URL = server.url();
        CoreRoutes.App app = new CoreRoutes.App();
        app.reportLogs = true;
        CoreRoutes.APPS.put("log-app", app);

        // The server answers reportLogs true, and the switch is stored as user_agent in the skynet
        // preferences.
        Skynet.isNeedLogReport(activity, settings("log-app"));

        await(() -> activity.getSharedPreferences("skynet", Context.MODE_PRIVATE).getBoolean("user_agent", false));
        assertEquals("log-app", server.received("report_log/check").get(0).param("consumer_key"));
    }

    @Test
    public void logReportSwitchStaysOffForOtherAnswers() throws Exception {
        Skynet.initialize(activity, settings("quiet-app"));
        SkynetConfig.SKYNET_FEED_URL = server.url();
        // Starts from off, so only the server answer could turn it on.
        Skynet.needLogReport = false;

        Skynet.isNeedLogReport(activity, settings("quiet-app"));

        await(() -> !server.received("report_log/check").isEmpty());
        // After the request arrives, a short sleep and an idle let the answer be handled. The read
        // uses default true, so the test passes only if false was stored.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getSharedPreferences("skynet", Context.MODE_PRIVATE).getBoolean("user_agent", true));
    }

    @Test
    public void facadeQueriesAnswerFromCacheAndChannel() throws Exception {
        // Before initialization a value set through the facade is not kept, and the cache has no
        // facade_key after initialize.
        Skynet.sHasInitializingDone = false;
        Skynet.setSkynetCache("facade_key", "early");
        Skynet.initialize(activity, settings("facade-app"));
        assertNull(SkynetCache.get().get("facade_key"));

        Skynet.setSkynetCache("facade_key", "late");
        assertEquals("late", SkynetCache.get().get("facade_key"));
        // The channel id and the TALVETRO_LEDOU_APPLICATION_TYPE config both read quicksdk.
        assertEquals("quicksdk", Skynet.getChannelId());
        assertEquals("quicksdk", Skynet.getSkynetConfig(activity, "TALVETRO_LEDOU_APPLICATION_TYPE"));
        // The channel needs exit but not queryMyInfo.
        assertTrue(Skynet.isNeedAchieveMethod("exit"));
        assertFalse(Skynet.isNeedAchieveMethod("queryMyInfo"));
        assertTrue(Skynet.isNeedEnterGameCenterButton());
        // The extra object is not stored, and getExtraObject answers null.
        Skynet.setExtraObject("role");
        assertNull(Skynet.getExtraObject());
    }
}
