/*
 * Drives the folder screens end to end under Robolectric. Each test starts the app through the
 * Screens helpers and reaches FolderAddActivity from the main screen or the sub folder list. It
 * then acts on the views and checks both the database through DBAdapter and the directories under
 * Screens.root(). Child screens are opened with Screens.open and their results fed back with
 * Screens.returnResult, so the results reach the app through onActivityResult.
 */
package t2v.app.life.myphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import t2v.app.life.myphoto.com.Common;
import t2v.app.life.myphoto.com.FolderItem;
import t2v.app.life.myphoto.protocol.DBAdapter;

/** Adding, editing and deleting folders and sub folders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderEditTest {

	/** The folder screen, opened by + (add) or a long press on the first folder (edit) of the main screen. */
	static FolderAddActivity fromMain(boolean add) {
		// The main screen starts ManualActivity first, as StartApp also shows, and that is handled
		// here before any folder button is used.
		MainFolderActivity main = Screens.startApp();
		Screens.next(main, ManualActivity.class);
		if (add) {
			main.findViewById(R.id.btn_add_folder).performClick();
		} else {
			// performLongClick returns true only when a listener consumed the press, so this
			// asserts that the edit path is wired to the first folder.
			assertTrue("long press consumed", ((View) main.findViewById(R.id.main_parent)).findViewById(R.id.main_folder_1).performLongClick());
		}
		return Screens.open(main, FolderAddActivity.class);
	}

	static void save(FolderAddActivity screen, String name, String comment) {
		((EditText) screen.findViewById(R.id.folder_name)).setText(name);
		((EditText) screen.findViewById(R.id.folder_comment)).setText(comment);
		screen.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void colourFolderIsAddedWithThePickedColour() {
		FolderAddActivity screen = fromMain(true);
		screen.findViewById(R.id.btn_folder_color).performClick();
		FolderColorAddActivity colours = Screens.open(screen, FolderColorAddActivity.class);
		// A new folder starts with the first swatch marked, so the colour passed to the picker
		// equals default colour 1.
		assertTrue(colours.findViewById(R.id.btn_favor_1).isSelected());
		assertFalse(colours.findViewById(R.id.btn_favor_5).isSelected());
		colours.findViewById(R.id.btn_favor_5).performClick();
		Screens.returnResult(screen, colours);
		save(screen, "Family", "at home");

		FolderItem saved = Screens.db().getMainFolderList().get(0);
		assertEquals("Family", saved.getFolderName());
		assertEquals("at home", saved.getFolderComment());
		// A folder saved after picking a colour is stored with type "C"; the photo test below
		// expects "P".
		assertEquals("C", saved.getFolderType());
		// The colour is stored as the decimal string of its int value.
		assertEquals(String.valueOf(Common.getDefaultColor(colours, 5)), saved.getFolderColor());
		assertTrue(new File(Screens.root(), "Family").isDirectory());
		Screens.next(screen, MainFolderActivity.class);
	}

	@Test
	public void missingNameOrCommentAndTakenNameAreRefused() {
		Screens.addFolder("Family", 0, "");
		FolderAddActivity screen = fromMain(true);
		// A refused save leaves the screen open, so all three attempts run on the same screen. A
		// name of one space counts as missing.
		save(screen, " ", "x");
		assertEquals(screen.getString(R.string.msg_folder_name_mandatory), ShadowToast.getTextOfLatestToast());
		save(screen, "Pets", " ");
		assertEquals(screen.getString(R.string.msg_folder_comment_mandatory), ShadowToast.getTextOfLatestToast());
		save(screen, "Family", "again");
		assertEquals(screen.getString(R.string.msg_folder_exists), ShadowToast.getTextOfLatestToast());

		assertEquals(1, Screens.db().getMainFolderList().size());
		assertFalse(new File(Screens.root(), "Pets").exists());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void photoFolderTakesItsCoverFromTheGallery() throws Exception {
		Gallery.register();
		Gallery.addPhoto("old.jpg", Color.RED, 1000);
		File newest = Gallery.addPhoto("new.jpg", Color.BLUE, 2000);
		FolderAddActivity screen = fromMain(true);
		// A file that already has the newest photo's name forces getFreeName to choose 1_new.jpg.
		Gallery.writePhoto(new File(Screens.root(), "new.jpg"), Color.BLACK);	// a name already taken

		screen.findViewById(R.id.btn_folder_photo).performClick();
		FolderPhotoAddActivity photos = Screens.open(screen, FolderPhotoAddActivity.class);
		assertEquals(View.GONE, photos.findViewById(R.id.mimage).getVisibility());
		View row = ((LinearLayout) photos.findViewById(R.id.main_parent)).getChildAt(0);
		// Two photos fill only photo_1 and photo_2, so photo_3 keeps its inflated visibility.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.photo_3).getVisibility());
		// photo_1 is new.jpg because the gallery is read with the largest DATE_TAKEN first (2000
		// before 1000).
		row.findViewById(R.id.photo_1).performClick();
		Screens.returnResult(screen, photos);
		save(screen, "Pets", "cats");

		FolderItem saved = Screens.db().getMainFolderList().get(0);
		assertEquals("P", saved.getFolderType());
		assertEquals("1_new.jpg", saved.getFolderPhotoName());
		// Matching bytes show the copy came from the blue DCIM photo and not from the black file
		// that took the plain name.
		assertArrayEquals(Files.readAllBytes(newest.toPath()),
				Files.readAllBytes(new File(Screens.root(), "1_new.jpg").toPath()));
	}

	@Test
	public void emptyGalleryShowsThePlaceholder() {
		FolderAddActivity screen = fromMain(true);
		screen.findViewById(R.id.btn_folder_photo).performClick();
		FolderPhotoAddActivity photos = Screens.open(screen, FolderPhotoAddActivity.class);
		assertEquals(View.VISIBLE, photos.findViewById(R.id.mimage).getVisibility());
	}

	@Test
	public void editRenamesTheFolderAndItsDirectory() {
		// The rename must move the directory together with the Kids directory inside it.
		int family = Screens.addFolder("Family", 0, "");
		Screens.addFolder("Kids", family, "Family");
		FolderAddActivity screen = fromMain(false);
		assertEquals("Family", ((TextView) screen.findViewById(R.id.folder_name)).getText().toString());
		save(screen, "Home", "new comment");

		FolderItem saved = Screens.db().getFolderInfo(family);
		assertEquals("Home", saved.getFolderName());
		assertEquals("new comment", saved.getFolderComment());
		assertTrue(new File(Screens.root(), "Home/Kids").isDirectory());
		assertFalse(new File(Screens.root(), "Family").exists());
	}

	@Test
	public void renameToATakenNameIsRefusedAndNotSaved() {
		int family = Screens.addFolder("Family", 0, "");
		Screens.addFolder("Work", 0, "");
		FolderAddActivity screen = fromMain(false);
		save(screen, "Work", "changed");

		assertEquals(screen.getString(R.string.msg_folder_exists), ShadowToast.getTextOfLatestToast());
		// The comment is still what Screens.addFolder stored, so the refused rename wrote nothing.
		assertEquals("Family comment", Screens.db().getFolderInfo(family).getFolderComment());
		assertTrue(new File(Screens.root(), "Family").isDirectory());
	}

	@Test
	public void colourFolderWhoseCoverPhotoWasDroppedSavesAgain() {
		DBAdapter db = Screens.db();
		// A colour folder row whose photo name is empty; saving it must still update the comment.
		long id = db.insertFolder(new FolderItem(0, "Family", "-16711936", 1, "C", "", 0, "home"));
		FolderAddActivity screen = fromMain(false);
		save(screen, "Family", "still home");
		assertEquals("still home", db.getFolderInfo((int) id).getFolderComment());
	}

	@Test
	public void cancelledColourPickerKeepsThePhotoFolder() {
		long id = Screens.db().insertFolder(new FolderItem(0, "Pets", "", 1, "P", "cat.jpg", 0, "cats"));
		FolderAddActivity screen = fromMain(false);
		screen.findViewById(R.id.btn_folder_color).performClick();
		FolderColorAddActivity colours = Screens.open(screen, FolderColorAddActivity.class);
		// Back on the picker returns RESULT_CANCELED, and the folder must keep type "P" and its
		// cover photo.
		colours.onBackPressed();
		Screens.returnResult(screen, colours);
		assertEquals(screen.getResources().getColor(R.color.tx_enable),
				((TextView) screen.findViewById(R.id.txt_photo_label)).getCurrentTextColor());
		save(screen, "Pets", "still cats");

		FolderItem saved = Screens.db().getFolderInfo((int) id);
		assertEquals("P", saved.getFolderType());
		assertEquals("cat.jpg", saved.getFolderPhotoName());
		assertEquals("still cats", saved.getFolderComment());
	}

	@Test
	public void deletingARootFolderTakesItsSubFoldersAndDirectory() {
		int family = Screens.addFolder("Family", 0, "");
		int kids = Screens.addFolder("Kids", family, "Family");
		Screens.addFolder("Work", 0, "");
		FolderAddActivity screen = fromMain(false);
		screen.findViewById(R.id.btn_delete).performClick();
		Screens.confirm();

		DBAdapter db = Screens.db();
		// Deleting a root folder removes its sub folder rows and its directory, and leaves the
		// other root folder in place.
		assertNull(db.getFolderInfo(family));
		assertNull(db.getFolderInfo(kids));
		assertEquals(1, db.getMainFolderList().size());
		assertFalse(new File(Screens.root(), "Family").exists());
		assertTrue(new File(Screens.root(), "Work").exists());
	}

	@Test
	public void subFoldersAreAddedEditedListedThreeARowAndDeleted() {
		SubFolderListActivity list = Screens.openSubFolders();
		assertEquals(View.VISIBLE, list.findViewById(R.id.mimage).getVisibility());
		list.findViewById(R.id.btn_subfolder_add).performClick();
		FolderAddActivity screen = Screens.open(list, FolderAddActivity.class);
		save(screen, "Day 1", "beach");
		assertTrue(new File(Screens.root(), "Trips/Day 1").isDirectory());

		// Together with Day 1 there are now four sub folders under folder 1, "Trips".
		for (String day : new String[] {"Day 2", "Day 3", "Day 4"}) Screens.addFolder(day, 1, "Trips");
		list = Screens.open(screen, SubFolderListActivity.class);
		LinearLayout parent = list.findViewById(R.id.main_parent);
		// Four sub folders at three a row need two rows, and the second row holds one, so its
		// sub_folder_2 slot stays invisible.
		assertEquals(2, parent.getChildCount());
		assertEquals("Day 3", ((TextView) parent.getChildAt(0).findViewById(90002)).getText().toString());
		assertEquals(View.INVISIBLE, parent.getChildAt(1).findViewById(R.id.sub_folder_2).getVisibility());

		// The first slot holds Day 1, because renaming it replaces the Trips/Day 1 directory.
		assertTrue("long press consumed", parent.getChildAt(0).findViewById(R.id.sub_folder_1).performLongClick());
		screen = Screens.open(list, FolderAddActivity.class);
		save(screen, "Day 0", "beach");
		assertTrue(new File(Screens.root(), "Trips/Day 0").isDirectory());
		assertFalse(new File(Screens.root(), "Trips/Day 1").exists());

		list = Screens.open(screen, SubFolderListActivity.class);
		((LinearLayout) list.findViewById(R.id.main_parent)).getChildAt(0).findViewById(R.id.sub_folder_1).performLongClick();
		screen = Screens.open(list, FolderAddActivity.class);
		screen.findViewById(R.id.btn_delete).performClick();
		Screens.confirm();
		// Four sub folders minus the deleted Day 0 leave three.
		assertEquals(3, Screens.db().getSubFolderList(1).size());
		assertFalse(new File(Screens.root(), "Trips/Day 0").exists());

		list = Screens.open(screen, SubFolderListActivity.class);
		// Tapping layout_sub_folder closes the list screen.
		list.findViewById(R.id.layout_sub_folder).performClick();
		assertTrue(list.isFinishing());
	}
}
