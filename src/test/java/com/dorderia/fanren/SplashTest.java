/*
 * Checks that the splash activity shows a full-screen image with a background, that pausing it
 * holds back the move to the game, and that once resumed it starts GameActivity and finishes.
 * idleFor advances Robolectric's main-looper clock so the splash delays run without real waiting.
 */
package com.dorderia.fanren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void splashStopsWhilePausedAndHandsOverToTheGame() {
		ActivityController<MySplashActivity> c = Robolectric.buildActivity(MySplashActivity.class).setup();
		MySplashActivity splash = c.get();
		assertTrue(splash.mView instanceof ImageView);
		assertTrue(splash.mView.getBackground() != null);
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// 900 ms of running time pass before the pause.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		c.pause();
		// Three paused seconds start nothing and leave the splash open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		c.resume();
		// A further 1200 ms after resume, 2100 ms of running time in all, is enough for the
		// handover to GameActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
