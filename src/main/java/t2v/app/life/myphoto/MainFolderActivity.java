/*
 * Builds the app's home screen: a grid of top-level folders read from the database, plus a
 * settings menu, a calendar button and an add-folder button. Tapping a folder slot opens that
 * folder's sub-list, and a long press opens its edit screen. onCreate opens the DBAdapter, runs a
 * one-time hidden-folder setup and may start the PIN login. It then wires the header, loads the
 * list in folderRequery and fills the rows in makeView, in that order, because each step needs the
 * fields the one before it sets. The static Common.PASSWORD_CHECK flag is shared with
 * onActivityResult. onDestroy releases bitmaps, ads, the database and the cache directory's files.
 */
package t2v.app.life.myphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import net.daum.adam.publisher.AdView;

import t2v.app.life.myphoto.com.AddAdvert;
import t2v.app.life.myphoto.com.Common;
import t2v.app.life.myphoto.com.FolderItem;
import t2v.app.life.myphoto.com.PasswdItem;
import t2v.app.life.myphoto.com.PhotoConfig;
import t2v.app.life.myphoto.protocol.DBAdapter;

public class MainFolderActivity extends Activity implements OnClickListener{
	/**
	 * Prefixes joined with the slot number 1..PHOTO_LIST_COUNT and resolved by getIdentifier in
	 * makeView to find each slot's container, image, name and comment views inside an inflated
	 * row.
	 */
	public static final String RES_FLD     =  "main_folder_";	
	public static final String RES_FLD_IMG =  "folder_";
	public static final String RES_FLD_TXT =  "folder_txt_";
	public static final String RES_FLD_CMD =  "folder_cmd_";
	
	public static final int MENU_PASSWD       = Menu.FIRST;		// 4자리비밀번호설정 
	public static final int MENU_HIDE_FOLDER  = Menu.FIRST + 1; //숨김폴더관리
	

	LinearLayout MenuSelect;//설정 선택
    LinearLayout btnViewCalendar;
    LinearLayout btnAddFolder;
    
	ArrayList<FolderItem> mfolderList;
	PasswdItem mPwdinfo;
	DBAdapter  mDBAdapter;
	
	LinearLayout parentLayout; 
	LinearLayout mImage;
	
	/**
	 * Counters for the IDs given to each drawn slot's image and name views; addResourceId raises
	 * both by one per slot, so the first slot gets 80000 and 90000, the second 80001 and 90001.
	 */
	private int mF_IMG_RESID = 80000;
	private int mF_TXT_RESID = 90000;
	
	private int mFolderCount = 0;            //폴더 갯수
	/**
	 * Set by folderRequery only when at least one folder exists; with no folders it keeps 0 and
	 * makeView draws nothing.
	 */
	private int mRowCount = 0;               //행수 ( 두개 그릴때 )
	
	boolean isExit = false ; 
	private AdView adView = null;            //광고
	private com.google.android.gms.ads.AdView adMobView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_main_folder);
		
		mDBAdapter   = new DBAdapter(this);

	    mDBAdapter.open();
	    // Runs once per database: while the init flag reads 0, a no-media file goes into the photo
	    // save folder if that folder exists, then the flag is set and folder hiding is switched
	    // on, so later launches skip this block.
	    if(mDBAdapter.getHideFolderInit() == 0){
	    	File folder = new File(Common.getExternalSd() + Common.CONF_SAVE_URL);
	    	if (folder.exists()) {
	    		Common.creatNoMediaFile(folder);
	    	}
	    	 
	    	mDBAdapter.setHideFolderInit();
	    	mDBAdapter.setHideFolder(1); //숨기기 초기값
	    }
	    
	    // The login screen is offered at most once while PASSWORD_CHECK stays "Y". It is set to
	    // "Y" even when no password is stored, and only the exit flow (request 3) or a login left
	    // without the right PIN (request 0) puts it back to "N".
	    if(Common.PASSWORD_CHECK.equals("N")){
			mPwdinfo = mDBAdapter.getPasswordInfo();
			if(mPwdinfo != null){
				Intent intent = new Intent(MainFolderActivity.this, LoginActivity.class);
				// Request code 0 is handled in onActivityResult; this activity keeps building its
				// screen underneath while the login runs.
				startActivityForResult(intent,0);
			}
			
			Common.PASSWORD_CHECK = "Y";
	    }
		
        // setInit must run before folderRequery, which shows or hides mImage, and folderRequery
        // before makeView, which reads mfolderList and the counts.
        setInit();
        
		folderRequery();
		makeView();
		
		//광고넣기
		adView = (AdView) findViewById(R.id.adview);
		adMobView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView1);
		AddAdvert.setAdvert(this, adView, adMobView);
		
		// Called before getManualView is read; ManualActivity turns the flag off through
		// Common.setManualView and setLinkProperty, after which the manual is no longer started
		// here. Request code 1 gets no case in onActivityResult.
		Common.getLinkProperty(this);
		
		if (Common.getManualView()== true) {
			Intent mintent = new Intent(MainFolderActivity.this,ManualActivity.class);
			startActivityForResult(mintent,1);
		}
	}
	
	//상단초기 설정
	private void setInit(){
		
		parentLayout = (LinearLayout) findViewById(R.id.main_parent); 
		mImage   	 = (LinearLayout) findViewById(R.id.mimage);
		
		MenuSelect      = (LinearLayout) findViewById(R.id.menu_select);
		MenuSelect.setOnClickListener(this);
		
		btnViewCalendar = (LinearLayout) findViewById(R.id.btn_view_calendar);
		btnViewCalendar.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				new MainCalendar(MainFolderActivity.this);
			}
		});
		
		btnAddFolder  = (LinearLayout) findViewById(R.id.btn_add_folder);
		btnAddFolder.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//최초등록일때...
				
				Intent intent = new Intent(MainFolderActivity.this, FolderAddActivity.class);
				intent.putExtra("paramTrsType", Common.TRSTYPE_INSERT);      //최초등록, 수정,삭제구분

				intent.putExtra("paramFolderIndex", 1);      //폴더 인덱스
				intent.putExtra("paramFolderColor", 0);      //폴더 색상 RGB
				intent.putExtra("paramFolderDepth", PhotoConfig.FOLDER_ROOT);    //폴러 Depth  R->메인폴더, S->하위폴더
				intent.putExtra("paramUpperFolderName","");  //폴더명
				intent.putExtra("paramMovepage", Common.LINK_MOVE_MAIN); //이동 페이지
				// Finishing after starting the add screen drops this instance; since makeView runs
				// only from onCreate, a new instance is what shows an added folder.
				startActivity(intent);//폴더추가
				
				finish();
			}
		});
	}
	
	//화면 뿌리기
	private void makeView(){
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int currentListIndex = 0;
		
		// Rows are filled left to right in list order and the inner break stops at the last
		// folder, so with two slots per row five folders fill three rows and leave the sixth slot
		// untouched by this loop.
		for(int i = 0 ; i < mRowCount ; i++){
			LinearLayout view = (LinearLayout) vi.inflate(R.layout.screen_main_item, null);
			parentLayout.addView(view);

			for(int j = 0 ; j < PhotoConfig.PHOTO_LIST_COUNT ; j++){
				// Every inflated row repeats the same slot IDs, so these lookups search only
				// inside the row just added.
				int fldResid = getResources().getIdentifier(RES_FLD + (j+1), "id", getPackageName());
				int imgResid = getResources().getIdentifier(RES_FLD_IMG + (j+1), "id", getPackageName());
				int txResid  = getResources().getIdentifier(RES_FLD_TXT + (j+1), "id", getPackageName());
				int cmdResid = getResources().getIdentifier(RES_FLD_CMD + (j+1), "id", getPackageName());

				LinearLayout fld = (LinearLayout) view.findViewById(fldResid);
				// The tag holds "id:name", which the click handlers split on the first ':', so
				// folder[1] is the whole name.
				fld.setTag(mfolderList.get(currentListIndex).getFolderId() + ":" + mfolderList.get(currentListIndex).getFolderName());

				ImageView img = (ImageView) view.findViewById(imgResid);
				
				fld.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						// The limit of 2 keeps any further ':' inside the name, so a tag of 12:a:b
						// opens folder 12 with the name a:b.
						String[] folder = v.getTag().toString().split(":", 2);
						
						Intent intent = new Intent(MainFolderActivity.this, SubFolderListActivity.class);
						intent.putExtra("paramUpperFolderId", Integer.parseInt(folder[0]));
						intent.putExtra("paramUpperFolderName", folder[1]);
						startActivity(intent);
					}
				});

				//폴더 정보 수정
				fld.setOnLongClickListener(new OnLongClickListener(){
					public boolean onLongClick(View v) {
						// Only folder[0], the ID, is used here, so splitting on every ':' does not
						// change the result.
						String[] folder = v.getTag().toString().split(":");
						
						Intent intent = new Intent(MainFolderActivity.this, FolderAddActivity.class);
						intent.putExtra("paramTrsType", Common.TRSTYPE_UPDATE);               //최초등록, 수정,삭제구분
						intent.putExtra("paramFolderId", Integer.parseInt(folder[0]));
						intent.putExtra("paramFolderIndex", 0);                  //폴더 인덱스
						intent.putExtra("paramFolderColor", 0);                  //폴더 색상 RGB
						intent.putExtra("paramFolderDepth", PhotoConfig.FOLDER_ROOT);                //폴러 Depth  R->메인폴더, S->하위폴더
						intent.putExtra("paramUpperFolderName", "");             //폴더명
						intent.putExtra("paramMovepage", Common.LINK_MOVE_MAIN); //이동 페이지
						startActivity(intent);
						
						finish();
						
						return true;
					}
				});
				
				TextView tx  = (TextView) view.findViewById(txResid);
				TextView cmd = (TextView) view.findViewById(cmdResid);
				// A TextView with marquee ellipsizing only scrolls while selected, which this call
				// provides for the comment.
				cmd.setSelected(true);
				
				fld.setVisibility(View.VISIBLE);
				img.setVisibility(View.VISIBLE);
				tx.setVisibility(View.VISIBLE);
				cmd.setVisibility(View.VISIBLE);
				
				tx.setText(mfolderList.get(currentListIndex).getFolderName());
				cmd.setText(mfolderList.get(currentListIndex).getFolderComment());

				// Type C folders show a solid color parsed from the stored decimal string, type P
				// folders show a bitmap decoded from the photo save folder, and any other type
				// leaves the image as inflated.
				if(mfolderList.get(currentListIndex).getFolderType().equals(PhotoConfig.FOLDER_TYPE_C)){
					img.setBackgroundColor(Integer.parseInt(mfolderList.get(currentListIndex).getFolderColor()));
				}else if(mfolderList.get(currentListIndex).getFolderType().equals(PhotoConfig.FOLDER_TYPE_P)){
					img.setImageBitmap(BitmapFactory.decodeFile(Common.getExternalSd() + Common.CONF_SAVE_URL + mfolderList.get(currentListIndex).getFolderPhotoName()));
				}
				
				// The image and name views leave the row's repeated layout IDs for unique counter
				// values; the container and comment views keep theirs.
				img.setId(mF_IMG_RESID);
				tx.setId(mF_TXT_RESID);
				
				addResourceId();
				
				currentListIndex++;
				
				if (currentListIndex == mFolderCount) {
					break;
				}
			}
		}
	}
	
	//폴더 리스트 가져오기
	private void folderRequery(){
		
		mfolderList = mDBAdapter.getMainFolderList();
	    // An empty list also gives a count of 0 but keeps mImage hidden; only a null list shows
	    // the empty-state image.
	    if(mfolderList != null){
	    	mFolderCount = mfolderList.size();
	    	mImage.setVisibility(View.GONE);
	    }else{
	    	mFolderCount = 0;
	    	mImage.setVisibility(View.VISIBLE);
	    }
	    
	    if (mFolderCount > 0) {
	    	mRowCount = PhotoConfig.getMainFolderRowCount(mFolderCount);
	    }
	}

	public void onClick(View view) {
		if(view == MenuSelect){//설정선택
			String[] items = new String[] {
				getString(R.string.menu_passwd),
				getString(R.string.menu_hide_folders), getString(R.string.menu_manual) };
		
			AlertDialog.Builder ab = new AlertDialog.Builder(MainFolderActivity.this);
			ab.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int dex) {
							// dex is the position in items, so the cases must follow the order of
							// the three strings above.
							switch (dex) {
								case 0:
									//4자리 비밀번호 설정
									Intent intent = new Intent(MainFolderActivity.this, PasswordManageActivity.class);
							        startActivity(intent);
							        isExit = false ; 
							        
							        dialog.dismiss();
									break;
								case 1:
									//숨김폴더 관리
									intent = new Intent(MainFolderActivity.this, FolderConfigActivity.class);
							        startActivity(intent);
							        isExit = false ; 
							        
							        dialog.dismiss();
									break;
								case 2:
									// 사용자메뉴얼	
									intent = new Intent(MainFolderActivity.this, MainManualActivity.class);
							        startActivity(intent);
							        isExit = false ; 
							        
							        dialog.dismiss();
									break;
								}
						}
	             }).show();
		}
	}
	
	//이미지, 텍스트 리소스 아이디 증가
	private void addResourceId(){
		mF_IMG_RESID++;
		mF_TXT_RESID++;
	}
	
	/**
	 * Walks the view tree depth first and recycles the bitmap of each ImageView whose foreground
	 * drawable is a BitmapDrawable; backgrounds such as folder colors are not touched. A recycled
	 * bitmap must not be drawn again, and the only caller shown is onDestroy.
	 */
	public static void recycleImagesFromView(View v){
	    if(v instanceof ImageView){
	        ImageView view = (ImageView) v;
	        Drawable drawable = view.getDrawable();
	        if(drawable instanceof BitmapDrawable)
	        {
	            BitmapDrawable bmpDrawable = (BitmapDrawable)drawable;
	            bmpDrawable.getBitmap().recycle();
	        }
	    }
	    if(v instanceof ViewGroup){
	        for(int i = 0; i<((ViewGroup)v).getChildCount(); i++){
	            View child = ((ViewGroup) v).getChildAt(i);
	            recycleImagesFromView( child );
	        }
	    }
	}
	
	@Override
	public void onBackPressed() {
		// Back does not finish directly; EndActivity's answer arrives as request 3 in
		// onActivityResult.
		Intent intent = new Intent(MainFolderActivity.this, EndActivity.class);
        startActivityForResult(intent,3);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode){
		case 0:
			// Leaving the PIN screen without the right PIN closes the app; the PIN is asked again.
			if(resultCode != RESULT_OK){
				Common.PASSWORD_CHECK = "N";
				finish();
			}
			break;
		case 3:
			if(resultCode == RESULT_OK){
				Common.PASSWORD_CHECK = "N";
				finish();
			}
			break;
		}
	}

    // 화면 꺼질경우와 바뀔경우.
    public void onDestroy() {
            super.onDestroy();

            // Each cleanup step has its own try block, so a failure in one still lets the ad,
            // database and cache steps run.
            try{
            	  LinearLayout calLayout = (LinearLayout) findViewById(R.id.layout_cal);
                  recycleImagesFromView(calLayout);
            }catch(Exception e){
            	Log.d("msg","Recycle None");
            }
          //광고 삭제
  			try{
  				  if (adView != null) {
  					 adView.destroy();
  					 adView = null;
  				  }
  				  
  				  if (adMobView != null) {
  					 adMobView.destroy();
  					 adMobView = null;
  				  }
  			}catch(Exception e){
  			}
  			
  			//DB 닫음
  			try{
  				if(mDBAdapter != null) mDBAdapter.close();
  			}catch(Exception e){
  			}
	  		//App 전체 캐쉬삭제		
	  	    try{ 
	    		 clearApplicationCache(null);
	    	}catch(Exception e){
	    	}
    }

	/**
	 * Deletes every file under dir recursively, starting at the app cache directory when dir is
	 * null; the directories themselves are left in place. If listFiles returns null, the loop
	 * throws inside the try and that directory is skipped.
	 */
	private void clearApplicationCache(java.io.File dir){
	    if(dir==null)
	        dir = getCacheDir();
	    if(dir==null)
	        return;
	    java.io.File[] children = dir.listFiles();
	    try{
        for(int i=0;i<children.length;i++)
            if(children[i].isDirectory())
                clearApplicationCache(children[i]);
            else children[i].delete();
	    }catch(Exception e){
	    }
	}
}
