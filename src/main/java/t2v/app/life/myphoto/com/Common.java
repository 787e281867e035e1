/*
 * Holds the app's shared constants and static state: server endpoint URLs, request parameter
 * names, storage paths and flag strings, plus a few settings kept in static fields. Those settings
 * live in memory only. getLinkProperty fills them from the "linkproperty" preferences file, and
 * setLinkProperty writes them back, so a setter's change survives a restart only after
 * setLinkProperty runs. Static helpers parse advert JSON into AdImageItem lists, load bitmaps from
 * files or app assets into ImageViews, build local image paths from URLs, look up theme colours by
 * index, and delete or hide folders on storage.
 */
package t2v.app.life.myphoto.com;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Common {

	/**
	 * Relative folder name with a trailing slash, so a file name can be appended directly.
	 */
	public static final String CONF_SAVE_URL 		= "1N_PhotoHi/";
	
	// server
	//---------------------------------------------------------------------------------------------------
	public static final String CONF_SERVER_URL 		= "http://www.server.example/";
	//----------------------------------------------------------------------------------------------------
	
	// 버전관리
	//-----------------------------------------------------------------------------------------------------
	private static final String CONF_VERSION_URL 	= CONF_SERVER_URL+"t2v_app_version_check.php";
	//-----------------------------------------------------------------------------------------------------
	
	// 설치 통계
	//-----------------------------------------------------------------------------------------------------
	private static final String CONF_INSTALL_COUNT_URL = CONF_SERVER_URL+"t2v_app_install_ok.php";
	//-----------------------------------------------------------------------------------------------------
	
	//공지사항
	public static final String CONF_NOTICE_URL 		= CONF_SERVER_URL+"t2v_app_notice_myphoto.php";
	
	private static final String CONF_MARKET_TYPE	= "A";
	
	// 광고
	//-----------------------------------------------------------------------------------------------------
	private static final String CONF_PGM_NAME		= "MYPHOTO";
	/**
	 * Name of the SharedPreferences file that both getLinkProperty and setLinkProperty open, in
	 * private mode 0.
	 */
	private static final String CONF_PROPERTY		= "linkproperty";
	private static final String CONF_ADINFO_URL		= CONF_SERVER_URL+"t2v_link_advert_list.php";
	/**
	 * T2vAdView passes this name to FileDbAccess to read the saved advert text.
	 */
	private static final String CONF_ADINFO_FILENAME = "ad.xml";
	//-----------------------------------------------------------------------------------------------------
	
	
	//사용자폴더링크에서 사용하는 속성
	public static final String LINK_CUSTOMLIST_CHECKABLE 	= "checkable";
	public static final String LINK_NAME_SPACE				= "http://schemas.android.com/apk/res/t2v.app.life.myphoto";
		
	//백업 파일명
	//-----------------------------------------------------------------------------------------------------
	public static String 	BACKUP_FILE_SCARP				= "t2v_photo_scrap.txt";
	public static String 	BACKUP_FILE_FOLDER_MAIN			= "t2v_photo_foldermain.txt";
	public static String 	BACKUP_FILE_FOLDER				= "t2v_photo_folder.txt";
	//-----------------------------------------------------------------------------------------------------
	
	//링크속성
	//-----------------------------------------------------------------------------------------------------
	private static boolean  _conf_manual_view	= true;
	/**
	 * Each _conf_ field mirrors one preferences key. Its initial value equals the default that
	 * getLinkProperty passes, so a missing key gives the same value as never loading at all.
	 */
	private static boolean  _conf_init			= true;
	
	private static int 	_conf_noti_type			= 0;
	private static String _conf_noti_date		= "";
	
	private static int 	_conf_version_code 		= 1;
	private static String  _conf_version_name 	= "1.0.0";
	//-----------------------------------------------------------------------------------------------------
	
	private static String PARAM_APP_ID		= "p_app_type_id";
	private static String PARAM_PGM_NAME	= "p_pgmname";
	
	public static String PARAM_MARKET_TYPE	= "p_market_type";
	private static String PARAM_COUNTER_NAME= "p_counter_name";
	
	// 광고 이미지 파라미터
	//-----------------------------------------------------------------------------------------------------
	private static String	PARAM_AD_MODE			= "p_mode";				// 광고 이미지 요청 변수
	private static String	PARAM_AD_TXT_VALUE		= "text_ad";			// 광고 이미지를 요청하는 값 - 텍스트
	private static String	PARAM_AD_IMG_VALUE		= "img_ad";		// 광고 이미지를 요청하는 값 - 이미지
	//-----------------------------------------------------------------------------------------------------
	
	public static final String HTTP_SVR_ERROR 	= "SVR_ERROR";
	
	/**
	 * Android's media scanner skips any folder that contains a file with this name;
	 * creatNoMediaFile creates it.
	 */
	public static final String NOMEDIA_FILE_NAME = ".nomedia";
	
	/**
	 * Absolute app-private folder; T2vAdView prepends it to each advert's IMG_NAME to find the
	 * downloaded image.
	 */
	public static final String 		CONF_AD_SAVEIMG_URL		= "/data/data/t2v.app.life.myphoto/images/advert/";
	
	/**
	 * getImageUrl prepends this folder to the last path segment of a URL.
	 */
	public static final String 		CONF_SAVEIMG_URL 		= "/data/data/t2v.app.life.myphoto/images/";
	public static final String		CONF_SAVEDB_URL 		= "/data/data/t2v.app.life.myphoto/databases/";
	
	public static 		 String    DB_NAME = "photo.db";
	
	public static final String 		FOLDER_UPDATE_NEXT		= "N";
	public static final String 		FOLDER_UPDATE_PRE		= "P";
	
	public static final String		FOLDER_VIEW_TYPE		= "DIALOG";
	
	public static 		String		LINK_MOVE_MAIN			= "M";
	public static 		String		LINK_MOVE_SUB			= "S";
	
	public static final String FAVOR_SCRAP 			="scrap";
	public static final String FAVOR_DIRECT_ADD		="direct_add";
	
	public static final String TRSTYPE_UPDATE 		="update";
	public static final String TRSTYPE_INSERT 		="insert";
	
	public static 		String		NOTICE_VIEW				= "N";
	public static 		String		PASSWORD_CHECK		= "N";
	

	//업그레이드 여부
	private static String UPGRADE_VIEW				= "N";
	
	final static String REULT_SUCCESS 	= "OK";
	
	//-----------------------------------------------------------------------------------------------------
	//링크 속성 값 가져오기
	//-----------------------------------------------------------------------------------------------------
	public static void getLinkProperty(Activity act)
	{
		// Loads the six keys that setLinkProperty saves.
		SharedPreferences preferId 	= act.getSharedPreferences(CONF_PROPERTY, 0);
		
		// Each default repeats the field's initial value, so on a first run the settings behave as
		// if nothing had been stored.
		_conf_manual_view	= preferId.getBoolean("conf_manual_view", true);
		_conf_init			= preferId.getBoolean("conf_init", true);
		
		_conf_version_code	= preferId.getInt("conf_version_code", 1);
		_conf_version_name	= preferId.getString("conf_version_name", "1.0.0");
		_conf_noti_type		= preferId.getInt("conf_noti_type", 0);
		_conf_noti_date		= preferId.getString("conf_noti_date", "");
	}
	
	public static void setLinkProperty(Activity act)
	{
		// The setters below change only the static fields. This writes all six back in one editor,
		// and commit() writes synchronously, so values are stored before the method returns.
		SharedPreferences preferId 	= act.getSharedPreferences(CONF_PROPERTY, 0);
		SharedPreferences.Editor editor = preferId.edit();
		
		editor.putBoolean("conf_manual_view", 	_conf_manual_view);
		editor.putBoolean("conf_init", 			_conf_init);
		editor.putInt("conf_version_code", 		_conf_version_code);
		editor.putString("conf_version_name", 	_conf_version_name);
		editor.putInt("conf_noti_type", 		_conf_noti_type);
		editor.putString("conf_noti_date", 		_conf_noti_date);
		
		editor.commit();
	}
	
	public static void setManualView(boolean manual_view)
	{
		_conf_manual_view = manual_view;
	}
	
	public static boolean getManualView()
	{
		return _conf_manual_view;
	}
	
	public static void setIsInit(boolean isInit)
	{
		_conf_init = isInit;
	}
	
	public static boolean getIsInit()
	{
		return _conf_init;
	}
	
	public static void setVersionCode(int version_code)
	{
		_conf_version_code = version_code;
	}
	
	public static int getVersionCode()
	{
		return _conf_version_code;
	}
	
	public static void setVersionName(String version_name)
	{
		_conf_version_name = version_name;
	}
	
	public static String getVersionName()
	{
		return _conf_version_name;
	}
	
	public static void setNotiDate(String noti_date)
	{
		_conf_noti_date = noti_date;
	}
	
	public static String getNotiDate()
	{
		return _conf_noti_date;
	}
	
	public static void setNotiType(int noti_type)
	{
		_conf_noti_type = noti_type;
	}
	
	public static int getNotiType()
	{
		return _conf_noti_type;
	}
	
	//-----------------------------------------------------------------------------------------------------

	//버전관리 서버
	//-----------------------------------------------------------------------------------------------------
	public static String getVersoinUrl()
	{
		return CONF_VERSION_URL;
	}
	
	public static String getInstallCountUrl()
	{
		return CONF_INSTALL_COUNT_URL;
	}
	
	public static String getAdInfoUrl()
	{
		return CONF_ADINFO_URL;
	}
	
	public static String getAdInfoFileName()
	{
		return CONF_ADINFO_FILENAME;
	}
	//-----------------------------------------------------------------------------------------------------
	
	
	//업그레이드 UI보이기 여부
	//-----------------------------------------------------------------------------------------------------
	public static void setUpgradeView()
	{
		// The flag is a "Y"/"N" string and is never put in preferences, so it returns to "N"
		// whenever the process starts again.
		UPGRADE_VIEW = "Y";
	}
	
	public static void resetUpgradeView()
	{
		UPGRADE_VIEW = "N";
	}
	
	public static String getUpgradeView()
	{
		return UPGRADE_VIEW;
	}
	//-----------------------------------------------------------------------------------------------------
	
	
	
	//-----------------------------------------------------------------------------------------------------
	// 파라미터 명
	//-----------------------------------------------------------------------------------------------------
	public static String getParamPgmname()
	{
		return PARAM_PGM_NAME;
	}
	//-----------------------------------------------------------------------------------------------------

	
	//-----------------------------------------------------------------------------------------------------
	// 프로그램명 (해당버전명) 
	// ver1.0>> 'MYPHOTO'값
	//-----------------------------------------------------------------------------------------------------
	public static String getT2vPgmname()
	{
		return CONF_PGM_NAME;
	}

	//-----------------------------------------------------------------------------------------------------
	//마켓 종류 
	//-----------------------------------------------------------------------------------------------------
	public static String getMarketType()
	{
		return CONF_MARKET_TYPE;
	}

	
	//-----------------------------------------------------------------------------------------------------
	// 카운터에 사용되는 파라미터 명
	//-----------------------------------------------------------------------------------------------------
	public static String getParamCounterName()
	{
		return PARAM_COUNTER_NAME;
	}
	
	//-----------------------------------------------------------------------------------------------------
	// 광고 파라미터 명
	//-----------------------------------------------------------------------------------------------------
	public static String getParamAdMode()
	{
		return PARAM_AD_MODE;
	}
	
	public static String getParamTxtAdValue()
	{
		return PARAM_AD_TXT_VALUE;
	}
	
	public static String getParamImgAdValue()
	{
		return PARAM_AD_IMG_VALUE;
	}
	
	public static String getParamMarketType()
	{
		return PARAM_MARKET_TYPE;
	}

	public static String getParamAppId()
	{
		return PARAM_APP_ID;
	}
	
	public static String getExternalSd()
	{
		// The trailing slash lets callers append a relative name such as CONF_SAVE_URL directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
	}
	
	
	/*
	 *  이미지 정보 파싱
	 */
	public static ArrayList<AdImageItem> parseAdImage(String adImgInfo)
	{
		// An empty "adimg" array yields an empty list. Any parse error yields null instead of a
		// partial list, so callers must check for null, as T2vAdView does.
		ArrayList<AdImageItem> pArr = new ArrayList<AdImageItem>();

		try
		{
			JSONObject jsonObject = new JSONObject(adImgInfo);
			
			// The "adimg" value is read as text and parsed again as a JSON array of advert
			// objects.
			JSONArray jarray = new JSONArray(jsonObject.getString("adimg"));
			
			for(int i=0; i< jarray.length(); i++)
			{
				// Every element needs all five keys, with AD_ID readable as an int. One bad
				// element aborts the whole parse through the catch below.
				AdImageItem item = new AdImageItem(jarray.getJSONObject(i).getInt("AD_ID"),
										 	jarray.getJSONObject(i).getString("AD_TITLE"),
										 	jarray.getJSONObject(i).getString("IMG_NAME"),
										 	jarray.getJSONObject(i).getString("IMG_URL"),
										 	jarray.getJSONObject(i).getString("TO_URL")
										 	);
				pArr.add(item);
			}
			
			return pArr;
			
		}catch(Exception e)
		{
			Log.d("msg", "Ad Image Parsing Error :"+e.getMessage());
			return null;
		}
			
	}
    
    public static void getAssetImage(Activity act, String uri, ImageView img)
    {
    	AssetManager assets = act.getAssets();
    	InputStream input=null;
    
		try 
		{
			input = assets.open(uri);
	        // decodeStream gives null for data it cannot decode, which then clears the view
	        // instead of throwing.
	        Bitmap bitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        img.setImageBitmap(bitmap);
	        
		} catch (IOException e) {
			// On a missing asset the view keeps whatever image it already showed.
			Log.d("msg", "Asset Image get Error ==>"+e.getMessage());
		}

    }
    

    
	/**
	 * SD카드 IMAGE 파일URL로 미리보기
	 */
	public static void getImage(Activity act, String imgUrl, ImageView img)
	{
		try {
			 File imgfile = new File(imgUrl);
			 Uri uri = Uri.fromFile(imgfile);
			 				 
			 Bitmap bm = MediaStore.Images.Media.getBitmap(act.getContentResolver(), uri);
			 img.setImageBitmap(bm);
			 
		} catch (IOException e) {
			// The view is cleared first, so if the asset fallback also fails it stays empty rather
			// than showing an older image.
			img.setImageBitmap(null);
			try
			{
				// Falls back to a bundled asset named by the file's last path segment. For
				// example, "/sdcard/x/a.png" tries asset "a.png".
				getAssetImage(act, getAssetImageUrl(imgUrl), img);
				
			}catch(Exception e2)
			{
				Log.d("msg", "Image get Error ==>"+e.getMessage());	
			}
		}
	}
	
	/**
	 * SD카드 IMAGE 파일URL로 미리보기
	 */
	public static void setAdImage(Activity act, String imgUrl, ImageView img)
	{
		try {
			 File imgfile = new File(imgUrl);
			 Uri uri = Uri.fromFile(imgfile);
			 				 
			 Bitmap bm = MediaStore.Images.Media.getBitmap(act.getContentResolver(), uri);
			 img.setImageBitmap(bm);
			 
		} catch (IOException e) {
			// Unlike getImage, there is no asset fallback; a missing file just leaves the view
			// empty.
			img.setImageBitmap(null);
		}
	}	
	
	/**
	 * 에셋 이미지 URL 완성
	 */
	public static String getAssetImageUrl(String url)
	{
		// Keeps the text after the last '/', e.g. "img/ad/b.jpg" gives "b.jpg". A string with no
		// slash is returned whole, because lastIndexOf gives -1.
		return url.substring(url.lastIndexOf("/")+1);
	}
	
	/**
	 * 이미지 URL 완성
	 */
	public static String getImageUrl(String url)
	{
		return Common.CONF_SAVEIMG_URL+url.substring(url.lastIndexOf("/")+1);
	}
	
	/**
	 * 디폴트 테마 색상구하기
	 */
	public static int getDefaultColor(Activity act, int colorIndex)
    {
    	// Index 2 looks up the resource named "main_color2" in the app's colour resources. A
    	// missing name gives id 0, and getColor then throws Resources.NotFoundException.
    	String RES_COLOR 		= "main_color"+colorIndex;
    	int colorResId 			= act.getResources().getIdentifier(RES_COLOR, "color", act.getPackageName());
    	return act.getResources().getColor(colorResId);
    }
	
	/**
	 * 단일파일 삭제
	 * @param file
	 * @return boolean
	 */
	public static boolean deleteFile(File file){
		// The result is true in every case; only the existence check decides whether delete runs.
		if(file.exists()){
			file.delete();
		}
		return true;
	}
	
	/**
	 * 폴더삭제
	 */
	public static boolean deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			// Recurses depth-first so each subfolder is emptied before its own delete, since
			// File.delete removes only empty directories.
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		// The return value reflects only the top folder's own delete, which is false for a path
		// that never existed.
		return (path.delete());
	}	
	
	/**
	 * nomedia <생성>
	 * @param dir
	 */
	public static void creatNoMediaFile(File dir)
	{
		File file;
		if (Build.VERSION.SDK_INT < 9)
			file = new File(dir, NOMEDIA_FILE_NAME);
		else
			file = new File(dir, NOMEDIA_FILE_NAME);

		// Runs only when the marker is absent. mkdirs creates any missing parent folders first, so
		// createNewFile has somewhere to write.
		if (!file.exists()) {
			try {
				dir.mkdirs();
				file.createNewFile();
			} catch (IOException e) {
				Log.d("msg", "Nomedia File Error ==>"+e.getMessage());
			}
		}		
	}
	
	
}
