package t2v.app.life.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import t2v.app.life.myphoto.com.Common;
import t2v.app.life.myphoto.com.FolderItem;
import t2v.app.life.myphoto.protocol.DBAdapter;

/**
 * Test helpers that join the screens as the app does: each screen is built from the intent that
 * the screen before it started.
 */
public class Screens {

	/** MainActivity, its 0.8 s intro, then the main folder screen it starts. */
	public static MainFolderActivity startApp() {
		MainActivity intro = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		return open(intro, MainFolderActivity.class);
	}

	/** The intent that from started last, checked to be for cls. */
	public static Intent next(Activity from, Class<? extends Activity> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Builds and shows the screen that from started last. */
	public static <T extends Activity> T open(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
	}

	/** Hands the result that child set back to from, which started child for it. */
	public static void returnResult(Activity from, Activity child) {
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Runs the main looper until cond holds, while background tasks (network, files) go on. */
	public static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 1N_PhotoHi/, where the app keeps its folders. */
	public static File root() {
		return new File(Common.getExternalSd() + "1N_PhotoHi/");
	}

	/** A colour folder as FolderAddActivity saves it: its row and its directory. Returns its id. */
	public static int addFolder(String name, int upperId, String upperName) {
		DBAdapter db = db();
		long id = db.insertFolder(new FolderItem(0, name, "-16711936", 1, "C", null, upperId, name + " comment"));
		db.close();
		new File(root(), upperId == 0 ? name : upperName + "/" + name).mkdirs();
		return (int) id;
	}

	public static DBAdapter db() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	/** The sub folder list of a new root folder "Trips" holding subNames, opened from the main screen. */
	public static SubFolderListActivity openSubFolders(String... subNames) {
		int trips = addFolder("Trips", 0, "");
		for (String sub : subNames) addFolder(sub, trips, "Trips");
		MainFolderActivity main = startApp();
		next(main, ManualActivity.class);
		((View) main.findViewById(R.id.main_parent)).findViewById(R.id.main_folder_1).performClick();
		return open(main, SubFolderListActivity.class);
	}

	/** Clicks yes on the dialog shown last. */
	public static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
