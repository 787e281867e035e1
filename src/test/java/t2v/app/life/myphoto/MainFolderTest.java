/*
 * Drives the main folder screen through the Screens helpers. Each test starts the app from
 * MainActivity, reads the folder grid it builds, and opens whatever screen the activity starts
 * next from Robolectric's started-intent queue. Folder rows are seeded through DBAdapter, with
 * directories under Screens.root(), so the grid shows whatever the database holds when the app
 * starts. The menu helper is shared with PasswordTest and drains one pending intent before opening
 * the dialog, so callers must not have taken the manual's intent themselves.
 */
package t2v.app.life.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import t2v.app.life.myphoto.com.Common;
import t2v.app.life.myphoto.com.FolderItem;
import t2v.app.life.myphoto.protocol.DBAdapter;

/** The main folder screen, its settings menu and exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainFolderTest {

	@Test
	public void placeholderWhenThereIsNoFolder() {
		MainFolderActivity main = Screens.startApp();
		assertEquals(View.VISIBLE, main.findViewById(R.id.mimage).getVisibility());
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.main_parent)).getChildCount());
	}

	@Test
	public void rootFoldersTwoARowWithColourOrCoverPhoto() throws Exception {
		Screens.addFolder("Family", 0, "");
		// A 20x10 PNG is written under the root so the photo folder can load it by its bare file
		// name; the width of 20 checked below proves this file was the one decoded.
		Bitmap cover = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(new File(Screens.root(), "cover.png"))) {
			cover.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		DBAdapter db = Screens.db();
		// Compared with Screens.addFolder, this row has an empty string instead of the colour, "P"
		// instead of "C", cover.png instead of null, and "cats" as its last field, which the
		// second cell shows.
		db.insertFolder(new FolderItem(0, "Pets", "", 1, "P", "cover.png", 0, "cats"));
		Screens.addFolder("Work", 0, "");
		Screens.addFolder("Inside", 1, "Family");	// a sub folder: not on the main screen

		MainFolderActivity main = Screens.startApp();
		assertEquals(View.GONE, main.findViewById(R.id.mimage).getVisibility());
		LinearLayout parent = main.findViewById(R.id.main_parent);
		// Only the three folders with upper id 0 are root folders, and at two a row that makes
		// ceil(3/2) = 2 rows.
		assertEquals(2, parent.getChildCount());

		View first = parent.getChildAt(0).findViewById(R.id.main_folder_1);
		assertEquals("Family", ((TextView) first.findViewById(90000)).getText().toString());
		// Screens.addFolder saves the colour as the string "-16711936", which as a 32-bit int is
		// 0xFF00FF00, so the background proves the stored string was parsed into a colour.
		assertEquals(0xFF00FF00, ((ColorDrawable) first.findViewById(80000).getBackground()).getColor());
		View second = parent.getChildAt(0).findViewById(R.id.main_folder_2);
		assertEquals("cats", ((TextView) second.findViewById(R.id.folder_cmd_2)).getText().toString());
		assertEquals(20, ((BitmapDrawable) ((ImageView) second.findViewById(80001)).getDrawable()).getBitmap().getWidth());
		assertEquals("Work", ((TextView) parent.getChildAt(1).findViewById(90002)).getText().toString());
		// Work is the third root folder, so the second row holds one folder and its second slot is
		// INVISIBLE: hidden but still taking space, unlike GONE.
		assertEquals(View.INVISIBLE, parent.getChildAt(1).findViewById(R.id.main_folder_2).getVisibility());
	}

	/** Opens item dex of the settings menu and returns what it started. */
	static <T extends Activity> T menu(MainFolderActivity main, int dex, Class<T> cls) {
		shadowOf(main).getNextStartedActivity();	// the manual
		main.findViewById(R.id.menu_select).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(3, dialog.getItems().length);
		// The three items are password management (0), hidden folder settings (1) and the manual
		// (2), as the test below checks.
		dialog.clickOnItem(dex);
		// open asserts that the last started intent targets cls, so a wrong index fails here
		// instead of returning a different screen.
		return Screens.open(main, cls);
	}

	@Test
	public void settingsMenuOpensPasswordHiddenFoldersAndManual() {
		MainFolderActivity main = Screens.startApp();
		assertNotNull(menu(main, 0, PasswordManageActivity.class));
		// Reusing main works because the manual's intent was already drained and open took the
		// previous screen's intent, so the extra drain inside menu finds nothing.
		assertNotNull(menu(main, 1, FolderConfigActivity.class));
		MainManualActivity manual = menu(main, 2, MainManualActivity.class);

		// The manual's top cancel button finishes it.
		manual.findViewById(R.id.btn_canceltop).performClick();
		assertTrue(manual.isFinishing());
	}

	@Test
	public void hideFoldersSwitchesNomediaOffAndOn() {
		FolderConfigActivity config = menu(Screens.startApp(), 1, FolderConfigActivity.class);
		CheckBox hide = config.findViewById(R.id.hidefolders);
		File nomedia = new File(Screens.root(), Common.NOMEDIA_FILE_NAME);
		assertTrue(hide.isChecked());

		// Each click flips both the marker file under the root and the stored flag, so both are
		// checked after each click.
		hide.performClick();
		assertFalse(nomedia.exists());
		assertFalse(Screens.db().getHideFolder());

		hide.performClick();
		assertTrue(nomedia.exists());
		assertTrue(Screens.db().getHideFolder());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainFolderActivity main = Screens.startApp();
		shadowOf(main).getNextStartedActivity();	// the manual
		// Back doesn't finish at once; it starts EndActivity to ask first.
		main.onBackPressed();
		EndActivity end = Screens.open(main, EndActivity.class);
		end.findViewById(R.id.btn_no).performClick();
		// returnResult passes EndActivity's result code to main's onActivityResult; after No, main
		// stays open.
		Screens.returnResult(main, end);
		assertFalse(main.isFinishing());

		main.onBackPressed();
		end = Screens.open(main, EndActivity.class);
		end.findViewById(R.id.btn_yes).performClick();
		Screens.returnResult(main, end);
		assertTrue(main.isFinishing());
		// PASSWORD_CHECK is static and outlives the activity; exiting sets it to "N", the same
		// value PasswordTest uses to stand for a fresh process.
		assertEquals("N", Common.PASSWORD_CHECK);
	}
}
