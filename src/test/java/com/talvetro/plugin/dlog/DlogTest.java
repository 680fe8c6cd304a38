package com.talvetro.plugin.dlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.error.DefaultExceptionHandler;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.RequestVo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.CollectorRoutes;
import stubs.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class DlogTest {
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
        CollectorRoutes.unavailable = false;
        server.stop();
    }

    private void start() {
        CalbeDexV2API.initApi(app, "g1", "key1", "ch1", "dev1", "4.0");
    }

    private static RequestVo player(String uid) {
        RequestVo vo = new RequestVo();
        vo.setvUsersid(uid);
        vo.setvOpenId("open-" + uid);
        vo.setvGameId("g1");
        return vo;
    }

    /** Record lines of the event that contain text, waiting until at least one has come. */
    private List<String> lines(String event, String text) throws InterruptedException {
        return lines(event, text, 100);
    }

    private List<String> lines(String event, String text, int tries) throws InterruptedException {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tries && out.isEmpty(); i++) {
            if (tries > 1) Thread.sleep(100);
            for (PlatformServer.Request r : server.received(PATH))
                for (String line : r.body.split("\n"))
                    if (line.startsWith(event + "|") && line.contains(text)) out.add(line);
        }
        return out;
    }

    private long rows() {
        File file = app.getDatabasePath("skynetreport.db");
        if (!file.exists()) return 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "report_data_table");
        } catch (android.database.sqlite.SQLiteException notYetCreated) {
            return -1;
        } finally {
            db.close();
        }
    }

    private void waitRows(long n) throws InterruptedException {
        for (int i = 0; i < 100 && rows() != n; i++) Thread.sleep(100);
        assertEquals(n, rows());
    }

    private void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSendsDeviceStart() throws Exception {
        start();
        String line = lines("DeviceStart", "|key1|").get(0);
        assertTrue(line, line.contains("|g1|ch1|1.0|"));
        assertTrue(line, line.contains("|4.0|"));
        assertTrue(line, line.contains("|1|dev1|"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultExceptionHandler);
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
        assertEquals("gzip", server.received(PATH).get(0).headers.get("Content-encoding").get(0));
    }

    @Test
    public void playerRecordsReachCollector() throws Exception {
        start();
        CalbeDexV2API.PlayerLogin(player("u1"));
        CalbeDexV2API.PlayerLogout(player("u1"));
        CalbeDexV2API.PlayerRegister(player("u1"));
        assertEquals(1, lines("PlayerLogin", "|u1|").size());
        assertEquals(1, lines("PlayerRegister", "|u1|").size());
        String logout = lines("PlayerLogout", "|u1|").get(0);
        assertTrue(logout, logout.contains("|open-u1|"));
        assertTrue(logout, logout.matches(".*\\|\\d+$"));
    }

    @Test
    public void recordMissingRequiredFieldIsNotSent() throws Exception {
        start();
        RequestVo ghost = player("");
        ghost.setvOpenId("ghost");
        CalbeDexV2API.PlayerLogin(ghost);
        CalbeDexV2API.PlayerRegister(player("u2"));
        assertEquals(1, lines("PlayerRegister", "|u2|").size());
        assertTrue(lines("PlayerLogin", "ghost", 1).isEmpty());
    }

    @Test
    public void customEventAndMutableFlow() throws Exception {
        start();
        CustomEventVo vo = new CustomEventVo();
        vo.setEventId("event_id_custom");
        vo.setEventParam("url_suffix");
        vo.setEventParamValue("alias");
        vo.setExtStr1("alias");
        CalbeDexV2API.CustomEventFlow(vo);
        String line = lines("CustomEvent", "event_id_custom").get(0);
        assertTrue(line, line.contains("|alias|"));
        assertTrue(line, line.contains("|event_id_custom|url_suffix|alias|"));

        Map<String, Object> content = new LinkedHashMap<>();
        content.put("role", "hero");
        content.put("level", 7);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("KEY", content);
        CalbeDexV2API.MutableFlow(info);
        assertTrue(lines("MutableFlow", "|key1|").get(0).endsWith("|hero|7"));
    }

    @Test
    public void failedUploadIsStoredAndResentWhenOnline() throws Exception {
        CollectorRoutes.unavailable = true;
        start();
        waitRows(1);
        CollectorRoutes.unavailable = false;
        connectivityChanged();
        waitRows(0);
        PlatformServer.Request resent = server.received(PATH).get(server.received(PATH).size() - 1);
        assertNull(resent.headers.get("Content-encoding"));
        assertTrue(resent.body, resent.body.startsWith("DeviceStart|"));
    }

    @Test
    public void storedRowIsDroppedAfterTwentyFailedTries() throws Exception {
        CollectorRoutes.unavailable = true;
        start();
        waitRows(1);
        int before = server.received(PATH).size();
        for (int round = 0; round < 30 && rows() > 0; round++) {
            int sent = server.received(PATH).size();
            connectivityChanged();
            for (int i = 0; i < 50 && server.received(PATH).size() == sent; i++) Thread.sleep(50);
            Thread.sleep(150);
        }
        assertEquals(0, rows());
        assertEquals(22, server.received(PATH).size() - before);
    }

    @Test
    public void uncaughtExceptionSendsCrashRecordThenChains() throws Exception {
        start();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof DefaultExceptionHandler);
        final List<Throwable> chained = new ArrayList<>();
        Field prev = DefaultExceptionHandler.class.getDeclaredField("mPrevHandler");
        prev.setAccessible(true);
        // stands for the platform's own handler, which Android always installs
        prev.set(null, (Thread.UncaughtExceptionHandler) (t, e) -> chained.add(e));
        final RuntimeException boom = new IllegalStateException("boom" + "x".repeat(600));
        Thread t = new Thread(() -> {
            throw boom;
        });
        t.start();
        t.join();
        String line = lines("Crash", "boomxxx").get(0);
        assertEquals(500, line.substring(line.indexOf("boomxxx")).length());
        assertEquals(1, chained.size());
        assertSame(boom, chained.get(0));
    }
}
