/*
 * Creates, edits or deletes a photo folder, driven by intent extras that choose insert or update
 * mode, root or sub depth, and which list to return to. onCreate reads those extras, opens the
 * DBAdapter that onDestroy closes, and in update mode loads the stored folder before setInit fills
 * the form. A folder shows either a color or a photo, picked in FolderColorAddActivity or
 * FolderPhotoAddActivity; onActivityResult applies the result to mFolderType, mColor and
 * mFolderPhoto. Saving writes the row and creates or renames a matching directory under the
 * external save path, while deleting removes row, directory and cover photo. Save, delete and
 * cancel all leave through onBackPressed.
 */
package t2v.app.life.myphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import net.daum.adam.publisher.AdView;

import t2v.app.life.myphoto.com.AddAdvert;
import t2v.app.life.myphoto.com.Common;
import t2v.app.life.myphoto.com.FolderItem;
import t2v.app.life.myphoto.com.PhotoConfig;
import t2v.app.life.myphoto.protocol.DBAdapter;
import t2v.util.CommUtil;

public class FolderAddActivity extends Activity implements View.OnClickListener {

	LinearLayout btnCancelTop;
	LinearLayout btnSave, btnDelete;
	
	LinearLayout layoutColor;
	
	LinearLayout btnFolderColor, btnFolderPhoto, layoutFolderColor;
	
	ImageView imgFolderPhoto;
	
	DBAdapter mDBAdapter;
	EditText edFolderName, edFolderComment;

	TextView txColorLabel, txPhotoLabel, txUpperFolderName;
	
	FolderItem mFolderInfo;

	/**
	 * Decides on save whether the color tag is read; onActivityResult switches it whenever a color
	 * or photo is picked.
	 */
	private String mFolderType = PhotoConfig.FOLDER_TYPE_C; // C:색상, P:사진
	/**
	 * Values loaded in update mode; save compares against them to decide whether the directory
	 * must be renamed and the replaced photo file deleted. Both stay empty in insert mode.
	 */
	private String mOldFolderName = "", mOldPhotoName = "";

	/**
	 * Color handed to the color picker as paramColor; set to 0 once a photo is chosen.
	 */
	int mColor = 0;
	
	public final static int FOLDER_ADD_CNT = 29;
	public final static int REQ_COLOR = 3;
	public final static int REQ_PHOTO = 4;
	
	public final static String RES_FOLDER = "btn_favor_";
	
	/**
	 * Combined with Color.rgb into the fallback color stored when the color tag holds 0.
	 */
	static final int RGB_RCOLOR = 41;
	static final int RGB_GCOLOR = 170;
	static final int RGB_BCOLOR = 99;
	
	String paramTrsType = "";
	
	String paramMovepage = "";
	int paramFolderId = 0;
	int paramFolderIndex = 0;
	int paramFolderColor = 0;
	int paramResultColor = 0;
	/**
	 * Root folders are saved with upper id 0 regardless of this value; it matters for sub folders
	 * and for the sub-folder list opened by onBackPressed.
	 */
	int paramUpperFolderId = -1;
	String paramUpperFolderName;
	/**
	 * Replaced in onCreate by the extra, so the caller must supply paramFolderDepth: setInit, save
	 * and delete all call equals on it.
	 */
	String paramFolderDepth = PhotoConfig.FOLDER_ROOT;

	private String mFolderPhoto;
	private Bitmap mBitmap;
	
	private AdView adView = null;
	private com.google.android.gms.ads.AdView adMobView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_folder_setting);

		final Intent intent = getIntent(); 
		paramTrsType = intent.getStringExtra("paramTrsType");
		paramMovepage = intent.getStringExtra("paramMovepage");
		paramFolderId = intent.getIntExtra("paramFolderId", 0);
		paramFolderColor = intent.getIntExtra("paramFolderColor", 0);
		paramFolderIndex = intent.getIntExtra("paramFolderIndex", 0);
		paramUpperFolderId = intent.getIntExtra("paramUpperFolderId", -1);
		paramUpperFolderName = intent.getStringExtra("paramUpperFolderName");
		paramFolderDepth = intent.getStringExtra("paramFolderDepth");
		
		//	 광고 배너 삽입
		adView = (AdView) findViewById(R.id.adview);
		adMobView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView1);
		AddAdvert.setAdvert(this, adView, adMobView);

		// A missing transaction type means insert mode.
		if (paramTrsType == null) paramTrsType = Common.TRSTYPE_INSERT;

		mDBAdapter = new DBAdapter(this);
		mDBAdapter.open();
		
		// Only update mode loads the stored row; a null mFolderInfo is what setInit uses to pick
		// insert-mode defaults, so it must be set before setInit runs.
		mFolderInfo = null;
		if (paramTrsType.equals(Common.TRSTYPE_UPDATE)) {
			mFolderInfo = mDBAdapter.getFolderInfo(paramFolderId);
		}

		setInit();
		
	}
	private void setInit() {

		txUpperFolderName = (TextView)findViewById(R.id.upper_folder_name);
		txUpperFolderName.setSelected(true);
		// The parent folder name is shown only for sub folders.
		if (paramFolderDepth.equals(PhotoConfig.FOLDER_SUB)) {
			txUpperFolderName.setText(paramUpperFolderName);
		}

		edFolderName = (EditText)findViewById(R.id.folder_name);
		edFolderComment = (EditText)findViewById(R.id.folder_comment);

		layoutFolderColor = (LinearLayout)findViewById(R.id.folder_color);

		btnFolderColor = (LinearLayout)findViewById(R.id.btn_folder_color);
		btnFolderPhoto = (LinearLayout)findViewById(R.id.btn_folder_photo);
		
		imgFolderPhoto = (ImageView)findViewById(R.id.folder_photo);

		txColorLabel = (TextView)findViewById(R.id.txt_color_label);
		txPhotoLabel = (TextView)findViewById(R.id.txt_photo_label);

		btnDelete = (LinearLayout)findViewById(R.id.btn_delete);
		btnSave = (LinearLayout)findViewById(R.id.btn_save);
		
		btnCancelTop = (LinearLayout) findViewById(R.id.btn_canceltop);
		
		btnFolderColor.setOnClickListener(this);
		btnFolderPhoto.setOnClickListener(this);
		
		btnSave.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnCancelTop.setOnClickListener(this);
		
		if (mFolderInfo != null) {
			edFolderName.setText(mFolderInfo.getFolderName());
			edFolderName.setSelection(edFolderName.length());
			
			// Originals are kept so save can detect a rename or a replaced photo; mFolderPhoto
			// starts equal to the old photo so an untouched photo counts as unchanged.
			mOldFolderName = mFolderInfo.getFolderName();
			mOldPhotoName = mFolderInfo.getFolderPhotoName();
			mFolderPhoto = mOldPhotoName;
			
			edFolderComment.setText(mFolderInfo.getFolderComment());

			mFolderType = mFolderInfo.getFolderType();
	
			if (mFolderType.equals(PhotoConfig.FOLDER_TYPE_C)) {
				
				setTextColor(true, false);
				
				// The stored color is the decimal string of an int color; an empty string falls
				// back to Common.getDefaultColor for the folder's index. The tag is a String in
				// one branch and an Integer in the other, which save handles by calling toString.
				if (!mFolderInfo.getFolderColor().equals("")) {
					mColor = Integer.parseInt(mFolderInfo.getFolderColor());
					layoutFolderColor.setBackgroundColor(Integer.parseInt(mFolderInfo.getFolderColor()));
					layoutFolderColor.setTag(mFolderInfo.getFolderColor());
				} else {
					mColor = Common.getDefaultColor(FolderAddActivity.this, mFolderInfo.getFolderIndex());
					layoutFolderColor.setBackgroundColor(mColor);
					layoutFolderColor.setTag(mColor);
				}
	
			} else if (mFolderType.equals(PhotoConfig.FOLDER_TYPE_P)) {
				
				setTextColor(false, true);
				
				// Photo files live at external storage root + CONF_SAVE_URL + file name, the same
				// path built on save, delete and picker results.
				String fileName = Common.getExternalSd() + Common.CONF_SAVE_URL + mFolderInfo.getFolderPhotoName();
				imgFolderPhoto.setImageBitmap(BitmapFactory.decodeFile(fileName));
			}
			btnDelete.setVisibility(View.VISIBLE);
		} else {
			// New folders start with main_color1, and delete is hidden since no row exists yet.
			mColor = getResources().getColor(R.color.main_color1);
			layoutFolderColor.setBackgroundColor(mColor);
			layoutFolderColor.setTag(mColor);
			
			btnDelete.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		
		// Views are told apart by identity against the fields bound in setInit.
		if (view == btnFolderColor) {
			
			// 소프트키보드 내리기
			InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before a picker screen opens over this one.
			imm.hideSoftInputFromWindow(edFolderName.getWindowToken(), 0);

			Intent intent = new Intent(this,FolderColorAddActivity.class);
			intent.putExtra("paramColor", mColor);
			startActivityForResult(intent, REQ_COLOR);
		} else if (view == btnFolderPhoto) {
			
			// 소프트키보드 내리기
			InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edFolderName.getWindowToken(), 0);
			
			Intent intent = new Intent(this, FolderPhotoAddActivity.class);
			startActivityForResult(intent, REQ_PHOTO);
		} else if (view == btnSave) {
			String folderName = edFolderName.getText().toString().trim();
			String folderComment = edFolderComment.getText().toString().trim();
			String folderColor = "";
			
			// Only color folders read the tag; photo folders are saved with an empty color string.
			if (mFolderType.equals(PhotoConfig.FOLDER_TYPE_C)) {
				folderColor = layoutFolderColor.getTag().toString().trim();
				// A tag of 0, for example a picker result with no paramResultColor extra, is
				// replaced by the fixed RGB fallback.
				if (Integer.parseInt(folderColor) == 0) folderColor = Integer.toString(Color.rgb(RGB_RCOLOR, RGB_GCOLOR, RGB_BCOLOR));
			}
			
			// Name is checked before comment, and both must be non-empty after trimming; focus
			// moves to the first empty field.
			if (folderName.equals("")) {
				CommUtil.setToastPosition(this, getString(R.string.msg_folder_name_mandatory));
				edFolderName.requestFocus();
			} else if (folderComment.equals("")) {
				CommUtil.setToastPosition(this, getString(R.string.msg_folder_comment_mandatory));
				edFolderComment.requestFocus();
			} else {
				
				// In insert mode an existing name always blocks the save; in update mode it blocks
				// only when the name changed, so keeping the same name does not collide with the
				// folder's own row.
				boolean isExist = mDBAdapter.getExistsFolder(folderName);

				FolderItem fItem = null;

				if (paramTrsType.equals(Common.TRSTYPE_INSERT)) {
					
					if (isExist) {
						CommUtil.setToastPosition(this, getString(R.string.msg_folder_exists));
						edFolderName.requestFocus();
						return;
					}

					// The directory is created before the row is inserted; root rows store upper
					// id 0, sub rows store paramUpperFolderId.
					if (paramFolderDepth.equals(PhotoConfig.FOLDER_ROOT)) {
						fItem = new FolderItem(0, folderName, folderColor, paramFolderIndex, mFolderType, mFolderPhoto, 0, folderComment);
						setRootFolderMake(folderName);
					} else {
						fItem = new FolderItem(0, folderName, folderColor, paramFolderIndex, mFolderType, mFolderPhoto, paramUpperFolderId, folderComment);
						setSubFolderMake(folderName, paramUpperFolderName);
					}
					
					mDBAdapter.insertFolder(fItem);
				} else {

					if (!mOldFolderName.equals(folderName)) {
						if (isExist) {
							CommUtil.setToastPosition(this, getString(R.string.msg_folder_exists));
							edFolderName.requestFocus();
							return;
						}

						if (paramFolderDepth.equals(PhotoConfig.FOLDER_ROOT)) {
							setRootFolderRename(mOldFolderName, folderName);
						} else {
							setSubFolderRename(mOldFolderName, folderName, paramUpperFolderName);
						}
					}

					// The row is rewritten under the same paramFolderId after any directory
					// rename.
					fItem = new FolderItem(paramFolderId, folderName, folderColor, paramFolderIndex, mFolderType, mFolderPhoto, paramUpperFolderId, folderComment);
					mDBAdapter.updateFolder(fItem);

					// The previous cover photo is deleted only when one was stored and the current
					// name differs, e.g. a new photo was picked or a color pick reset mFolderPhoto
					// to "".
					if (mOldPhotoName != null) {
						if (!mFolderPhoto.equals(mOldPhotoName)) {
							String dirName = Common.getExternalSd() + Common.CONF_SAVE_URL;
							File photo = new File(dirName + mOldPhotoName);
							Common.deleteFile(photo);
						}
					}

				}
				
				onBackPressed();
			}
		} else if (view == btnDelete) {
			// 다이얼로그바디 
			AlertDialog.Builder ad = new AlertDialog.Builder(this); 
			ad.setTitle(getString(R.string.lbl_tit_del));
			ad.setMessage(getString(R.string.msg_app_del));
			 
			// 확인 버튼 설정 
			ad.setPositiveButton(getString(R.string.msg_yes), new DialogInterface.OnClickListener() { 
				@Override 
				public void onClick(DialogInterface dialog, int which) { 
					
					// Files are removed only when the database delete returns true; a depth that
					// is neither root nor sub deletes nothing but still navigates back.
					if (paramFolderDepth.equals(PhotoConfig.FOLDER_ROOT)) {
						if (mDBAdapter.deleteRootFolder(paramFolderId)) deleteRootFolder(mFolderInfo.getFolderName(), mOldPhotoName);
					} else if (paramFolderDepth.equals(PhotoConfig.FOLDER_SUB)) {
						if (mDBAdapter.deleteSubFolder(paramFolderId)) deleteSubFolder(mFolderInfo.getFolderName(), paramUpperFolderName, mOldPhotoName);
					}
					
					dialog.dismiss(); 
					onBackPressed();
				} 
			});

			// 취소 버튼 설정 
			ad.setNegativeButton(getString(R.string.msg_no), new DialogInterface.OnClickListener() { 
				@Override
				public void onClick(DialogInterface dialog, int which) { 
					dialog.cancel();
					dialog.dismiss(); 
				} 
			});

			// 창 띄우기 
			ad.create().show(); 			
		} else if (view == btnCancelTop) {
			onBackPressed();
		}

	}
	
	/**
	 * Deletes the cover photo file, then the folder directory: a root folder "Pets" maps to base +
	 * "Pets", a sub folder "Cats" under it to base + "Pets/Cats".
	 */
	private void deleteFolder(String folderType, String folderName, String upperFolderName, String photoName) {
		
		String dirName = Common.getExternalSd() + Common.CONF_SAVE_URL;
		File photo = new File(dirName + photoName);
		Common.deleteFile(photo);
		
		if (folderType.equals(PhotoConfig.FOLDER_ROOT)) {
			dirName = dirName + folderName;
		} else {
			dirName = dirName + upperFolderName + "/" + folderName;
		}
		
		File f = new File(dirName);
		Common.deleteDirectory(f);
		
	}

	private void deleteRootFolder(String folderName, String photoName) {
		deleteFolder(PhotoConfig.FOLDER_ROOT, folderName, "", photoName);
	}
	
	private void deleteSubFolder(String folderName, String upperFolderName, String photoName) {
		deleteFolder(PhotoConfig.FOLDER_SUB, folderName, upperFolderName, photoName);
	}

	/**
	 * Builds the same root or sub path as deleteFolder and creates it, with any missing parents
	 * through mkdirs, only when it does not yet exist.
	 */
	private void setFolderMake(String folderType, String folderName, String upperFolderName) {
		
		String dirName = Common.getExternalSd() + Common.CONF_SAVE_URL;
		
		if (folderType.equals(PhotoConfig.FOLDER_ROOT)) {
			dirName = dirName + folderName;
		} else {
			dirName = dirName + upperFolderName + "/" + folderName;
		}
		
		File folder = new File(dirName);
		
		//디렉토리 생성
		if (!folder.exists()){
			folder.mkdirs();
		}
	}
	
	private void setRootFolderMake(String folderName) {
		setFolderMake(PhotoConfig.FOLDER_ROOT, folderName, "");
	}
	
	private void setSubFolderMake(String folderName, String upperFolderName) {
		setFolderMake(PhotoConfig.FOLDER_SUB, folderName, upperFolderName);
	}

	/**
	 * Renames the directory in place under the same parent; when the source directory is absent
	 * nothing happens and the database update still proceeds.
	 */
	private void setFolderRename(String folderType, String fromFolderName, String toFolderName, String upperFolderName) {
		
		String fname = "", tname = "";
		
		String dirName = Common.getExternalSd() + Common.CONF_SAVE_URL;
		
		if (folderType.equals(PhotoConfig.FOLDER_ROOT)) {
			fname = dirName + fromFolderName;
			tname = dirName + toFolderName;
		} else {
			fname = dirName + upperFolderName + "/" + fromFolderName;
			tname = dirName + upperFolderName + "/" + toFolderName;
		}

		File folder = new File(fname);
		
        if (folder.exists()) {
            File newf = new File(tname);
            folder.renameTo(newf);
        }
	
	}
	
	private void setRootFolderRename(String fromFolderName, String toFolderName) {
		setFolderRename(PhotoConfig.FOLDER_ROOT, fromFolderName, toFolderName, "");
	}
	
	private void setSubFolderRename(String fromFolderName, String toFolderName, String upperFolderName) {
		setFolderRename(PhotoConfig.FOLDER_SUB, fromFolderName, toFolderName, upperFolderName);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Highlights the label of the active choice and dims the other; both flags false leaves the
	 * labels unchanged.
	 */
	private void setTextColor(boolean isColor, boolean isPhoto) {
		
		if (isColor) {
			txColorLabel.setTextColor(getResources().getColor(R.color.tx_enable));
			txPhotoLabel.setTextColor(getResources().getColor(R.color.tx_disable));
		} else if (isPhoto) {
			txPhotoLabel.setTextColor(getResources().getColor(R.color.tx_enable));
			txColorLabel.setTextColor(getResources().getColor(R.color.tx_disable));
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every OK result first clears the photo name and bitmap, so a color pick drops a
		// previously chosen photo, which save then treats as a changed photo.
		if(resultCode==RESULT_OK){
			mBitmap = null;
			mFolderPhoto = "";
			if (requestCode == REQ_COLOR) {
				mFolderType = PhotoConfig.FOLDER_TYPE_C;
				setTextColor(true, false);
				mFolderPhoto = "";
				paramResultColor = data.getIntExtra("paramResultColor", 0);
				mColor = paramResultColor;
				
				layoutFolderColor.setBackgroundColor(paramResultColor);
				layoutFolderColor.setTag(paramResultColor);
				
			} else if (requestCode == REQ_PHOTO) {
				mFolderType = PhotoConfig.FOLDER_TYPE_P;
				setTextColor(false, true);
				mFolderPhoto = data.getStringExtra("paramPhotoName");
				// Resetting mColor makes a later color picker open with 0.
				mColor = 0;

				String fileName = Common.getExternalSd() + Common.CONF_SAVE_URL + mFolderPhoto;
				mBitmap = BitmapFactory.decodeFile(fileName);

				// If the file cannot be decoded, the previous image stays on screen although
				// mFolderPhoto already names the new file.
				if (mBitmap != null) {
					imgFolderPhoto.setImageBitmap(mBitmap);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// paramMovepage must be non-null here. The caller's list is restarted as a new activity,
		// with the parent folder id and name for the sub-folder list, and this screen finishes
		// instead of being popped normally.
		if (paramMovepage.equals(Common.LINK_MOVE_MAIN)) {
			Intent intent = new Intent(this, MainFolderActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, SubFolderListActivity.class);
			intent.putExtra("paramUpperFolderId", paramUpperFolderId);
			intent.putExtra("paramUpperFolderName", paramUpperFolderName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Ad view teardown errors are swallowed so they cannot interrupt destruction after the
		// database is closed.
		if (mDBAdapter != null) mDBAdapter.close();
		
		try {
			if(adView != null) {
			    adView.destroy();
			    adView = null;
			}
			if (adMobView != null) {
				adMobView.destroy();
				adMobView = null;
			}    
		} catch (Exception e) {
		}

	}

}
