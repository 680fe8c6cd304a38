/*
 * Boots the real app under Robolectric, with SDK traffic sent to a PlatformServer whose URL goes
 * into static config fields. The splash is set up and the main looper is advanced in 30 ms steps
 * until it starts another activity. That intent builds GameActivity, which is driven to visible
 * before the splash is destroyed. Screens are saved at three points, the last two gated by the
 * logo ImageView appearing in and then leaving GL2JNIActivity's static frame layout.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dorderia.fanren.GameActivity;
import com.dorderia.glf.GL2JNIActivity;
import com.s1.lib.config.SkynetConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.server.PlatformServer;

/**
 * The start (README): Robolectric hosts the app. Launches the LAUNCHER activity, lets the splash hand
 * over to GameActivity, brings it to resumed, prints the app's log and saves each screen as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
			// Android log priorities 2 to 7 map to index type - 1, e.g. a warning (5) prints 'W'.
			// Anything lower falls back to index 0.
			System.out.println("app " + "VVDIWEA".charAt(Math.max(0, l.type - 1)) + "/" + l.tag + ": " + l.msg);
		}
		// Earlier entries were printed by the loop above; from here on, entries stream as they are
		// logged.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		// The landscape qualifier is set before any activity is built, so all screens use it.
		RuntimeEnvironment.setQualifiers("+land");
		PlatformServer server = PlatformServer.start();
		System.out.println("host: platform-server stand-in at " + server.url());
		com.calbedex.v2.config.SDKConfig.SERVER_URL = server.url();
		try {
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			System.out.println("host: launching " + launch.getComponent().getClassName());
			ActivityController<? extends Activity> splash = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
			save(splash.get(), "1-splash");

			while (shadowOf(splash.get()).peekNextStartedActivity() == null) {
				// idleFor moves the clock ahead as well as running due tasks, so a delayed
				// handover can fire.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			}
			// The peek leaves the intent queued; this call takes it.
			Intent next = shadowOf(splash.get()).getNextStartedActivity();
			System.out.println("host: splash hands over to " + next.getComponent().getClassName());
			splash.pause();
			// Only create runs here. The remaining lifecycle steps follow on the next lines, after
			// the config URLs are set.
			ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).create();
			SkynetConfig.APP_INIT_PREFIX = server.url();
			SkynetConfig.SKYNET_FEED_URL = server.url();
			game.start().postCreate(null).resume().visible();
			splash.stop().destroy();

			await(() -> hasLogo());
			save(game.get(), "2-game-logo");
			await(() -> !hasLogo());
			save(game.get(), "3-game");
			System.out.println("host: GameActivity resumed; the platform-server stand-in received " + server.received.size() + " request(s)");
		} finally {
			server.stop();
		}
	}

	static boolean hasLogo() {
		for (int i = 0; i < GL2JNIActivity.mFrameLayout.getChildCount(); i++) {
			// Any ImageView child counts as the logo.
			if (GL2JNIActivity.mFrameLayout.getChildAt(i) instanceof ImageView) return true;
		}
		return false;
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Gives up silently after 500 × 20 ms = 10 s, so a screen is saved even if the condition
		// never held.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Needs the decor view already laid out. A zero width or height makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory of the test run.
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("host: saved " + file);
	}
}
