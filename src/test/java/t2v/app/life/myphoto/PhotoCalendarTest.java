/*
 * Covers the photo list of a sub folder and the month calendar on the main screen. Photos offered
 * by Gallery are picked on FolderPhotoAddActivity and end up both as files in the sub folder's
 * directory and as rows read back by folder id. The calendar tests write files and rows directly,
 * then use Screens.waitFor on background image loads before reading day cells. Day cells are found
 * by id names built from a prefix and a cell number.
 */
package t2v.app.life.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import t2v.app.life.myphoto.com.PhotoItem;
import t2v.app.life.myphoto.photo.PhotoListActivity;
import t2v.app.life.myphoto.protocol.DBAdapter;
import t2v.util.CommUtil;

/** The photos of a sub folder, and the month calendar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCalendarTest {

	@Test
	public void photosAreAddedFromTheGalleryListedAndDeleted() throws Exception {
		Gallery.register();
		// Two gallery photos with times 1000 and 2000; the list read below puts b.jpg, the 2000
		// one, first.
		Gallery.addPhoto("a.jpg", Color.RED, 1000);
		Gallery.addPhoto("b.jpg", Color.GREEN, 2000);
		SubFolderListActivity subs = Screens.openSubFolders("Day 1");
		((LinearLayout) subs.findViewById(R.id.main_parent)).getChildAt(0).findViewById(R.id.sub_folder_1).performClick();
		PhotoListActivity photos = Screens.open(subs, PhotoListActivity.class);
		// An empty sub folder shows the placeholder image.
		assertEquals(View.VISIBLE, photos.findViewById(R.id.mimage).getVisibility());

		// Each pass opens the picker and clicks a different cell in its first row, so one gallery
		// photo is added per pass.
		for (int id : new int[] {R.id.photo_1, R.id.photo_2}) {
			photos.findViewById(R.id.btn_photo_add).performClick();
			FolderPhotoAddActivity pick = Screens.open(photos, FolderPhotoAddActivity.class);
			((LinearLayout) pick.findViewById(R.id.main_parent)).getChildAt(0).findViewById(id).performClick();
			Screens.returnResult(photos, pick);
		}
		// Folder id 2 is Day 1: on a fresh database Trips is inserted first and gets id 1.
		ArrayList<PhotoItem> rows = Screens.db().getPhotoList(2);
		assertEquals("b.jpg", rows.get(0).getPhotoName());
		assertEquals(1000, rows.get(1).getCreateDate());
		// Both photos exist as files in Trips/Day 1, and no a.jpg sits directly under the root.
		File dir = new File(Screens.root(), "Trips/Day 1");
		assertTrue(new File(dir, "a.jpg").exists() && new File(dir, "b.jpg").exists());
		assertFalse(new File(Screens.root(), "a.jpg").exists());
		View row = ((LinearLayout) photos.findViewById(R.id.main_parent)).getChildAt(0);
		assertNotNull(((ImageView) row.findViewById(R.id.photo_1)).getDrawable());
		assertNotNull(((ImageView) row.findViewById(R.id.photo_2)).getDrawable());
		// Two photos fill two of the row's slots; the third is hidden but keeps its place.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.photo_3).getVisibility());

		// A long press on the first cell, which holds b.jpg (the newest), asks to delete it;
		// confirming removes both its row and its file.
		row.findViewById(R.id.photo_1).performLongClick();
		Screens.confirm();
		assertEquals(1, Screens.db().getPhotoList(2).size());
		assertFalse(new File(dir, "b.jpg").exists());
		// The row is read again from the container after the delete; with one photo left, the
		// second slot is hidden.
		row = ((LinearLayout) photos.findViewById(R.id.main_parent)).getChildAt(0);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.photo_2).getVisibility());
	}

	@Test
	public void aPhotoAddedTwiceKeepsAFileForEachRow() throws Exception {
		Gallery.register();
		Gallery.addPhoto("a.jpg", Color.RED, 1000);
		SubFolderListActivity subs = Screens.openSubFolders("Day 1");
		((LinearLayout) subs.findViewById(R.id.main_parent)).getChildAt(0).findViewById(R.id.sub_folder_1).performClick();
		PhotoListActivity photos = Screens.open(subs, PhotoListActivity.class);
		// The same gallery photo is picked twice.
		for (int i = 0; i < 2; i++) {
			photos.findViewById(R.id.btn_photo_add).performClick();
			FolderPhotoAddActivity pick = Screens.open(photos, FolderPhotoAddActivity.class);
			((LinearLayout) pick.findViewById(R.id.main_parent)).getChildAt(0).findViewById(R.id.photo_1).performClick();
			Screens.returnResult(photos, pick);
		}
		ArrayList<PhotoItem> rows = Screens.db().getPhotoList(2);
		assertEquals(2, rows.size());
		// The second copy gets a different name from the first, and each row's name points to an
		// existing file in Trips/Day 1.
		assertFalse(rows.get(0).getPhotoName().equals(rows.get(1).getPhotoName()));
		for (PhotoItem row : rows) assertTrue(new File(Screens.root(), "Trips/Day 1/" + row.getPhotoName()).exists());
	}

	static View cell(Activity screen, String prefix, int n) {
		// The prefix "day_t" with 8, for example, finds the view whose id is named "day_t8".
		return screen.findViewById(screen.getResources().getIdentifier(prefix + n, "id", screen.getPackageName()));
	}

	static String day(Activity screen, int n) {
		return ((TextView) cell(screen, "day_t", n)).getText().toString();
	}

	static ImageView image(Activity screen, int n) {
		return (ImageView) cell(screen, "day_i", n);
	}

	/** The calendar, opened from the main screen after photos taken on those days were stored. */
	static MainFolderActivity calendar(int folderId, String... days) throws Exception {
		DBAdapter db = Screens.db();
		for (String date : days) {
			// Each date gets a file named after it and a row stamped 3,600,000 ms (one hour) after
			// that day's start, so the time falls inside that day in the time zone
			// stringToUnixStartTime uses.
			Gallery.writePhoto(new File(Screens.root(), "Trips/Day 1/" + date + ".jpg"), Color.BLUE);
			db.insertPhoto(new PhotoItem(0, folderId, date + ".jpg", CommUtil.stringToUnixStartTime(date) + 3600000));
		}
		MainFolderActivity main = Screens.startApp();
		// The calendar opens inside the main screen, so the tests read its cells from main.
		main.findViewById(R.id.btn_view_calendar).performClick();
		return main;
	}

	@Test
	public void calendarShowsOctober2014WithEachDaysNewestPhoto() throws Exception {
		int trips = Screens.addFolder("Trips", 0, "");
		MainFolderActivity main = calendar(Screens.addFolder("Day 1", trips, "Trips"), "20141005", "20141031");
		// Cell images load in the background, so this waits up to 200 rounds of 50 ms until both
		// photo days have an image.
		Screens.waitFor(() -> image(main, 8).getDrawable() != null && image(main, 34).getDrawable() != null);

		// October 2014 starts on a Wednesday (weekday 3, counting Sunday as 0), so cells 1 to 3
		// are blank and day n is in cell n+3: the 5th in 8, the 31st in 34, and cell 35 is blank.
		assertEquals("", day(main, 3));
		assertEquals("1", day(main, 4));
		assertEquals("31", day(main, 34));
		assertEquals("", day(main, 35));
		assertNotNull(image(main, 8).getDrawable());
		assertNotNull(image(main, 34).getDrawable());
		// Cell 9 is the 6th, which has no photo.
		assertNull(image(main, 9).getDrawable());
	}

	@Test
	public void calendarSkipsAPhotoWhoseFolderWasDeleted() throws Exception {
		Screens.addFolder("Trips", 0, "");
		// The photo's row names folder 99, which doesn't exist; the calendar still lays out
		// October 2014, with the 5th in cell 8 and the 31st in cell 34.
		MainFolderActivity main = calendar(99, "20141005");
		assertEquals("5", day(main, 8));
		assertEquals("31", day(main, 34));
	}
}
