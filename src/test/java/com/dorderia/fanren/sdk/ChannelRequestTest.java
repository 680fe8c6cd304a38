/*
 * Checks how SdkNative requests other than charges reach the channel and the UI under Robolectric:
 * the exit dialog and its two buttons, the immediate exit, role updates, calls that must do
 * nothing, toasts and dialogs, and the text and boolean queries. Each test builds a fresh Channel
 * and stops it afterwards. The exit tests share askExit, which opens the dialog and swaps the exit
 * notifier for one that adds to the exits list, so a release is counted instead of acted on.
 */
package com.dorderia.fanren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.ExitNotifier;
import com.shouyou.frxxz.bs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/** Exit, role update, float view, toast and dialog, queries. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRequestTest {
    Channel ch;
    /**
     * Gets one entry per successful exit from the notifier set in askExit; JUnit builds a new
     * instance for each test method, so the list starts empty each time.
     */
    final List<String> exits = new ArrayList<>();

    @Before
    public void start() {
        ch = new Channel();
    }

    @After
    public void stop() {
        ch.stop();
    }

    private AlertDialog askExit() {
        SdkNative.doRequestVoid("reqExitGame", "");
        Channel.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // the plugin's exit notifier ends the process: record the call instead of making it
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                exits.add("exit");
            }

            public void onFailed(String code, String msg) {
            }
        });
        // Returned only once the notifier is in place, so a button the caller presses reaches the
        // recording notifier.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void exitDialogConfirmReleases() {
        AlertDialog dialog = askExit();
        assertEquals(ch.activity.getString(R.string.afgame_exit_game_title), shadowOf(dialog).getTitle().toString());
        // Confirming must call the notifier and send exactly one onExitGame to the engine.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Channel.await(() -> !exits.isEmpty());
        assertEquals(1, Channel.engine("onExitGame").size());
    }

    /** Stops the process exit at System.exit by refusing it (Java 17 still allows a SecurityManager). */
    private static SecurityManager refuseExit() {
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty, so installing this manager and every other check pass;
        // only checkExit refuses.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        return before;
    }

    @Test
    public void exitNowReleasesThenExits() {
        // The dialog is closed without an answer; askExit is called here only to install the
        // recording notifier.
        askExit().dismiss();
        SecurityManager before = refuseExit();
        try {
            // doExitGame must record the exit through the notifier and then call System.exit(0),
            // which the refusing manager turns into SecurityException "exit 0"; fail runs if no
            // exit is tried.
            SdkNative.doRequestVoid("doExitGame", "");
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The earlier manager is put back whatever happened, so the refusal does not carry
            // into later tests.
            System.setSecurityManager(before);
        }
        assertEquals(1, exits.size());
    }

    @Test
    public void exitDialogCancelDoesNothing() {
        AlertDialog dialog = askExit();
        // After Cancel and a pause, neither the notifier nor the engine has been called.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Channel.pause(300);
        assertTrue(exits.isEmpty());
        assertTrue(Channel.engine("onExitGame").isEmpty());
    }

    @Test
    public void roleUpdateGoesToChannelByDataType() {
        // dataType 0 is passed to the channel and logged as role r9@s2. dataType 2 and text that
        // is not JSON are not logged and must not throw.
        SdkNative.doRequestVoid("updateRole", "{\"roleId\":\"r9\",\"serverId\":\"s2\",\"dataType\":\"0\"}");
        assertTrue(Channel.logged("QuickSDK.landie", "role r9@s2"));
        SdkNative.doRequestVoid("updateRole", "{\"roleId\":\"r8\",\"serverId\":\"s2\",\"dataType\":\"2\"}");
        SdkNative.doRequestVoid("updateRole", "not json");
        assertFalse(Channel.logged("QuickSDK.landie", "role r8"));
    }

    @Test
    public void floatViewAndNoOpsEndQuietly() {
        SdkNative.doRequestVoid("showFloatView", "");
        SdkNative.doRequestVoid("hideFloatView", "");
        // Activity resume and pause are called directly; together with the requests below they
        // must open no dialog and show no toast.
        quickActivity.instance().onResume();
        quickActivity.instance().onPause2();
        for (String name : new String[]{"showUserSetting", "showLeDouGsdBBs", "enterLeDouAccountSetting", "unknown"})
            SdkNative.doRequestVoid(name, "x");
        // An empty image array and empty strings must end quietly as well.
        SdkNative.shareImage("[]", "msg", "", "", new byte[0], "");
        Channel.pause(300);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void toastAndDialog() {
        SdkNative.doRequestVoid("showToast", "hello");
        // pause(0) lets queued UI work run before the toast text is read.
        Channel.pause(0);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        SdkNative.doRequestVoid("canNotGoBack", "");
        Channel.pause(0);
        assertEquals(ch.activity.getString(R.string.afgame_game_cannot_goback), ShadowToast.getTextOfLatestToast());
        SdkNative.doRequestVoid("showOKDialog", "notice");
        Channel.pause(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("notice", shadowOf(dialog).getMessage().toString());
        // The OK dialog cannot be cancelled, so only its button closes it.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void queriesAndChecks() {
        assertEquals("quick", SdkNative.doRequest("account_title", ""));
        // charge_any_limit answers as text, and an unknown name gives an empty string, not null.
        assertEquals("20000", SdkNative.doRequest("charge_any_limit", ""));
        assertEquals("", SdkNative.doRequest("unknown", ""));
        assertEquals(String.valueOf(ch.activity.getResources().getDisplayMetrics().widthPixels), SdkNative.doRequest("screenwidth", ""));
        assertFalse(SdkNative.doRequest("networkclassname", "").isEmpty());
        assertTrue(SdkNative.check("enableChargeAny", ""));
        // The argument has spaces on both sides and still matches.
        assertTrue(SdkNative.check("isChannel", " channel_quick "));
        assertFalse(SdkNative.check("needAccountButton", ""));
        assertFalse(SdkNative.check("unknown", ""));
    }
}
