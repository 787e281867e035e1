/*
 * Shows the photos of one sub folder and lets the user add or delete them. The caller passes the
 * folder id, which selects the database rows, and the upper and folder names, which build the
 * directory path. makeView redraws from the database after onCreate, after each delete and after a
 * photo comes back from FolderPhotoAddActivity. The database adapter is opened in onCreate and
 * closed in onDestroy.
 */
package t2v.app.life.myphoto.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import t2v.app.life.myphoto.FolderPhotoAddActivity;
import t2v.app.life.myphoto.R;
import t2v.app.life.myphoto.com.Common;
import t2v.app.life.myphoto.com.PhotoConfig;
import t2v.app.life.myphoto.com.PhotoItem;
import t2v.app.life.myphoto.protocol.DBAdapter;

/**
 * Photos of one sub folder, PHOTO_SUBLIST_COUNT a row. The files live in
 * 1N_PhotoHi/<upper folder>/<folder>/. Add picks one from the gallery; a long press deletes one.
 */
public class PhotoListActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult checks to recognise the photo picker's answer.
	 */
	static final int REQ_PHOTO = 1;

	DBAdapter mDBAdapter;
	ArrayList<PhotoItem> mPhotoList;

	LinearLayout btnCancelTop, btnPhotoAdd;
	LinearLayout parentLayout;
	LinearLayout mImage;
	TextView txFolderName;

	/**
	 * Database id of the sub folder; it keys both the photo query and new photo rows.
	 */
	private int paramFolderId = 0;
	private String paramUpperFolderName = "";
	private String paramFolderName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_photo_list);

		Intent intent = getIntent();
		paramFolderId = intent.getIntExtra("paramFolderId", 0);
		paramUpperFolderName = intent.getStringExtra("paramUpperFolderName");
		paramFolderName = intent.getStringExtra("paramFolderName");

		mDBAdapter = new DBAdapter(this);
		mDBAdapter.open();

		setInit();
		makeView();
	}

	private void setInit() {
		btnCancelTop = (LinearLayout) findViewById(R.id.btn_canceltop);
		btnCancelTop.setOnClickListener(this);
		btnPhotoAdd = (LinearLayout) findViewById(R.id.btn_photo_add);
		btnPhotoAdd.setOnClickListener(this);
		txFolderName = (TextView) findViewById(R.id.folder_name);
		txFolderName.setText(paramFolderName);
		txFolderName.setSelected(true);
		parentLayout = (LinearLayout) findViewById(R.id.main_parent);
		mImage = (LinearLayout) findViewById(R.id.mimage);
	}

	/**
	 * The path ends in "/", so a file name can be appended directly. It serves both thumbnail
	 * loading and getFreeName.
	 */
	private String getFolderPath() {
		return Common.getExternalSd() + Common.CONF_SAVE_URL + paramUpperFolderName + "/" + paramFolderName + "/";
	}

	/**
	 * Rebuilds the rows from the database; the placeholder shows when the folder has no photo.
	 */
	private void makeView() {
		// makeView runs again after every change, so old rows are dropped first or they would
		// stack up.
		parentLayout.removeAllViews();
		mPhotoList = mDBAdapter.getPhotoList(paramFolderId);
		// A null list from the adapter is treated as an empty folder and shows the placeholder.
		if (mPhotoList == null) {
			mImage.setVisibility(View.VISIBLE);
			return;
		}
		mImage.setVisibility(View.GONE);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int k = 0;
		for (int i = 0; i < PhotoConfig.getSubFolderRowCount(mPhotoList.size()); i++) {
			LinearLayout row = (LinearLayout) inflater.inflate(R.layout.screen_photo_item, null);
			parentLayout.addView(row);
			for (int j = 0; j < PhotoConfig.PHOTO_SUBLIST_COUNT && k < mPhotoList.size(); j++, k++) {
				int resid = getResources().getIdentifier(FolderPhotoAddActivity.RES_PHOTO + (j + 1), "id", getPackageName());
				ImageView img = (ImageView) row.findViewById(resid);
				String path = getFolderPath() + mPhotoList.get(k).getPhotoName();
				img.setVisibility(View.VISIBLE);
				// Each thumbnail is decoded at quarter size and passed, with the EXIF orientation
				// read from the same file, to bitmapRotate.
				img.setImageBitmap(PhotoConfig.bitmapRotate(FolderPhotoAddActivity.decodeThumbnail(path), PhotoConfig.GetExifOrientation(path)));
				// The tag holds the PhotoItem itself rather than an index, so the long-press
				// handler needs no lookup. Only long press is wired, so a plain tap does nothing.
				img.setTag(mPhotoList.get(k));
				img.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						deletePhoto((PhotoItem) v.getTag());
						return true;
					}
				});
			}
		}
	}

	/**
	 * Nothing is removed until the user answers yes. The row is then deleted by id, the file by
	 * its name in this folder, and the grid is rebuilt so the deleted thumbnail disappears.
	 */
	private void deletePhoto(final PhotoItem item) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.lbl_tit_del));
		ad.setMessage(getString(R.string.msg_app_del));
		ad.setPositiveButton(getString(R.string.msg_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDBAdapter.deletePhoto(item.getPhotoId());
				Common.deleteFile(new File(getFolderPath() + item.getPhotoName()));
				dialog.dismiss();
				makeView();
			}
		});
		ad.setNegativeButton(getString(R.string.msg_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.create().show();
	}

	@Override
	public void onClick(View view) {
		if (view == btnCancelTop) {
			onBackPressed();
		} else if (view == btnPhotoAdd) {
			startActivityForResult(new Intent(this, FolderPhotoAddActivity.class), REQ_PHOTO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked photo was copied into 1N_PhotoHi/; it moves on into this folder's directory,
		// under a name that no file there has yet; its row is added once the move succeeds.
		if (requestCode == REQ_PHOTO && resultCode == RESULT_OK) {
			String photoName = data.getStringExtra("paramPhotoName");
			String folderPhotoName = FolderPhotoAddActivity.getFreeName(getFolderPath(), photoName);
			// A failed move adds no row, but the view is still rebuilt. A missing date extra is
			// stored as 0.
			if (PhotoConfig.moveFile(Common.getExternalSd() + Common.CONF_SAVE_URL + photoName, getFolderPath() + folderPhotoName))
				mDBAdapter.insertPhoto(new PhotoItem(0, paramFolderId, folderPhotoName, data.getLongExtra("paramPhotoDate", 0)));
			makeView();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter is set in onCreate, and the null check keeps onDestroy from failing if that
		// never happened.
		if (mDBAdapter != null) mDBAdapter.close();
	}
}
