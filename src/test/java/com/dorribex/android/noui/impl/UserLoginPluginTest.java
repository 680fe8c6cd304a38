/*
 * Tests the no-UI login plugin end to end against a PlatformServer shared by the whole class:
 * account, guest, background device, stored-account, register, social and auto logins, plus the
 * API proxy, logout and small queries. Before each test, start clears the static singletons and
 * third-party init flags, loads every plugin again and fetches user_login, so in-memory state from
 * one test does not reach the next. Server-side users and request counts do persist, so tests
 * compare counts with a value read first. Plugin calls answer through a PluginResultHandler, and
 * await turns that into a returned result by idling the main looper until the answer arrives.
 */
package com.dorribex.android.noui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dorribex.android.noui.bean.Account;
import com.dorribex.android.noui.bean.LedouAccounts;
import com.dorribex.android.noui.storage.AccountStore;
import com.dorribex.android.noui.storage.GuestManager;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class UserLoginPluginTest {
    /**
     * Started once in startServer and stopped in stopServer, so users registered by one test stay
     * on it for the others.
     */
    private static PlatformServer server;
    private Application app;
    private Activity activity;
    private UserLoginPlugin plugin;

    @BeforeClass
    public static void startServer() {
        server = PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A fresh app start: the SDK singletons made again, plugins loaded as Skynet.initialize does. */
    @Before
    public void start() throws Exception {
        // For each listed class, every static field whose type is that class itself is set to
        // null, dropping the instance kept by the previous test.
        for (Class<?> c : new Class<?>[] { PluginManager.class, UserLoginPlugin.class, AccountStore.class, GuestManager.class })
            for (Field f : c.getDeclaredFields())
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
        // The qq, weixin and sina init flags are static, so they are reset here for socialLogin to
        // start uninitialized.
        UserLoginPlugin.qqOpenInit = UserLoginPlugin.weixinInit = UserLoginPlugin.sinaInit = false;
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before loadAllPlugins, so the plugins load with this activity and the server URL.
        SkynetCache.get(app).setCurrentActivity(activity);
        SkynetConfig.SKYNET_FEED_URL = server.url();
        PluginManager.getDefault(app).loadAllPlugins();
        plugin = (UserLoginPlugin) PluginManager.getDefault(null).findPlugin("user_login");
    }

    /**
     * Waits up to 10 seconds without failing, idling the main looper every 10 ms and once more at
     * the end; callers check the result themselves.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PluginResult await(Consumer<PluginResultHandler> call) throws InterruptedException {
        AtomicReference<PluginResult> got = new AtomicReference<>();
        // got::set is the handler, so whatever result the call delivers is kept for the wait.
        call.accept(got::set);
        waitFor(() -> got.get() != null);
        assertNotNull("no answer", got.get());
        return got.get();
    }

    private PluginResult login(HashMap<String, Object> form) throws InterruptedException {
        return await(h -> plugin.post("login", form, h));
    }

    /**
     * Builds a map from alternating keys and values: form("type", 2, "username", "alice") gives
     * {type=2, username=alice}. An odd number of arguments throws ArrayIndexOutOfBoundsException.
     */
    private static HashMap<String, Object> form(Object... kv) {
        HashMap<String, Object> form = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) form.put((String) kv[i], kv[i + 1]);
        return form;
    }

    /**
     * r.toString is the failure message, so a failed login shows its whole result.
     */
    private static void assertLoggedIn(PluginResult r) throws Exception {
        assertEquals(r.toString(), PluginResult.Status.OK, r.getStatus());
        JSONObject json = new JSONObject(r.getMessage());
        assertTrue(json.getString("open_id").startsWith("op"));
        assertTrue(json.getString("session_id").length() > 0);
        assertTrue(json.has("game_id"));
    }

    /** Makes a user on the server, as another device would. */
    private static void serverUser(String name, String password) throws Exception {
        // Registers directly with the server's noui/register over HTTP, bypassing the plugin, so
        // its account store is not touched.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "noui/register").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("username=" + name + "&password=" + password).getBytes());
        }
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Counts ApiClient log lines that mention the path, so attempts that never reached the server
     * are counted too.
     */
    private static int attempts(String path) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if ("ApiClient".equals(item.tag) && item.msg.contains(path)) n++;
        return n;
    }

    @Test
    public void accountLoginGivesIdsAndWrongPasswordTheServerMessage() throws Exception {
        serverUser("alice", "pw1");
        // A wrong password gives ERROR with the server's message unmatched_username_pwd unchanged.
        PluginResult bad = login(form("type", 2, "username", "alice", "password", "nope"));
        assertEquals(PluginResult.Status.ERROR, bad.getStatus());
        assertEquals("unmatched_username_pwd", bad.getMessage());

        PluginResult ok = login(form("type", 2, "username", "alice", "password", "pw1"));
        assertLoggedIn(ok);
        String pid = (String) plugin.getExtendValue("PID");
        // The ids follow the player id: open_id is op plus PID, GAME_UID is g plus PID, and the
        // push plugin binds the PID.
        assertEquals("op" + pid, new JSONObject(ok.getMessage()).getString("open_id"));
        assertEquals("op" + pid, plugin.getExtendValue("OPEN_ID"));
        assertEquals("alice", plugin.getExtendValue("NICK_NAME"));
        assertEquals("g" + pid, plugin.getExtendValue("GAME_UID"));
        boolean pushed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushPlugin"))
            pushed |= item.msg.equals("bindUidAndUdid " + pid);
        assertTrue(pushed);
    }

    @Test
    public void guestLoginKeepsItsTokensAndIsReusedByAutoLogin() throws Exception {
        // Method references fit the Consumer<PluginResultHandler> that await takes.
        PluginResult first = await(plugin::guestLogin);
        assertLoggedIn(first);
        PluginResult second = login(form("type", 4));
        assertLoggedIn(second);
        PluginResult auto = await(plugin::autoLogin);
        assertLoggedIn(auto);
        // There are three logins but only one guest_login request, because the type 4 login and
        // autoLogin reuse the stored guest tokens.
        assertEquals(1, server.received("account/guest_login").size());
        assertEquals(new JSONObject(first.getMessage()).get("open_id"), new JSONObject(auto.getMessage()).get("open_id"));
        assertEquals("guest", PreferenceUtils.getString("login_type"));
    }

    @Test
    public void backgroundLoginRetriesWithBackoffAndAtOnceOnConnectivity() throws Exception {
        int before = server.received("account/device_user").size();
        // An address with no server behind it makes each device_user attempt fail.
        SkynetConfig.SKYNET_FEED_URL = "http://127.0.0.1:1/";
        AtomicReference<PluginResult> got = new AtomicReference<>();
        plugin.post("login", form("type", 1), got::set);
        waitFor(() -> attempts("account/device_user") == 1);
        Thread.sleep(100);
        // Moving the looper clock: after 59 seconds there is still one attempt, and at 60 the
        // second. The next 119 seconds bring no third, so the wait after the second failure is
        // longer than the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(1, attempts("account/device_user"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> attempts("account/device_user") == 2);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertEquals(2, attempts("account/device_user"));

        SkynetConfig.SKYNET_FEED_URL = server.url();
        // A connectivity broadcast retries at once, now against the real server. Only this try
        // reaches it, hence before plus one.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> got.get() != null);
        assertLoggedIn(got.get());
        assertEquals(before + 1, server.received("account/device_user").size());
    }

    @Test
    public void storedAccountLogsInWithItsTokenOrOAuthRecord() throws Exception {
        serverUser("carol", "pw3");
        assertLoggedIn(login(form("type", 2, "username", "carol", "password", "pw3")));
        // A type 3 login by stored token must not send another account/login.
        int passwordLogins = server.received("account/login").size();
        assertLoggedIn(login(form("type", 3, "username", "carol")));
        assertEquals(passwordLogins, server.received("account/login").size());
        assertEquals("carol", plugin.getExtendValue("NICK_NAME"));

        // An OAuth record saved straight into the store; logging in with it gives the nickname
        // appkey_openid, here app9_o77.
        LedouAccounts oauth = new LedouAccounts();
        oauth.username = "dave";
        oauth.appkey = "app9";
        oauth.openid = "o77";
        oauth.token = "t77";
        AccountStore.getInstance().saveAccount(oauth);
        assertLoggedIn(login(form("type", 3, "username", "dave")));
        assertEquals("app9_o77", plugin.getExtendValue("NICK_NAME"));

        // A name with no stored record gives ERROR.
        assertEquals(PluginResult.Status.ERROR, login(form("type", 3, "username", "nobody")).getStatus());
    }

    @Test
    public void registerLogsInAsTheNewAccount() throws Exception {
        // Values here are strings: type "1" and verify_code "0000".
        HashMap<String, Object> form = form("username", "erin", "password", "pw5", "type", "1", "verify_code", "0000");
        assertLoggedIn(await(h -> plugin.post("register", form, h)));
        assertEquals("erin", plugin.getExtendValue("NICK_NAME"));
        boolean recorded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DlogPlugin"))
            recorded |= item.msg.equals("PlayerRegister");
        assertTrue(recorded);
        // Registering the same name again answers username_exists.
        PluginResult again = await(h -> plugin.post("register", form("username", "erin", "password", "x"), h));
        assertEquals("username_exists", again.getMessage());
    }

    @Test
    public void autoLoginFollowsTheStoredSocialPlatform() throws Exception {
        // With nothing stored yet, autoLogin errors with local token is null.
        PluginResult none = await(plugin::autoLogin);
        assertEquals(PluginResult.Status.ERROR, none.getStatus());
        assertEquals("local token is null", none.getMessage());

        // After socialInit, type 10 is stored as weixin and 9 as qq, and autoLogin then logs in
        // with the same open_id.
        plugin.socialInit(activity, form("appid", "1"));
        for (int type : new int[] { 10, 9 }) {
            PluginResult social = await(h -> plugin.socialLogin(activity, type, new HashMap<>(), h));
            assertLoggedIn(social);
            assertEquals(type == 9 ? "qq" : "weixin", PreferenceUtils.getString("login_type"));
            PluginResult auto = await(plugin::autoLogin);
            assertLoggedIn(auto);
            assertEquals(new JSONObject(social.getMessage()).get("open_id"), new JSONObject(auto.getMessage()).get("open_id"));
        }
    }

    @Test
    public void socialLoginThroughTheSdkOrSdkinitFail() throws Exception {
        // Without socialInit, the social login fails with the init-failure message.
        PluginResult fail = await(h -> plugin.socialLogin(activity, 10, new HashMap<>(), h));
        assertEquals(PluginResult.Status.ERROR, fail.getStatus());
        assertEquals("第三方登录初始化失败", fail.getMessage());

        plugin.socialInit(activity, form("appid", "2"));
        // login_type is set to guest before a type 11 login; afterwards autoLogin still finds no
        // local token.
        PreferenceUtils.putString("login_type", "guest");
        assertLoggedIn(await(h -> plugin.socialLogin(activity, 11, new HashMap<>(), h)));
        assertTrue(((String) plugin.getExtendValue("NICK_NAME")).startsWith("sina_sina"));
        PluginResult auto = await(plugin::autoLogin);
        assertEquals(PluginResult.Status.ERROR, auto.getStatus());
        assertEquals("local token is null", auto.getMessage());
    }

    @Test
    public void apiProxyAddsDeviceFieldsAndAnswersOkOrError() throws Exception {
        serverUser("frank", "pw6");
        assertLoggedIn(login(form("type", 2, "username", "frank", "password", "pw6")));
        // The cached open_id and platform go out through the proxy, and the answer echoes them
        // with the player id.
        SkynetCache.get().put("open_id", "wx1");
        SkynetCache.get().put("platform", "weixin");
        PluginResult bind = await(h -> plugin.post("accounts/accountBind", form("note", "a"), h));
        assertEquals(PluginResult.Status.OK, bind.getStatus());
        JSONObject result = new JSONObject(bind.getMessage()).getJSONObject("result");
        assertEquals(plugin.getExtendValue("PID"), result.getString("player_id"));
        assertEquals("wx1", result.getString("open_id"));
        PlatformServer.Request sent = server.received("accounts/accountBind").get(0);
        // The proxy adds the device fields and sign_version 0 to the caller's note.
        for (String key : new String[] { "udid", "nudid", "device_identifier", "note" })
            assertNotNull(key, sent.param(key));
        assertEquals("0", sent.param("sign_version"));

        // An action the server does not have answers ERROR.
        assertEquals(PluginResult.Status.ERROR, await(h -> plugin.get("no/such/action", form(), h)).getStatus());
    }

    @Test
    public void logoutResetsAndLoginDirectlyNeedsAStoredToken() throws Exception {
        serverUser("gina", "pw7");
        assertLoggedIn(login(form("type", 2, "username", "gina", "password", "pw7")));
        // The token and secret come from the cache after the password login.
        String token = (String) SkynetCache.get().get("access_token");
        String secret = (String) SkynetCache.get().get("token_secret");
        assertLoggedIn(await(h -> plugin.requestUserInfo(token, secret, h)));

        AtomicReference<Object> direct = new AtomicReference<>();
        UserLoginPlugin.AccountCallback cb = new UserLoginPlugin.AccountCallback() {
            public void onAccountRetrieved(Account acc) { direct.set(acc); }
            public void onAccountError(ServerError error) { direct.set(error); }
        };
        // loginDirectly answers through AccountCallback instead of a PluginResult.
        plugin.loginDirectly(cb, 0);
        waitFor(() -> direct.get() != null);
        assertEquals("gina", ((Account) direct.get()).player.nickname);

        assertEquals(PluginResult.Status.OK, await(plugin::ledouNoUiAccountLogout).getStatus());
        direct.set(null);
        // The error is read without a wait, so after logout this answer must arrive before
        // loginDirectly returns.
        plugin.loginDirectly(cb, 0);
        assertEquals("用户名或密码错误", ((ServerError) direct.get()).err_detail);
        // The old token no longer answers user info.
        assertEquals(PluginResult.Status.ERROR, await(h -> plugin.requestUserInfo(token, secret, h)).getStatus());
    }

    @Test
    public void verifyCodeGameUidAccountListAndExtendValues() throws Exception {
        PluginResult code = await(plugin::getVerifyCode);
        // The verify code is four characters long, and checkGameUid maps 123 to g123.
        assertEquals(4, new JSONObject(code.getMessage()).getJSONObject("result").getString("verify_code").length());
        PluginResult uid = await(h -> plugin.checkGameUid("123", h));
        assertEquals("g123", new JSONObject(uid.getMessage()).getJSONObject("result").getString("player_id"));

        serverUser("hank", "pw8");
        assertLoggedIn(login(form("type", 2, "username", "hank", "password", "pw8")));
        assertTrue(plugin.getAccountList().contains("hank"));
        // After a login, the last-login values match the current player.
        assertEquals(plugin.getExtendValue("PID"), plugin.getExtendValue("LAST_LOGIN_USER_ID"));
        assertEquals("hank", plugin.getExtendValue("LAST_LOGIN_NICK_NAME"));
        assertEquals(plugin.getAccount().game.id, plugin.getExtendValue("GID"));
    }
}
