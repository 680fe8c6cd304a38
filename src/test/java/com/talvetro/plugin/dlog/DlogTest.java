/*
 * Exercises the "dlog" plugin through PluginManager against a local PlatformServer. Each test
 * starts the SDK, fires records by reflective invoke, then polls what the server got on the report
 * path, splitting bodies into newline-separated, pipe-delimited lines. The offline tests set
 * CollectorRoutes.unavailable so uploads fail, watch rows build up in the report table of
 * skynetreport.db, then broadcast a connectivity change and watch the table drain. setUp points
 * the static SDKConfig.SERVER_URL at the server before any plugin call.
 */
package com.talvetro.plugin.dlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.error.DefaultExceptionHandler;
import com.dornero.android.Skynet;
import com.dornero.android.SkynetSettings;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import stubs.server.CollectorRoutes;
import stubs.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class DlogTest {
    /**
     * Every lookup of sent lines and every resend count reads only requests on this path.
     */
    private static final String PATH = "dlog/v2/report";
    private PlatformServer server;
    private Application app;

    @Before
    public void setUp() {
        server = PlatformServer.start();
        SDKConfig.SERVER_URL = server.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // onExit is sent while the server still runs, and the static unavailable flag is reset
        // because it outlives the test.
        dlog("onExit", null);
        CollectorRoutes.unavailable = false;
        server.stop();
    }

    /**
     * Parameter types of the three-string overloads used for PlayerLogin, PlayerLogout,
     * PlayerRegister and CustomEvent.
     */
    private static final Class<?>[] THREE = {String.class, String.class, String.class};

    private Object dlog(String method, Class<?>[] types, Object... args) {
        PluginManager plugins = PluginManager.getDefault(app);
        // All plugins are loaded only while "dlog" is not yet found, so later calls within a test
        // reuse the loaded plugin.
        if (plugins.findPlugin("dlog") == null) plugins.loadAllPlugins();
        return plugins.findPlugin("dlog").invoke(method, types, args);
    }

    /** As Skynet.initialize calls it: game id, app key, channel id, device id, SDK version ("" becomes "4.0"). */
    private void start() {
        // The six types must match the six arguments, since invoke chooses the method by its
        // types.
        dlog("initDlogSdk", new Class<?>[]{android.content.Context.class, String.class, String.class, String.class,
                String.class, String.class}, app, "g1", "key1", "ch1", "dev1", "");
    }

    /** Record lines of the event that contain text, waiting until at least one has come. */
    private List<String> lines(String event, String text) throws InterruptedException {
        return lines(event, text, 100);
    }

    private List<String> lines(String event, String text, int tries) throws InterruptedException {
        List<String> out = new ArrayList<>();
        // Polling stops at the first poll that finds a match. Because out only grows while it is
        // empty, no request is counted twice.
        for (int i = 0; i < tries && out.isEmpty(); i++) {
            // With tries of 1 there is no sleep and a single check, which callers use to assert a
            // line was never sent.
            if (tries > 1) Thread.sleep(100);
            for (PlatformServer.Request r : server.received(PATH))
                for (String line : r.body.split("\n"))
                    if (line.startsWith(event + "|") && line.contains(text)) out.add(line);
        }
        return out;
    }

    private long rows() {
        return query("SELECT count(*) FROM report_data_table");
    }

    private long query(String sql) {
        File file = app.getDatabasePath("skynetreport.db");
        // No database file yet gives 0 rows. A file without the table gives -1 through the catch
        // below.
        if (!file.exists()) return 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.longForQuery(db, sql, null);
        } catch (android.database.sqlite.SQLiteException notYetCreated) {
            return -1;
        } finally {
            db.close();
        }
    }

    /** Waits for the store to hold n rows, or at least one when n is -1. */
    private void waitRows(long n) throws InterruptedException {
        // Waits up to 100 × 100 ms = 10 s. For n = -1, a result of 0 or -1 keeps waiting until at
        // least one row exists.
        for (int i = 0; i < 100 && (n < 0 ? rows() < 1 : rows() != n); i++) Thread.sleep(100);
        assertTrue(n < 0 ? rows() >= 1 : rows() == n);
    }

    /** Requests sent by the offline resend: plain text, not gzip. */
    private List<PlatformServer.Request> resent() {
        List<PlatformServer.Request> out = new ArrayList<>();
        for (PlatformServer.Request r : server.received(PATH))
            if (r.headers.get("Content-encoding") == null) out.add(r);
        return out;
    }

    private void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // sendBroadcast only queues delivery on the main looper under Robolectric. Idling runs the
        // receiver now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sdkStartSendsDeviceStart() throws Exception {
        SkynetConfig.APP_INIT_PREFIX = server.url();
        SkynetConfig.SKYNET_FEED_URL = server.url();
        SkynetSettings settings = new SkynetSettings("key1", "key1-secret");
        settings.getParams().put("QUICKSDK_Product_Code", "code");
        settings.getParams().put("QUICKSDK_Product_Key", "pkey");
        // This path goes through Skynet.initialize rather than start(), with the config URLs
        // pointed at the server first.
        Skynet.initialize(Robolectric.buildActivity(Activity.class).setup().get(), settings);
        String line = lines("DeviceStart", "|key1|").get(0);
        SkynetCache cache = SkynetCache.get();
        // The empty field between the app key and the channel id is part of the expected layout.
        assertTrue(line, line.contains("|key1||" + cache.getChannelId() + "|1.0|"));
        assertTrue(line, line.contains("|" + cache.getSdkVersion() + "|"));
        assertTrue(line, line.contains("|1|" + cache.getNewUDID() + "|"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultExceptionHandler);
        // Checks that some receiver is registered for connectivity changes, which the offline
        // tests depend on.
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
        assertEquals("gzip", server.received(PATH).get(0).headers.get("Content-encoding").get(0));
    }

    @Test
    public void playerRecordsReachCollector() throws Exception {
        start();
        Map<String, String> login = new HashMap<>();
        login.put("player_id", "u1");
        login.put("open_id", "open-u1");
        login.put("game_id", "g1");
        dlog("PlayerLogin", new Class<?>[]{Map.class}, login);
        dlog("PlayerLogout", THREE, "u1", "open-u1", "g1");
        dlog("PlayerRegister", THREE, "u1", "open-u1", "g1");
        // The Map and three-string forms of the player records are both sent; each must give
        // exactly one line.
        assertEquals(1, lines("PlayerLogin", "|u1|").size());
        assertEquals(1, lines("PlayerRegister", "|u1|").size());
        String logout = lines("PlayerLogout", "|u1|").get(0);
        assertTrue(logout, logout.contains("|open-u1|"));
        // The logout line must end in a numeric field, e.g. "...|g1|1700".
        assertTrue(logout, logout.matches(".*\\|\\d+$"));
    }

    @Test
    public void recordMissingRequiredFieldIsNotSent() throws Exception {
        start();
        // The player id is empty, so this record lacks a required field.
        dlog("PlayerLogin", THREE, "", "ghost", "g1");
        dlog("PlayerRegister", THREE, "u2", "open-u2", "g1");
        assertEquals(1, lines("PlayerRegister", "|u2|").size());
        // The single check is meaningful only because the register record, sent after the login,
        // has already been seen.
        assertTrue(lines("PlayerLogin", "ghost", 1).isEmpty());
    }

    @Test
    public void customEventAndMutableFlow() throws Exception {
        start();
        dlog("CustomEvent", THREE, "event_id_custom", "url_suffix", "alias");
        String line = lines("CustomEvent", "event_id_custom").get(0);
        assertTrue(line, line.contains("|alias|"));
        // The event id, URL suffix and alias must appear adjacent and in argument order.
        assertTrue(line, line.contains("|event_id_custom|url_suffix|alias|"));

        Map<String, Object> content = new LinkedHashMap<>();
        content.put("role", "hero");
        content.put("level", 7);
        dlog("MutableFlow", new Class<?>[]{Map.class}, content);
        // LinkedHashMap keeps insertion order, so the values end the line as "|hero|7".
        assertTrue(lines("MutableFlow", "|key1|").get(0).endsWith("|hero|7"));
    }

    @Test
    public void failedUploadIsStoredAndResentWhenOnline() throws Exception {
        CollectorRoutes.unavailable = true;
        start();
        // Starting while the collector refuses gives at least the stored DeviceStart row.
        waitRows(-1);
        CollectorRoutes.unavailable = false;
        connectivityChanged();
        waitRows(0);
        boolean deviceStart = false;
        for (PlatformServer.Request r : resent())
            for (String line : r.body.split("\n"))
                deviceStart |= line.startsWith("DeviceStart|") && line.contains("|key1|g1|ch1|");
        assertTrue(deviceStart);
    }

    @Test
    public void secondConnectedBroadcastDoesNotResendRoundInFlight() throws Exception {
        CollectorRoutes.unavailable = true;
        start();
        // Exactly one row is required here, so one resend request empties the table.
        waitRows(1);
        CollectorRoutes.unavailable = false;
        // This first broadcast is only queued. connectivityChanged adds a second one and idles, so
        // both arrive back to back.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        connectivityChanged();
        waitRows(0);
        // Waits up to 1 s for a second resend request, which must never come.
        for (int i = 0; i < 10 && resent().size() < 2; i++) Thread.sleep(100);
        assertEquals(1, resent().size());
    }

    @Test
    public void storedRowIsDroppedAfterTwentyFailedTries() throws Exception {
        CollectorRoutes.unavailable = true;
        start();
        waitRows(-1);
        // Reads the highest report_count as the retry counter. coalesce turns the empty table's
        // null into -1, so the loop sees a change when the last row goes.
        String tries = "SELECT coalesce(max(report_count), -1) FROM report_data_table";
        for (int round = 0; round < 25 && rows() > 0; round++) {
            long before = query(tries);
            connectivityChanged();
            // Each round waits up to 100 × 50 ms for the counter to move. With at most 25 rounds
            // the loop always ends.
            for (int i = 0; i < 100 && query(tries) == before; i++) Thread.sleep(50);
        }
        assertEquals(0, rows());
        assertEquals(22, resent().stream().filter(r -> r.body.contains("DeviceStart|")).count());
    }

    @Test
    public void uncaughtExceptionSendsCrashRecordThenChains() throws Exception {
        start();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof DefaultExceptionHandler);
        final List<Throwable> chained = new ArrayList<>();
        // mPrevHandler is a private static field, read reflectively, and replaced so the handler's
        // chained call lands in the list.
        Field prev = DefaultExceptionHandler.class.getDeclaredField("mPrevHandler");
        prev.setAccessible(true);
        // stands for the platform's own handler, which Android always installs
        prev.set(null, (Thread.UncaughtExceptionHandler) (t, e) -> chained.add(e));
        // The message is 4 + 600 = 604 characters long.
        final RuntimeException boom = new IllegalStateException("boom" + "x".repeat(600));
        Thread t = new Thread(() -> {
            throw boom;
        });
        t.start();
        t.join();
        String line = lines("Crash", "boomxxx").get(0);
        // Only 500 characters, counted from the message start to the end of the line, are sent.
        assertEquals(500, line.substring(line.indexOf("boomxxx")).length());
        assertEquals(1, chained.size());
        // The chained call must get the very same throwable, not a wrapper.
        assertSame(boom, chained.get(0));
    }

    @Test
    public void sessionTrackingReportsLeavingAndReturning() throws Exception {
        // The ids are put into the shared cache before start so that session records carry user
        // "s1".
        SkynetCache.get(app).put("userid", "s1");
        SkynetCache.get().put("openid", "open-s1");
        SkynetCache.get().put("gameid", "g1");
        start();
        Thread.sleep(500);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        // The app's process is cached while the launcher is in the foreground, which should
        // produce a PlayerLogout.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager.RunningAppProcessInfo launcher = new ActivityManager.RunningAppProcessInfo(
                "com.android.launcher", 2, new String[]{"com.android.launcher"});
        launcher.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ShadowActivityManager activityManager = shadowOf(app.getSystemService(ActivityManager.class));
        activityManager.setProcesses(java.util.Arrays.asList(process, launcher));
        assertFalse(lines("PlayerLogout", "|s1|").isEmpty());
        // Raising the same process back to the foreground should produce a PlayerLogin.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        activityManager.setProcesses(java.util.Arrays.asList(process, launcher));
        assertFalse(lines("PlayerLogin", "|s1|").isEmpty());
        // SkynetCache is process-wide, so the user id is cleared to keep it from leaking into
        // later tests.
        SkynetCache.get().put("userid", null);
    }
}
