/*
 * Settings screen with one checkbox for the hide-folders option. onCreate opens DBAdapter and
 * reads the stored flag into the checkbox; each click writes 1 or 0 back and, in step, creates or
 * deletes the Common.NOMEDIA_FILE_NAME file in the save directory. onDestroy closes the adapter.
 */
package t2v.app.life.myphoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.io.File;

import net.daum.adam.publisher.AdView;

import t2v.app.life.myphoto.com.Common;
import t2v.app.life.myphoto.protocol.DBAdapter;

public class FolderConfigActivity extends Activity implements View.OnClickListener {

	LinearLayout btnCancelTop;

	private AdView adView = null;
	private com.google.android.gms.ads.AdView adMobView = null;
	
	DBAdapter mDBAdapter;

	CheckBox chkFolderHide;
	
	/**
	 * Only a default; onCreate overwrites it from the database before setInit applies it to the
	 * checkbox.
	 */
	boolean mIsFolderHide = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.screen_folder_hide);
		
		mDBAdapter = new DBAdapter(this);
		mDBAdapter.open();
		
		mIsFolderHide = mDBAdapter.getHideFolder();
		
		setInit();
		
	}

	private void setInit() {

		btnCancelTop  = (LinearLayout) findViewById(R.id.btn_canceltop);
		btnCancelTop.setOnClickListener(this);
		
		chkFolderHide = (CheckBox) findViewById(R.id.hidefolders);
		chkFolderHide.setOnClickListener(this);
		
		chkFolderHide.setChecked(mIsFolderHide);
		
	}
	
	@Override
	public void onClick(View view) {
		
		File hiddenFile;
		String dirName = Common.getExternalSd() + Common.CONF_SAVE_URL;
		
		if (view == chkFolderHide) {
			// isChecked already reflects the new state when the click arrives, so unchecking
			// stores 0 and deletes the file, and checking stores 1 and creates it.
			if (!chkFolderHide.isChecked()) {
				mDBAdapter.setHideFolder(0);
				hiddenFile = new File(dirName + Common.NOMEDIA_FILE_NAME);
				hiddenFile.delete();
			} else {
				mDBAdapter.setHideFolder(1);
				hiddenFile = new File(dirName);
				Common.creatNoMediaFile(hiddenFile);
			}
		} else if (view == btnCancelTop) {
			onBackPressed();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			if (mDBAdapter != null) mDBAdapter.close();
		} catch (Exception e) {
		}

	}

}
