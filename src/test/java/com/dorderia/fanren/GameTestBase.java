package com.dorderia.fanren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorderia.glf.GL2JNIActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts GameActivity the way Android does and reads the engine stand-in's log. */
abstract class GameTestBase {
	ActivityController<GameActivity> game;

	GameActivity startGame() {
		game = Robolectric.buildActivity(GameActivity.class).setup();
		idle();
		return game.get();
	}

	static List<String> sandBox() {
		return ShadowLog.getLogsForTag("SandBox").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	/** Robolectric's Activity.getCurrentFocus() is only what the host sets: keep it the window's focus. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		if (GameActivity.m_sInstance != null) {
			shadowOf(GameActivity.m_sInstance).setCurrentFocus(GameActivity.m_sInstance.getWindow().getCurrentFocus());
		}
	}

	/** Idles the main looper until the check holds (other threads post to it), at most 5 s. */
	static void await(String what, java.util.function.BooleanSupplier check) throws InterruptedException {
		for (int i = 0; i < 250 && !check.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(what, check.getAsBoolean());
	}

	static void awaitSandBox(String line) throws InterruptedException {
		await(line, () -> sandBox().contains(line));
	}

	/** The logo thread of a started game ends within 2010 ms; let it finish inside this test. */
	@After
	public void joinLogoThreads() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof LogoThread) {
				t.join(5000);
			}
		}
		if (GL2JNIActivity.mFrameLayout != null) {
			idle();
		}
	}
}
