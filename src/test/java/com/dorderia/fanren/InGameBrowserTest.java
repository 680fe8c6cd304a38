/*
 * Exercises the in-app browser activity under Robolectric against a local PlatformServer: loading
 * a page with a progress dialog, load errors shown in a per-language dialog that ends the
 * activity, a joystick-driven cursor, hiding the cursor when the soft keyboard shrinks the
 * display, and background threads that fetch news into shared preferences. Each test opens the
 * activity through an Intent carrying the server's page URL, then calls the WebViewClient
 * callbacks or idles the main looper by hand. Teardown clears the static running flag and ends the
 * app's threads before stopping the server.
 */
package com.dorderia.fanren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;

import stubs.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class InGameBrowserTest {
    private PlatformServer server;
    /**
     * The server's "page" path; tests compare the WebView's last loaded URL against it.
     */
    private String page;

    @Before
    public void setUp() {
        server = PlatformServer.start();
        page = server.url() + "page";
    }

    @After
    public void tearDown() throws InterruptedException {
        // Cleared first so the join below both interrupts and waits on each app thread; with the
        // flag still true it would only interrupt.
        InGameBrowser.gIsRunning = false;
        // Thread.class matches every live thread, and the package-name check in join() narrows
        // that to the app's own threads.
        join(Thread.class, true);
        // Stopped last, once the app's threads have been joined.
        server.stop();
    }

    /** Joins (or only interrupts, which wakes a sleeping one) the browser's live threads of a type. */
    private static void join(Class<?> type, boolean interrupt) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The runtime class must be in the app package, so Robolectric and JUnit threads are
            // skipped even when the type is Thread itself.
            if (type.isInstance(t) && t.getClass().getName().startsWith("com.dorderia.fanren.")) {
                if (interrupt) t.interrupt();
                // With interrupt false every match is joined; with interrupt true it is joined
                // only once the running flag is off. Each join waits at most 5000 ms.
                if (!interrupt || !InGameBrowser.gIsRunning) t.join(5000);
            }
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 polls with 10 ms sleeps, about 3 s, idling the main looper each time so work
        // posted by background threads runs; the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Intent intent() {
        // Tests add further extras on top of this base intent.
        return new Intent(RuntimeEnvironment.getApplication(), InGameBrowser.class).putExtra("url", page);
    }

    private static InGameBrowser open(Intent intent) {
        // setup() drives create, start, resume and visible, so the views exist and are laid out
        // before the test reads them.
        return Robolectric.buildActivity(InGameBrowser.class, intent).setup().get();
    }

    private static SharedPreferences news() {
        // The file the news fetch threads write to; tests read its keys "latest", "older" and
        // "lastId".
        return RuntimeEnvironment.getApplication().getSharedPreferences("news", Context.MODE_PRIVATE);
    }

    @Test
    public void opensPageFullScreenWithProgressWhileLoading() {
        InGameBrowser b = open(intent());
        assertEquals(page, shadowOf(b.webView).getLastLoadedUrl());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, b.webView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, b.webView.getLayoutParams().height);

        WebViewClient client = shadowOf(b.webView).getWebViewClient();
        // The callbacks are invoked by hand since Robolectric's WebView loads nothing; idling lets
        // the posted dialog show.
        client.onPageStarted(b.webView, page, null);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.ProgressDialog progress = b.progressDialog;
        assertTrue(progress.isShowing());

        // The local reference keeps the dialog so the test can check it was dismissed after the
        // field is set to null.
        client.onPageFinished(b.webView, page);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertNull(b.progressDialog);
    }

    @Test
    public void loadErrorShowsDialogInLanguageAndButtonExits() {
        // Language index 2 selects the English message and button text asserted below.
        InGameBrowser b = open(intent().putExtra("languageIndex", 2));
        shadowOf(b.webView).getWebViewClient().onReceivedError(b.webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", page);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.INVISIBLE, b.webView.getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The page could not be loaded. Please check your network.", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The browser still counts as running while the error dialog is up; only the button press
        // ends it.
        assertTrue(InGameBrowser.gIsRunning);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());
        assertFalse(InGameBrowser.gIsRunning);
    }

    @Test
    public void backOnErrorDialogExits() {
        // Language index 0 selects the Chinese message.
        InGameBrowser b = open(intent().putExtra("languageIndex", 0));
        shadowOf(b.webView).getWebViewClient().onReceivedError(b.webView, WebViewClient.ERROR_CONNECT, "refused", page);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网页加载失败，请检查网络。", shadowOf(dialog).getMessage().toString());

        // Back on the dialog finishes the browser just as the OK button does.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());
        assertFalse(InGameBrowser.gIsRunning);
    }

    /**
     * One-pointer ACTION_MOVE from a joystick source with X and Z axes set; the device id argument
     * is 7, matching the device the gamepad test registers.
     */
    private static MotionEvent stick(float x, float z) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].setAxisValue(MotionEvent.AXIS_X, x);
        coords[0].setAxisValue(MotionEvent.AXIS_Z, z);
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, props, coords, 0, 0, 1, 1, 7, 0,
                InputDevice.SOURCE_JOYSTICK, 0);
    }

    @Test
    public void gamepadCursorMovesAndClampsWhileJoystickFound() throws InterruptedException {
        // The gamepad is registered before the activity opens so the browser's polling finds a
        // joystick.
        InputManager im = RuntimeEnvironment.getApplication().getSystemService(InputManager.class);
        shadowOf(im).addInputDevice(new InputDevice.Builder().setId(7).setName("pad")
                .setSources(InputDevice.SOURCE_JOYSTICK | InputDevice.SOURCE_GAMEPAD).build());
        InGameBrowser b = open(intent());
        // The toggle turns visible from a background poll, hence waitFor rather than a single
        // idle.
        waitFor(() -> b.toggleView.getVisibility() == View.VISIBLE);
        float startX = b.cursorView.getX();
        // The cursor starts horizontally centred at maxX / 2.
        assertEquals(b.maxX / 2, startX, 0);

        // The raw X value is stored at once, yet the test expects no cursor movement 100 ms later
        // for a deflection this small.
        b.dispatchGenericMotionEvent(stick(0.2f, 0.05f));
        assertEquals(0.2f, b.axisX1, 0);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(startX, b.cursorView.getX(), 0);

        // Full deflection moves the cursor right until it is clamped at maxX minus half the cursor
        // width; the further 100 ms shows it stays there.
        b.dispatchGenericMotionEvent(stick(1f, 1f));
        float edge = b.maxX - b.cursorView.getWidth() / 2;
        waitFor(() -> b.cursorView.getX() == edge);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(edge, b.cursorView.getX(), 0);

        // Removing device 7 and interrupting ViewPollThread wakes it, so it sees no joystick and
        // hides the toggle; the running flag is still true, so join() does not wait.
        shadowOf(im).removeInputDevice(7);
        join(ViewPollThread.class, true);
        waitFor(() -> b.toggleView.getVisibility() == View.GONE);
    }

    @Test
    public void softKeyboardHidesCursor() {
        InGameBrowser b = open(intent());
        View root = (View) b.webView.getParent();
        int height = root.getHeight();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());

        // E.g. a 1200 px root gives an 800 px display, which the global-layout listener reads as
        // the keyboard being shown.
        display.setHeight(height * 2 / 3);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(b.keyboardShown);
        assertEquals(View.INVISIBLE, b.cursorView.getVisibility());

        // Restoring the full height makes the listener treat the keyboard as hidden and show the
        // cursor again.
        display.setHeight(height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertFalse(b.keyboardShown);
        assertEquals(View.VISIBLE, b.cursorView.getVisibility());
    }

    private Intent newsIntent(String latest) {
        // LAST_ID and LANGUAGE are placeholders the fetch threads fill in; the latest-news path
        // varies per test.
        return intent().putExtra("latestNewsUrlTemplate", server.url() + latest + "?last=LAST_ID")
                .putExtra("olderNewsUrlTemplate", server.url() + "news/older?last=LAST_ID")
                .putExtra("requestTemplate", "lang=LANGUAGE&from=LAST_ID").putExtra("languageIndex", 2);
    }

    @Test
    public void newsFetchStoresAnswerAndMovesLastIndex() throws InterruptedException {
        open(newsIntent("news/latest"));
        // Opening the browser starts the latest-news fetch; join without interrupt waits for it to
        // end.
        join(FetchLatestNewsThread.class, false);
        PlatformServer.Request latest = server.received("news/latest").get(0);
        // The first fetch sends last=0 and lang=2, the intent's language index.
        assertEquals("0", latest.param("last"));
        assertEquals("2", latest.param("lang"));
        assertTrue(news().getString("latest", "").contains("\"News 3\""));
        assertEquals("3", news().getString("lastId", null));

        // The older fetch sends the stored lastId (3) as "from"; the test expects lastId to move
        // down to 1 afterwards.
        new FetchOlderNewsThread().start();
        join(FetchOlderNewsThread.class, false);
        assertEquals("3", server.received("news/older").get(0).param("from"));
        assertTrue(news().getString("older", "").contains("\"id\":2"));
        assertEquals("1", news().getString("lastId", null));
    }

    @Test
    public void missingNewsAnswerStoresNothing() throws InterruptedException {
        open(newsIntent("news/none"));
        join(FetchLatestNewsThread.class, false);
        // The request was made once, yet with no answer nothing is written to the news
        // preferences.
        assertEquals(1, server.received("news/none").size());
        assertTrue(news().getAll().isEmpty());
    }
}
