/*
 * Shows the subfolders of one parent folder as a grid of tiles and sends taps to other screens.
 * onCreate reads the parent id and name from the intent, binds the fixed views, loads the
 * subfolders from the database and then builds the tiles. A tap opens that folder's photo list. A
 * long press opens the folder editor in update mode, and the add button opens it in insert mode;
 * both editor routes finish this screen. The database opened in onCreate and both ad views are
 * released in onDestroy.
 */
package t2v.app.life.myphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.daum.adam.publisher.AdView;

import t2v.app.life.myphoto.R;
import t2v.app.life.myphoto.com.AddAdvert;
import t2v.app.life.myphoto.com.Common;
import t2v.app.life.myphoto.com.FolderItem;
import t2v.app.life.myphoto.com.PhotoConfig;
import t2v.app.life.myphoto.com.T2vAdView;
import t2v.app.life.myphoto.photo.PhotoListActivity;
import t2v.app.life.myphoto.protocol.DBAdapter;

public class SubFolderListActivity extends Activity implements View.OnClickListener{
	
	DBAdapter mDBAdapter;
	
	ArrayList<FolderItem> mSubFolderList;	
	public static final String RES_FLD = "sub_folder_";
	public static final String RES_FLD_NAME = "folder_name_";
	public static final String RES_FLD_IMG = "folder_img_";
	public static final String RES_FLD_CMD = "folder_cmd_";
	/**
	 * Starting ids for each tile's image and name views. makeView assigns them and addResourceId
	 * then steps both by one, so folder k gets 80000 + k and 90000 + k.
	 */
	private int mF_IMG_RESID = 80000;
	private int mF_TXT_RESID = 90000;
	private int mSubFolderCount = 0;
	/**
	 * Both are set by subFolderRequery and read by makeView. mRowCount keeps 0 when there are no
	 * subfolders, so no rows are built.
	 */
	private int mRowCount = 0;
	
	LinearLayout mImage;
	LinearLayout subfolderLayout;
	LinearLayout btnSubFolderAdd;
	LinearLayout parentLayout;
	TextView txUpperFolderName;
	
	/**
	 * Defaults to -1 when the intent carries no id.
	 */
	private int paramUpperFolderId = -1;
	private String paramUpperFolderName = "";

    private AdView adView = null;
    private com.google.android.gms.ads.AdView adMobView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_sub_folder);
        
        mDBAdapter = new DBAdapter(this);
        mDBAdapter.open();
        
        Intent intent = getIntent();
        paramUpperFolderId = intent.getIntExtra("paramUpperFolderId", -1);
        paramUpperFolderName = intent.getStringExtra("paramUpperFolderName");
        
        // setInit must run first, because subFolderRequery hides or shows mImage and makeView adds
        // rows to parentLayout, and both are bound there.
        setInit();
        // Only a positive parent id leads to a query and tiles; otherwise the screen shows just
        // the header, the add button and the ads.
        if (paramUpperFolderId > 0) {
        	subFolderRequery();
            makeView();
        }
        
        adView = (AdView) findViewById(R.id.adview);
        adMobView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView1);
        // Shows either the Adam or the AdMob banner depending on device language and hides the
        // other.
        AddAdvert.setAdvert(this, adView, adMobView);

        LinearLayout layoutT2vAd = (LinearLayout) findViewById(R.id.layout_t2vad);
        ImageView t2vAdvert = (ImageView) findViewById(R.id.t2v_ad);
        T2vAdView.setT2VAdvert(layoutT2vAd, t2vAdvert, this);
    	
	}
	
    private void setInit() {
    	mImage = (LinearLayout) findViewById(R.id.mimage);
    	subfolderLayout = (LinearLayout) findViewById(R.id.layout_sub_folder);
    	subfolderLayout.setOnClickListener(this);
    	btnSubFolderAdd = (LinearLayout) findViewById(R.id.btn_subfolder_add);
    	btnSubFolderAdd.setOnClickListener(this);
    	txUpperFolderName = (TextView) findViewById(R.id.upper_folder_name);
    	txUpperFolderName.setText(paramUpperFolderName);
    	txUpperFolderName.setSelected(true);
    	parentLayout = (LinearLayout) findViewById(R.id.main_parent);
    }
    
    private void makeView() {
        LayoutInflater inflater;
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int k=0;
		LinearLayout tmpLayout;
		LinearLayout folderItem;
		TextView folderName;
		ImageView folderImage;
		TextView folderCmd;
		// Each row inflates a fresh item layout with PHOTO_SUBLIST_COUNT slots. k is the running
		// index into mSubFolderList across rows, so with N slots per row folder k lands in row k /
		// N, slot k % N + 1.
		for (int i=0; i<mRowCount; i++) {
			tmpLayout = (LinearLayout) inflater.inflate(R.layout.screen_sub_folder_item, null);
			parentLayout.addView(tmpLayout);
			for (int j=0; j<PhotoConfig.PHOTO_SUBLIST_COUNT; j++) {
		        // Stops filling once every folder is placed; any remaining slots in that row are
		        // not made visible.
		        if (k==mSubFolderCount)
		        	break;		
		        
				// Slot views are found by building their resource names, e.g. sub_folder_2 and
				// folder_name_2 for j = 1, and then searching only inside this row.
				int fldResid = getResources().getIdentifier(RES_FLD+(j+1), "id", getPackageName());
				int nameResid = getResources().getIdentifier(RES_FLD_NAME+(j+1), "id", getPackageName());
				int imgResid = getResources().getIdentifier(RES_FLD_IMG+(j+1), "id", getPackageName());
				int cmdResid = getResources().getIdentifier(RES_FLD_CMD+(j+1), "id", getPackageName());
				
				folderItem = (LinearLayout) tmpLayout.findViewById(fldResid);
				folderName = (TextView) tmpLayout.findViewById(nameResid);
				folderImage = (ImageView) tmpLayout.findViewById(imgResid);
				folderCmd = (TextView) tmpLayout.findViewById(cmdResid);
				folderItem.setVisibility(View.VISIBLE);
				folderName.setVisibility(View.VISIBLE);
				folderImage.setVisibility(View.VISIBLE);
				folderCmd.setVisibility(View.VISIBLE);
				// The tag holds the folder id and name joined by a colon. Both handlers below
				// parse the id back out of it.
				folderItem.setTag(mSubFolderList.get(k).getFolderId()+":"+mSubFolderList.get(k).getFolderName());
				folderItem.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						onClickSubFolder(v.getTag().toString());
					}
				});
				
				folderItem.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						Intent intent = new Intent(SubFolderListActivity.this, FolderAddActivity.class);
						String[] folder = v.getTag().toString().split(":");
						intent.putExtra("paramTrsType", Common.TRSTYPE_UPDATE);
						intent.putExtra("paramFolderId", Integer.parseInt(folder[0]));
						intent.putExtra("paramFolderIndex", 0);
						intent.putExtra("paramFolderColor", 0);
						intent.putExtra("paramUpperFolderId", paramUpperFolderId);
						intent.putExtra("paramUpperFolderName", paramUpperFolderName);
						intent.putExtra("paramFolderDepth", PhotoConfig.FOLDER_SUB);
						intent.putExtra("paramMovepage", Common.LINK_MOVE_SUB);
						//하위 폴더 수정화면으로 이동
						SubFolderListActivity.this.startActivity(intent);
						// Finishing removes this list from the back stack, as the add button does.
						SubFolderListActivity.this.finish();
						// Returning true consumes the long press, so the click listener does not
						// also open the photo list.
						return true;
					}
				});
				
				folderName.setText(mSubFolderList.get(k).getFolderName());
				folderCmd.setText(mSubFolderList.get(k).getFolderComment());
				// Type C fills the tile with a colour stored as a decimal integer string. Type P
				// loads the photo file from external storage; decodeFile returns null when the
				// file can't be decoded, which leaves the tile image empty.
				if (mSubFolderList.get(k).getFolderType().equals(PhotoConfig.FOLDER_TYPE_C)) {
					folderImage.setBackgroundColor(Integer.parseInt(mSubFolderList.get(k).getFolderColor()));
				} else if (mSubFolderList.get(k).getFolderType().equals(PhotoConfig.FOLDER_TYPE_P)) {
					folderImage.setImageBitmap(BitmapFactory.decodeFile(Common.getExternalSd()+Common.CONF_SAVE_URL+ mSubFolderList.get(k).getFolderPhotoName()));
				}

		        // Renumbers the looked-up views after use so each tile's image and name get
		        // distinct ids. Lookups for the next slot use different resource names and are not
		        // affected.
		        folderImage.setId(mF_IMG_RESID);
		        folderName.setId(mF_TXT_RESID);
		        
		        addResourceId();
		        k++;
			}
		}
    }
    
    //하위폴더 클릭시 사진 목록 화면으로 이동한다.
    private void onClickSubFolder(String folderValue) {
		// value[0] must be the numeric folder id. value[1], the rest of the tag, is passed on as the
		// folder name.
		Intent intent = new Intent(this, PhotoListActivity.class);
		// The limit of 2 keeps any colon inside the folder name in value[1].
		String[] value = folderValue.split(":", 2);
		int folderId = Integer.parseInt(value[0]);
        intent.putExtra("paramFolderId", folderId);
        intent.putExtra("paramUpperFolderId", paramUpperFolderId);
        intent.putExtra("paramUpperFolderName", paramUpperFolderName);
        intent.putExtra("paramFolderName", value[1]);
		startActivity(intent);
    }
    
    private void subFolderRequery() {
    	mSubFolderList = mDBAdapter.getSubFolderList(paramUpperFolderId);
        
		// A null list counts as no subfolders and shows the empty-state image. Any non-null list
		// hides that image.
		if (mSubFolderList != null) {
			mSubFolderCount = mSubFolderList.size();
			mImage.setVisibility(View.GONE);
		}
		else {
			mSubFolderCount = 0;
			mImage.setVisibility(View.VISIBLE);
		}
		
    	if (mSubFolderCount>0) {
    		// The row count comes from PhotoConfig for the given folder count. It is skipped for
    		// 0, so mRowCount keeps its initial 0.
    		mRowCount = PhotoConfig.getSubFolderRowCount(mSubFolderCount);
    	}
    }

	@Override
	public void onClick(View view) {
		// The header area works as a back button.
		if (view == subfolderLayout) {
			onBackPressed();
		} else if (view == btnSubFolderAdd) {
			Intent intent = new Intent(this, FolderAddActivity.class);
			// Insert mode carries no folder id, unlike the long-press update path. The parent id
			// and name are passed in the same way as in that path.
			intent.putExtra("paramTrsType", Common.TRSTYPE_INSERT);
			intent.putExtra("paramFolderIndex", 1);
			intent.putExtra("paramFolderColor", 0);
			intent.putExtra("paramUpperFolderId", paramUpperFolderId);
			intent.putExtra("paramUpperFolderName", paramUpperFolderName);
			intent.putExtra("paramFolderDepth", PhotoConfig.FOLDER_SUB);
			intent.putExtra("paramMovepage", Common.LINK_MOVE_SUB);
			//하위 폴더 추가화면으로 이동
			startActivity(intent);
			finish();
		}
		
	}
	
    @Override
    public void onBackPressed() {
        finish();
    }
 
    /**
     * 아이디 값 증가시키기
     */
    private void addResourceId() {
        mF_IMG_RESID++;
        mF_TXT_RESID++;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the adapter opened in onCreate.
		if (mDBAdapter != null) mDBAdapter.close();
		// Failures while destroying the ad views are swallowed so the rest of the teardown can
		// finish.
		try {
			if (adView != null) {
				adView.destroy();
				adView = null;
			}
			if (adMobView != null) {
				adMobView.destroy();
				adMobView = null;
			}
		} catch (Exception e) {
			/* Nothing to do */
		}
	}

}
