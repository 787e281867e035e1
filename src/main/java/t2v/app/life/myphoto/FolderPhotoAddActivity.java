/*
 * Lists the device's gallery images as thumbnail rows and copies the tapped one into the app's
 * save directory. onCreate queries MediaStore into mPhotoList, and makeView lays out the rows,
 * tagging each thumbnail with its index in that list. onClick uses the index to find the photo,
 * picks a file name not yet used in the directory, copies the file there and returns the new name
 * and the taken date. getFreeName and decodeThumbnail are static because PhotoListActivity reuses
 * them.
 */
package t2v.app.life.myphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

import t2v.app.life.myphoto.com.Common;
import t2v.app.life.myphoto.com.PhotoConfig;
import t2v.app.life.myphoto.com.PhotoInfo;

/**
 * Photo select view over the gallery, newest first, PHOTO_SELLIST_COUNT a row. A tap copies the
 * photo into 1N_PhotoHi/ and returns its file name ("paramPhotoName") and DATE_TAKEN
 * ("paramPhotoDate").
 */
public class FolderPhotoAddActivity extends Activity implements View.OnClickListener {

	/**
	 * Prefix of the ids photo_1, photo_2 and so on inside one row layout; PhotoListActivity builds
	 * its ids with it too.
	 */
	public static final String RES_PHOTO = "photo_";

	LinearLayout btnCancelTop;
	LinearLayout parentLayout;
	LinearLayout mImage;

	/**
	 * Filled once in onCreate. The view tags are indexes into this list, so it must not be
	 * reordered while the screen is open.
	 */
	ArrayList<PhotoInfo> mPhotoList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_folder_photo);

		btnCancelTop = (LinearLayout) findViewById(R.id.btn_canceltop);
		btnCancelTop.setOnClickListener(this);
		parentLayout = (LinearLayout) findViewById(R.id.main_parent);
		mImage = (LinearLayout) findViewById(R.id.mimage);

		mPhotoList = ReadGallery();
		makeView();
	}

	/*
	 * Galery Search Method.
	 */
	private ArrayList<PhotoInfo> ReadGallery() {
		ArrayList<PhotoInfo> photoinfoArr = new ArrayList<PhotoInfo>();
		String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN};
		// There is no selection, so every external image is read, newest DATE_TAKEN first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Indexes follow the projection order: 1 is DISPLAY_NAME, 0 is DATA (the file
				// path) and 2 is DATE_TAKEN.
				photoinfoArr.add(new PhotoInfo(cursor.getString(1), cursor.getString(0), cursor.getLong(2), 0));
			}
			cursor.close();
		}
		return photoinfoArr;
	}

	private void makeView() {
		// An empty gallery shows the mimage placeholder and builds no rows.
		if (mPhotoList.size() == 0) {
			mImage.setVisibility(View.VISIBLE);
			return;
		}
		mImage.setVisibility(View.GONE);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int k = 0;
		for (int i = 0; i < PhotoConfig.getSelectPhotoRowCount(mPhotoList.size()); i++) {
			LinearLayout row = (LinearLayout) inflater.inflate(R.layout.screen_photo_item, null);
			parentLayout.addView(row);
			// k runs across all rows, so each photo is placed exactly once. The k bound ends the
			// last row early and leaves its unused slots as they were inflated. With two photos,
			// both land in the first row at photo_1 and photo_2.
			for (int j = 0; j < PhotoConfig.PHOTO_SELLIST_COUNT && k < mPhotoList.size(); j++, k++) {
				int resid = getResources().getIdentifier(RES_PHOTO + (j + 1), "id", getPackageName());
				ImageView img = (ImageView) row.findViewById(resid);
				img.setVisibility(View.VISIBLE);
				img.setImageBitmap(decodeThumbnail(mPhotoList.get(k).getPath()));
				img.setTag(k);
				img.setOnClickListener(this);
			}
		}
	}

	/**
	 * A quarter-size decode: enough for a thumbnail and light on memory.
	 */
	public static Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A sample size of 4 keeps one pixel in four along each side, so a 4000x3000 photo decodes
		// to 1000x750. decodeFile returns null when the file cannot be decoded.
		opts.inSampleSize = 4;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * A name that no file in dirName has yet: the given name, else n_ before it.
	 */
	public static String getFreeName(String dirName, String name) {
		// dirName must end with a separator because it is joined to the name directly. The prefix
		// is always added to the original name, so if a.jpg and 1_a.jpg both exist the result is
		// 2_a.jpg.
		String freeName = name;
		for (int n = 1; new File(dirName + freeName).exists(); n++) {
			freeName = n + "_" + name;
		}
		return freeName;
	}

	@Override
	public void onClick(View view) {
		if (view == btnCancelTop) {
			onBackPressed();
			return;
		}
		// The tag is the list index set in makeView.
		PhotoInfo photo = mPhotoList.get((Integer) view.getTag());
		String dirName = Common.getExternalSd() + Common.CONF_SAVE_URL;
		String photoName = getFreeName(dirName, photo.getPhotoName());
		// If the copy fails, no result is set and the screen stays open.
		if (PhotoConfig.copyFile(photo.getPath(), dirName + photoName)) {
			Intent intent = new Intent();
			intent.putExtra("paramPhotoName", photoName);
			intent.putExtra("paramPhotoDate", photo.getCreateDate());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
