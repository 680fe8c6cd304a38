/*
 * Robolectric tests of the game shell around the native engine. Each test starts the game through
 * GameTestBase and checks what the engine was told by reading the lines that sandBox() returns.
 * The tests cover start-up order and the logo, path setup, text fields the engine creates, the
 * soft keyboard, touch, key and gamepad input, pause and the wake lock, device figures, the intro
 * video, and shell calls such as browser, orientation and exit. View checks come after idle(), and
 * conditions that come true later are waited for with await or awaitSandBox.
 */
package com.dorderia.fanren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dorderia.fanren.GLUtils.SUtils;
import com.dorderia.fanren.PackageUtils.AndroidUtils;
import com.dorderia.glf.GL2JNIActivity;
import com.dorderia.glf.GL2JNILib;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends GameTestBase {

	/**
	 * The logo counts as shown while any direct child of the shared frame layout is an ImageView;
	 * the children are scanned rather than looked up by id.
	 */
	static boolean hasLogo() {
		for (int i = 0; i < GL2JNIActivity.mFrameLayout.getChildCount(); i++) {
			if (GL2JNIActivity.mFrameLayout.getChildAt(i) instanceof ImageView) return true;
		}
		return false;
	}

	@Test
	public void gameStartLoadsTheEngineAndShowsTheLogo() throws Exception {
		GameActivity a = startGame();
		// Order is checked by comparing first positions: the init() line must come before
		// NativeInit().
		assertTrue(sandBox().indexOf("init()") < sandBox().indexOf("NativeInit()"));
		assertTrue(sandBox().contains("SdkNative.init()"));
		assertTrue(GL2JNIActivity.mFrameLayout.getChildAt(0) instanceof GLSurfaceView);
		// The frame layout must hang directly under the activity's content view.
		assertEquals(a.findViewById(android.R.id.content), GL2JNIActivity.mFrameLayout.getParent());
		// The mask test passes whatever other window flags are set, as long as the fullscreen bit
		// is set.
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(a.getResources().getDisplayMetrics().widthPixels, SUtils.getScreenWidth());

		// With a scale of 100 the percentage equals the raw level, so a sticky broadcast of 40
		// must show up in AndroidUtils as 40 after idle().
		a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
		idle();
		assertEquals(40, AndroidUtils.batteryLevel);

		// The logo has to appear and then go away without any action from the test; await takes a
		// label and a condition, and the two conditions must come true one after the other.
		await("logo shown", GameActivityTest::hasLogo);
		await("logo removed", () -> !hasLogo());
	}

	@Test
	public void setupPathsCopiesTheVersionAndHandsThePathsToTheEngine() throws Exception {
		GameActivity a = startGame();
		String files = a.getFilesDir().getAbsolutePath(), cache = a.getCacheDir().getAbsolutePath();
		// The engine gets the external game folder, then the app's files directory, then its cache
		// directory, in that order.
		assertTrue(sandBox().contains("setPaths(/sdcard/examplesoft/games/fanren/, " + files + ", " + cache + ")"));
		// version.conf in the files directory holds the version 1.0.0; trim drops any line end.
		assertEquals("1.0.0", new String(Files.readAllBytes(new File(files, "version.conf").toPath())).trim());
		assertTrue(new File(cache).isDirectory());
	}

	@Test
	public void engineTextFields() throws Exception {
		startGame();
		// The call returns the id by which the new field is found in the frame layout, and a new
		// field starts invisible.
		int id = GL2JNILib.cbCreateEditText(200, 40, 10, 20, false);
		idle();
		EditText field = GL2JNIActivity.mFrameLayout.findViewById(id);
		assertEquals(View.INVISIBLE, field.getVisibility());

		GL2JNILib.cbSetEditTextActive(id, 200, 40, 10, 20, true, false);
		// A length limit of 4 cuts the eight-character text to its first four characters, so
		// abcdefgh reads back as abcd.
		GL2JNILib.cbSetEditTextLengthLimit(id, 4);
		GL2JNILib.cbSetEditTextMsg(id, "abcdefgh");
		idle();
		assertEquals(View.VISIBLE, field.getVisibility());
		assertEquals("abcd", GL2JNILib.cbGetEditTextMsg(id));

		// The overlay that catches touches sits just before the field among the layout's children.
		View overlay = GL2JNIActivity.mFrameLayout.getChildAt(GL2JNIActivity.mFrameLayout.indexOfChild(field) - 1);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Touching the overlay ends editing: the text set to xy goes back to abcd, the overlay
		// hides, and the engine gets exactly one soft-keyboard return.
		field.setText("xy");
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("abcd", field.getText().toString());
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		assertEquals(1, sandBox().stream().filter("nativeSoftKeyboardReturn()"::equals).count());

		// Releasing Enter on the field sends a second return, so the count goes from one to two.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(2, sandBox().stream().filter("nativeSoftKeyboardReturn()"::equals).count());

		// After the first field is removed, its id no longer finds a view. The third field must
		// get an id different from the second's, and its y argument of 140 shows up as its top
		// margin.
		int second = GL2JNILib.cbCreateEditText(200, 40, 10, 80, false);
		GL2JNILib.cbRemoveEditText(id);
		int third = GL2JNILib.cbCreateEditText(200, 40, 10, 140, false);
		idle();
		assertNull(GL2JNIActivity.mFrameLayout.findViewById(id));
		assertNotEquals(second, third);
		assertEquals(140, ((RelativeLayout.LayoutParams) GL2JNIActivity.mFrameLayout.findViewById(third).getLayoutParams()).topMargin);
	}

	@Test
	public void engineSoftKeyboard() throws Exception {
		GameActivity a = startGame();
		// The keyboard opens with the text ab followed by a space. Committing cd sends OnKeyUp for
		// each character code, 99 and 100, and the keyboard text becomes ab cd.
		GL2JNIActivity.sShowKeyboard(1, "ab ", 10);
		idle();
		assertEquals(1, GL2JNIActivity.sIsKeyboardVisible());
		a.m_FakeEditTextBox.onCreateInputConnection(new EditorInfo()).commitText("cd", 1);
		assertTrue(sandBox().contains("OnKeyUp(99)") && sandBox().contains("OnKeyUp(100)"));
		assertArrayEquals("ab cd".getBytes(), GL2JNIActivity.sGetKeyboardText());

		// Closing with 0 tells the engine the keyboard closed, clears the keyboard text to null
		// and gives focus back to the GL view at child 0.
		GL2JNIActivity.sShowKeyboard(0, "", 0);
		idle();
		assertEquals(0, GL2JNIActivity.sIsKeyboardVisible());
		assertTrue(sandBox().contains("OnKeyboardClosed()"));
		assertNull(GL2JNIActivity.sGetKeyboardText());
		assertTrue(GL2JNIActivity.mFrameLayout.getChildAt(0).hasFocus());
	}

	@Test
	public void backBeforeTheImeEndsKeyboardEditing() throws Exception {
		GameActivity a = startGame();
		GL2JNIActivity.sShowKeyboard(1, "", 10);
		idle();
		// Back is caught before the input method sees it and closes keyboard editing, just as
		// sShowKeyboard(0) does.
		a.m_FakeEditTextBox.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(0, GL2JNIActivity.sIsKeyboardVisible());
		assertTrue(sandBox().contains("OnKeyboardClosed()"));
	}

	@Test
	public void inputReachesTheEngine() throws Exception {
		GameActivity a = startGame();
		// The default input method set here appears as the second field of each gamepad and stick
		// line.
		Settings.Secure.putString(a.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "ime/.Test");
		GL2JNIActivity.mFrameLayout.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		assertTrue(sandBox().contains("touchEvent(1, 10, 20, 1)"));

		int src = InputDevice.SOURCE_JOYSTICK;
		// The pad reports four joystick axes, X, Y, Z and RZ, each ranging from -1 to 1; the
		// second device further down has only X and Y.
		InputDevice pad = InputDeviceBuilder.newBuilder().setId(7).setName("Pad").setSources(src)
				.addMotionRange(MotionEvent.AXIS_X, src, -1, 1, 0.1f, 0, 0).addMotionRange(MotionEvent.AXIS_Y, src, -1, 1, 0.1f, 0, 0)
				.addMotionRange(MotionEvent.AXIS_Z, src, -1, 1, 0.1f, 0, 0).addMotionRange(MotionEvent.AXIS_RZ, src, -1, 1, 0.1f, 0, 0).build();
		KeyEvent button = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
		shadowOf(button).setDevice(pad);
		// Button A (code 96) reaches the engine both as a gamepad key and as OnKeyDown. Volume up
		// (24) comes with no device, so it is reported as a gamepad key under "no device" and is
		// not passed on as OnKeyDown.
		a.dispatchKeyEvent(button);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(sandBox().contains("GamepadKeyEvent(Pad, ime/.Test, 96, true)"));
		assertTrue(sandBox().contains("OnKeyDown(96)"));
		assertTrue(sandBox().contains("GamepadKeyEvent(no device, ime/.Test, 24, true)"));
		assertFalse(sandBox().contains("OnKeyDown(24)"));

		MotionEvent.PointerCoords old = new MotionEvent.PointerCoords(), pc = new MotionEvent.PointerCoords();
		old.setAxisValue(MotionEvent.AXIS_X, 0.25f);
		old.setAxisValue(MotionEvent.AXIS_Y, 0.75f);
		old.setAxisValue(MotionEvent.AXIS_Z, -0.5f);
		old.setAxisValue(MotionEvent.AXIS_RZ, 0.3f);
		pc.setAxisValue(MotionEvent.AXIS_X, 0.5f);
		pc.setAxisValue(MotionEvent.AXIS_Y, -0.5f);
		pc.setAxisValue(MotionEvent.AXIS_Z, 0.05f);
		pc.setAxisValue(MotionEvent.AXIS_RZ, 1f);
		// The event holds a history sample (old) and a current sample (pc) for device 7. The
		// engine gets the history first, then the current sample, each as stick 0 from X,Y and
		// stick 1 from Z,RZ, printed with three decimals. So 0.250,0.750 and -0.500,0.300 come
		// first, then 0.500,-0.500 and 0.000,1.000, where the Z value of 0.05 reads as 0.000.
		MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {new MotionEvent.PointerProperties()},
				new MotionEvent.PointerCoords[] {old}, 0, 0, 1, 1, 7, 0, src, 0);
		stick.addBatch(1, new MotionEvent.PointerCoords[] {pc}, 0);
		shadowOf(stick).setDevice(pad);
		a.dispatchGenericMotionEvent(stick);
		assertEquals(Arrays.asList("AnalogicStickEvent(Pad, ime/.Test, 0, 0.250, 0.750)", "AnalogicStickEvent(Pad, ime/.Test, 1, -0.500, 0.300)",
				"AnalogicStickEvent(Pad, ime/.Test, 0, 0.500, -0.500)", "AnalogicStickEvent(Pad, ime/.Test, 1, 0.000, 1.000)"),
				sandBox().stream().filter(l -> l.startsWith("AnalogicStickEvent")).collect(Collectors.toList()));

		// Device 8 has no Z or RZ range, so its second stick is reported as 0,0 even though the
		// sample holds a Z of 0.05 and an RZ of 1.
		MotionEvent noRightStick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {new MotionEvent.PointerProperties()},
				new MotionEvent.PointerCoords[] {pc}, 0, 0, 1, 1, 8, 0, src, 0);
		shadowOf(noRightStick).setDevice(InputDeviceBuilder.newBuilder().setId(8).setName("Stick").setSources(src)
				.addMotionRange(MotionEvent.AXIS_X, src, -1, 1, 0.1f, 0, 0).addMotionRange(MotionEvent.AXIS_Y, src, -1, 1, 0.1f, 0, 0).build());
		a.dispatchGenericMotionEvent(noRightStick);
		assertTrue(sandBox().containsAll(Arrays.asList("AnalogicStickEvent(Stick, ime/.Test, 0, 0.500, -0.500)", "AnalogicStickEvent(Stick, ime/.Test, 1, 0.000, 0.000)")));
	}

	@Test
	public void pauseAndResumeRunOnTheGlThreadAndMoveTheWakeLock() throws Exception {
		startGame();
		// The latest wake lock after start is the one pause and resume act on. It must be held
		// after a resume, and a further pause releases it.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		game.pause();
		// awaitSandBox is used instead of a direct contains check, which gives the engine time to
		// record the call.
		awaitSandBox("onPause()");
		game.resume();
		awaitSandBox("onResume()");
		assertTrue(lock.isHeld());
		game.pause();
		// Release is checked right after pause() with no wait, so it has to happen on the calling
		// thread.
		assertFalse(lock.isHeld());
	}

	@Test
	public void homeAfterTheEngineHidesTheFocusedTextFieldPauses() throws Exception {
		// In touch mode a tap focuses the field, and the test needs the field focused before the
		// engine hides it.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		startGame();
		int id = GL2JNILib.cbCreateEditText(200, 40, 10, 20, false);
		GL2JNILib.cbSetEditTextActive(id, 200, 40, 10, 20, true, false);
		idle();
		View field = GL2JNIActivity.mFrameLayout.findViewById(id);
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(field.isFocused());
		// The focused field is hidden, and then a pause must still reach the engine; only the
		// await on onPause() is checked.
		GL2JNILib.cbSetEditTextActive(id, 200, 40, 10, 20, false, false);
		idle();
		game.pause();
		awaitSandBox("onPause()");
	}

	@Test
	public void deviceFiguresForTheEngine() throws Exception {
		ShadowBuild.setModel("SandPhone");
		ShadowBuild.setManufacturer("SandCo");
		// /sdcard is registered with 25600 free blocks. At 4096 bytes per block that is 25600 ×
		// 4096 / 1048576 = 100 MB, the free disk space expected below.
		ShadowStatFs.registerStats("/sdcard", 51200, 25600, 25600);
		GameActivity a = startGame();
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 524288000 bytes of available memory is 500 MB at 1048576 bytes per MB, which is the
		// value JGetFreeRam must return.
		mi.availMem = 524288000L;
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);

		assertEquals(a.getWindowManager().getDefaultDisplay().getWidth(), GL2JNILib.GetWindowWidth());
		assertEquals(a.getWindowManager().getDefaultDisplay().getHeight(), GL2JNILib.GetWindowHeight());
		assertEquals("SandPhone", GL2JNILib.GetDeviceName());
		assertEquals("SandCo", GL2JNILib.GetManufacturer());
		assertEquals(Build.VERSION.RELEASE, GL2JNILib.GetDeviceFirmware());
		assertEquals(25600 * 4096f / 1048576, GL2JNILib.JGetFreeDiskSpace(), 0f);
		assertTrue(GL2JNILib.GetRamInfo()[0] > 0);
		assertEquals(GL2JNILib.GetRamInfo()[0], GL2JNILib.JGetMaxAvailableRam(), 0f);
		assertEquals(500f, GL2JNILib.JGetFreeRam(), 0f);
		// A ./ path is read from the test's working directory, and an absent file gives null.
		assertTrue(new String(GL2JNILib.getResource("./robolectric.properties")).startsWith("sdk="));
		assertNull(GL2JNILib.getResource("./missing.bin"));
	}

	@Test
	public void videoWaitsOutTheLogoThenPlaysFromTheResourcePath() throws Exception {
		GameActivity a = startGame();
		await("logo shown", GameActivityTest::hasLogo);
		// The launch is accepted at once, but the player activity is not started right away; the
		// test waits for it. Request code 200 and the video name travel with the intent.
		assertTrue(GL2JNIActivity.sLaunchVideoPlayer("intro.mp4"));
		assertNull(shadowOf(a).peekNextStartedActivityForResult());
		await("video started", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(200, started.requestCode);
		assertEquals("intro.mp4", started.intent.getStringExtra("video_name"));

		MyVideoView player = Robolectric.buildActivity(MyVideoView.class, started.intent).setup().get();
		ShadowVideoView video = shadowOf(videoOf(player));
		// The player joins the video name to the same external game folder that the engine got as
		// its path.
		assertEquals("/sdcard/examplesoft/games/fanren/intro.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Both the end of playback and a playback error, tested below, finish the player activity.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	static VideoView videoOf(MyVideoView player) {
		// The VideoView is the first child of the player's content view.
		return (VideoView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void videoThatCannotBePlayedFinishes() {
		MyVideoView player = Robolectric.buildActivity(MyVideoView.class,
				new Intent().putExtra("video_name", "missing.mp4")).setup().get();
		shadowOf(videoOf(player)).getOnErrorListener().onError(null, 1, 0);
		assertTrue(player.isFinishing());
	}

	@Test
	public void shellCalls() throws Exception {
		GameActivity a = startGame();
		// An empty URL starts nothing, while a real URL starts an ACTION_VIEW intent carrying that
		// URL as its data.
		GL2JNIActivity.sBrowserLaunch("");
		assertNull(shadowOf(a).getNextStartedActivity());
		GL2JNIActivity.sBrowserLaunch("https://example.com/news");
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news", view.getDataString());

		// The move of the task to the back is checked after idle().
		a.MinimizeApplication();
		idle();
		assertTrue(shadowOf(a).isTaskMovedToBack());

		// SetOrientation applies the requested value as given, and sSetOrientationState(true)
		// switches to sensor landscape.
		GL2JNIActivity.SetOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		GL2JNIActivity.sSetOrientationState(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());

		// sKeepScreenOn acts on the latest wake lock: false releases it and true holds it.
		GL2JNIActivity.sKeepScreenOn(false);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		GL2JNIActivity.sKeepScreenOn(true);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Exit pauses the engine and kills the process before idle(). After idle() the activity is
		// finishing and the static GL view reference is null.
		GL2JNIActivity.sExitGame();
		assertTrue(sandBox().contains("onPause()"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		idle();
		assertTrue(a.isFinishing());
		assertNull(GL2JNIActivity.m_view);
	}
}
