/*
 * A single test launches whichever activity the manifest names as launcher and waits until the app
 * has stored the ad info file and at least one ad image from the local ad server. It then advances
 * the main looper past the intro delay and follows the screen changes to the main folder screen
 * and the manual, taking a screenshot at each step. The server is stopped in finally even when a
 * step fails.
 */
package t2v.app.life.myphoto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import adserver.AdServer;
import t2v.app.life.myphoto.com.Common;

/**
 * The app's start under Robolectric, the Android host here: the manifest's launcher activity with
 * the ad server stand-in running, its 0.8 s intro, then the main folder screen and the manual it
 * opens. A PNG of each screen goes to target/screens/. Not part of the test run:
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		AdServer server = AdServer.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			// The launcher class is read from the manifest instead of being named, so the test
			// follows whichever activity the app starts with.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
			Activity intro = Robolectric.buildActivity(launcher, launch).setup().get();
			shot(intro, "1_intro");

			File adInfo = new File(context.getFilesDir(), Common.getAdInfoFileName());
			File adImages = new File(Common.CONF_AD_SAVEIMG_URL);
			// list() returns null while the image directory does not exist, so both checks are
			// needed before the length is read.
			Screens.waitFor(() -> adInfo.exists() && adImages.list() != null && adImages.list().length > 0);
			assertTrue("the ad list was not saved", adInfo.exists());

			// Runs the main-looper tasks that come due within the next 800 ms, which lets the
			// intro's delayed step fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
			MainFolderActivity main = Screens.open(intro, MainFolderActivity.class);
			shot(main, "2_main_folder");
			shot(Screens.open(main, ManualActivity.class), "3_manual");
		} finally {
			server.stop();
		}
	}

	static void shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// The decor view is measured and laid out by hand to the full display, so draw produces a
		// complete frame. The class qualifiers give 360x640 dp at xhdpi, which is 720x1280 pixels.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// PNG is lossless, so the quality value of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
