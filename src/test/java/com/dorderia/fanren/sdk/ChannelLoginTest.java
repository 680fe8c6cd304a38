/*
 * Runs channel login flows through SdkNative the way the engine does. Each test starts on a fresh
 * Channel, which brings up the game's SDK layer against a local PlatformServer. Results are
 * checked against the engine's "SandBox" log lines, the requests the server received and
 * quickActivity state. The tests cover a full login, cancel then retry, a login made before
 * channel init ends, a failed login, logout, account change, a login while already signed in, and
 * the profile report. Several tests pause 2100 ms of wall time because repeated login calls within
 * a short window are held back.
 */
package com.dorderia.fanren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornero.android.joint.JointManager;
import com.s1.lib.internal.SkynetCache;
import com.shunwang.bluestack.open.BSGameSDK;
import com.talvetro.psdk.PSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.PlatformServer;

/** Channel login, cancel/failure, logout, account change, login data report. */
@RunWith(RobolectricTestRunner.class)
public class ChannelLoginTest {
    Channel ch;

    @Before
    public void start() {
        ch = new Channel();
    }

    @After
    public void stop() {
        // Stops the server and clears the cached activity so later plugins don't hold it.
        ch.stop();
    }

    @Test
    public void loginReachesEngine() {
        String openId = ch.login();
        PlatformServer.Request oauth = ch.server.received("sns/quicksdkLogin").get(0);
        // The channel user id sent in the login request starts with "bs".
        assertTrue(oauth.param("uid").startsWith("bs"));
        assertEquals(1, ch.server.received("account/openid_sessionid").size());
        assertTrue(Channel.engine("setLoginInfo").get(0).contains("quick:" + openId));
        assertTrue(Channel.engine("onLogin").get(0).contains(openId));
        // The engine's user id is the player_id the game sent in its session request.
        assertEquals(ch.server.received("account/openid_sessionid").get(0).param("player_id"), SdkNative.doRequest("userid", ""));
        assertTrue(SdkNative.check("needGameCenterButton", ""));
        assertNotNull(SkynetCache.get().getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("tk", null));
    }

    @Test
    public void cancelledLoginTriesAgain() {
        // Status -21 makes the channel report a user cancel.
        BSGameSDK.setLoginStatus(-21);
        SdkNative.Login();
        Channel.await(() -> Channel.logged(quickActivity.TAG, "USER_CANCEL"));
        BSGameSDK.setLoginStatus(0);
        SdkNative.doRequestVoid("loginTryAgain", "");
        // A retry 300 ms after the cancel does not reach the engine; one made 2100 ms later does.
        Channel.pause(300);
        assertTrue(Channel.engine("onLogin").isEmpty());
        Channel.pause(2100);
        SdkNative.doRequestVoid("loginTryAgain", "");
        Channel.await(() -> !Channel.engine("onLogin").isEmpty());
    }

    @Test
    public void loginBeforeChannelInitShowsOnceInitEnds() {
        // the channel init has not answered yet, as at a start
        ReflectionHelpers.setField(JointManager.getInstance(), "initFinished", false);
        SdkNative.Login();
        Channel.pause(300);
        assertTrue(Channel.engine("onLogin").isEmpty());
        // Setting the init listener finishes the channel init here; the login held since before
        // then reaches the engine.
        JointManager.getInstance().setInitListener(null);
        Channel.await(() -> !Channel.engine("onLogin").isEmpty());
    }

    @Test
    public void failedLoginIsError() {
        // Status -1 is logged as a user error; the login stays pending and the engine hears
        // nothing.
        BSGameSDK.setLoginStatus(-1);
        SdkNative.Login();
        Channel.await(() -> Channel.logged(quickActivity.TAG, "USER_ERROR"));
        assertTrue(quickActivity.instance().loginPending);
        assertTrue(Channel.engine("onLogin").isEmpty());
    }

    @Test
    public void logoutReachesEngine() {
        ch.login();
        quickActivity.instance().logout();
        Channel.await(() -> !Channel.engine("onLogout").isEmpty());
        // After logout the open id reads back empty.
        assertEquals("", SdkNative.doRequest("openid", ""));
    }

    @Test
    public void changeAccountLogsOutAndIn() {
        ch.login();
        // Waits out the window after the first login so the next call is not held back.
        Channel.pause(2100);
        SdkNative.doRequestVoid("changeAccount", "");
        Channel.await(() -> Channel.engine("onLogin").size() == 2);
        // An account change makes one logout and one new login.
        assertEquals(1, Channel.engine("onLogout").size());
    }

    @Test
    public void loginWhileLoggedInIsPendingSwitch() {
        ch.login();
        Channel.pause(2100);
        // Logging in while already signed in logs out and marks a switch as pending.
        SdkNative.Login();
        Channel.await(() -> !Channel.engine("onLogout").isEmpty());
        assertTrue(SdkNative.check("issdkswitchaccount", ""));
        assertEquals(1, Channel.engine("onLogin").size());
        SdkNative.doRequestVoid("trysdkswitchaccount", "");
        // The switch completes within the call, so the count is asserted without awaiting.
        assertEquals(2, Channel.engine("onLogin").size());
        assertTrue(Channel.engine("onLogin").get(1).contains(SdkNative.doRequest("openid", "")));
    }

    @Test
    public void loginReportsProfile() {
        // Profile values set before login are posted to the server, "p" carrying the first.
        PSDK.setProfile("p-data", "m-data");
        ch.login();
        Channel.await(() -> !ch.server.received("account/collect_profile").isEmpty());
        assertEquals("p-data", ch.server.received("account/collect_profile").get(0).param("p"));
    }
}
