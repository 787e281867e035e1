/*
 * Content provider registered under MediaStore's authority, so the app's gallery query gets its
 * rows from a static list. addPhoto writes a real JPEG under external storage DCIM and records its
 * path, name and date. query copies those rows, sorts them newest first when the app asks for
 * DATE_TAKEN DESC, and projects the requested columns by name. Tests call register before adding
 * photos so that rows left by earlier tests are cleared.
 */
package t2v.app.life.myphoto;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stands in for the phone's gallery (MediaStore's provider, which Robolectric lacks): it lists
 * the JPEG files that the test wrote, with their DATA, DISPLAY_NAME and DATE_TAKEN.
 */
public class Gallery extends ContentProvider {
	static final List<String> COLUMNS = Arrays.asList(MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN);
	/**
	 * Static so that the provider instance Robolectric creates sees the rows a test added. It is
	 * shared across tests, which is why register clears it.
	 */
	static final List<Object[]> rows = new ArrayList<>();

	public static void register() {
		rows.clear();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	/** Writes a small solid-colour JPEG. */
	public static File writePhoto(File file, int color) throws IOException {
		// Creates the parent directories as needed, so photos can be written under DCIM or the
		// save directory alike.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Writes a photo under DCIM/ and lists it, taken at dateTaken. */
	public static File addPhoto(String name, int color, long dateTaken) throws IOException {
		File file = writePhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name), color);
		rows.add(new Object[] {file.getAbsolutePath(), name, dateTaken});
		return file;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// The rows are copied so sorting never reorders the stored list.
		List<Object[]> sorted = new ArrayList<>(rows);
		// Only the app's exact sort order triggers sorting; any other order keeps the order in
		// which photos were added.
		if (sortOrder != null && sortOrder.startsWith(MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
			sorted.sort(Comparator.comparing((Object[] r) -> (Long) r[2]).reversed());
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Object[] row : sorted) {
			Object[] values = new Object[projection.length];
			// Each requested column is found by name in COLUMNS, so the projection may list them
			// in any order. The app's DATA, DISPLAY_NAME, DATE_TAKEN map to row slots 0, 1 and 2.
			for (int i = 0; i < projection.length; i++) values[i] = row[COLUMNS.indexOf(projection[i])];
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Writes are not supported: insert returns null, and delete and update report zero rows.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
