/*
 * Fills a six-week month grid on the given activity: the constructor sets the calendar layout,
 * opens DBAdapter, computes which of the 42 cells hold which day, and closes the adapter once
 * makeView has run all its synchronous queries. For each day, mainPhotoQuery takes the first item
 * of the photo list DBAdapter returns for that date and builds its path from the parent and sub
 * folder names, and ImageViewAsync loads that bitmap off the main thread into the cell.
 * ReadGallery offers a MediaStore query for the newest image taken on one day.
 */
package t2v.app.life.myphoto;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import t2v.app.life.myphoto.com.Common;
import t2v.app.life.myphoto.com.FolderItem;
import t2v.app.life.myphoto.com.PhotoConfig;
import t2v.app.life.myphoto.com.PhotoInfo;
import t2v.app.life.myphoto.com.PhotoItem;
import t2v.app.life.myphoto.protocol.DBAdapter;
import t2v.util.CommUtil;

/*
 * Thread or AsyncTask를 사용한다.
 */

public class MainCalendar  implements View.OnClickListener{

	public static final String RES_CAL_IMG = "day_i";
	public static final String RES_CAL_TXT = "day_t";
	public static final String RES_CAL_ROW = "cal_w";	
	private Activity mAct;
	ArrayList<PhotoItem> mPhotoList;
	ArrayList<FolderItem> mfolderList;
	/*
	 * Calendar View id.
	 */
	
	LinearLayout btnViewFolder, btnViewCalendar, btnAddFolder;
	LinearLayout parentLayout;
	/**
	 * One entry per grid cell: the day of month, or 0 for padding before and after the month.
	 */
	private int[] mCal = new int[42];
	private String mCalDate = "";
	TextView txCalMonth;
	DBAdapter mDBAdapter;

	/*
	 * Calendar Method
	 */
	public MainCalendar(Activity activity){
		mAct = activity;
		/*
		 *  setting main view... 
		 */
		mAct.setContentView(R.layout.screen_main_calendar);
		mCalDate = "20141001";
		mDBAdapter = new DBAdapter(mAct);
		mDBAdapter.open();									// == Adapter Open
		
		/*
		 * init method
		 */
		setInit();
		makeView(mCalDate);
		// Closing here works because every DB query runs inside makeView; ImageViewAsync does not
		// use the adapter.
		mDBAdapter.close();
	}
	
	
	private void setInit(){
		txCalMonth = (TextView)mAct.findViewById(R.id.cal_month);
	}
	
	private void makeView(String date){
		int day = 0;
		int dayOfweek = PhotoConfig.getDayofWeek(date.substring(0, 6) + "01");
		for(int i=0; i<mCal.length; i++){
			// With the first of the month at offset 3 and 30 days, cells 3 to 32 get 1 to 30 and
			// all others 0.
			if (i >= dayOfweek && i <= PhotoConfig.getLastDay(date) + dayOfweek - 1)
				day++;
			else
				day = 0;
			mCal[i] = day;
		}
		
		int txResid;
		int imgResid; 
		
		
		for(int i=0; i < mCal.length; i++){
			// Layout ids are 1-based, so cell i uses day_t(i+1) and day_i(i+1).
			txResid = mAct.getResources().getIdentifier(RES_CAL_TXT + (i + 1), "id", mAct.getPackageName());
			imgResid = mAct.getResources().getIdentifier(RES_CAL_IMG + (i + 1), "id", mAct.getPackageName());
			TextView tx = (TextView) mAct.findViewById(txResid);
			ImageView img = (ImageView) mAct.findViewById(imgResid);
			tx.setText(Integer.toString(mCal[i]));
			Log.d("msg","i:"+i);
			Log.d("msg","i-value:"+Integer.toString(mCal[i]));
			if (mCal[i] > 0 ){
				
				// Builds yyyyMMdd from the month prefix and a zero-padded day, so day 5 ends in
				// "05".
				String photoName = mainPhotoQuery(date.substring(0, 6) + String.format("%02d",mCal[i]));
				if (photoName != null){
					Log.d("msg","get photoName:"+photoName);
					ImageViewAsync imagAsync = new ImageViewAsync(img, tx);
					// doInBackground reads only the first argument, the photo path.
					imagAsync.execute(photoName, Integer.toString(i + 1), "");
				}
			}else{
				// Padding cells are blanked instead of showing 0.
				tx.setText("");
			}
		}
	}
	
	private String mainPhotoQuery(String date){
		
		Log.d("msg","date:"+date);
		// A null list means no photo that day; otherwise only the first item is used.
		mPhotoList = mDBAdapter.getCalPhotoList(date, true);
		FolderItem subfld;
		FolderItem parentFld;
		String photoPath = "";
		if (mPhotoList != null){
			//uri 갖고오는 코드.
			Log.d("msg","mPhotoList.get(0).getFolderId():"+mPhotoList.get(0).getFolderId());
			subfld = mDBAdapter.getFolderInfo(mPhotoList.get(0).getFolderId());
			if (subfld != null){
				parentFld =  mDBAdapter.getFolderInfo(subfld.getUpperFolderId());
				if (parentFld != null){
					// If either folder record is missing the path stays empty rather than null, so
					// makeView still starts a load for it.
					photoPath =  Common.getExternalSd() + Common.CONF_SAVE_URL + parentFld.getFolderName() + "/" + subfld.getFolderName() + "/" + mPhotoList.get(0).getPhotoName();
				}
			}
			Log.d("msg","photoPath:"+photoPath);
		}else{
			photoPath = null;
		}
		return photoPath;
	}

	private ArrayList<PhotoInfo> ReadPhoto(String date){
		ArrayList<PhotoInfo> photoinfoArr = new ArrayList<PhotoInfo>();
		return photoinfoArr;
	}
	
	/*
	 * Galery Search Method.
	 */
	private ArrayList<PhotoInfo> ReadGallery(String date, int listCount)
	{
		String strWhere = "";		//sql Where문이 될 곳
		PhotoInfo pinfo;		//주로 사용하는 photoinfo
		
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String nextDate = CommUtil.getDateTerm(date, 1);
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		
		//Date 객체 생성
		try {
			Date fromDate = format.parse(date);
			Date toDate = format.parse(nextDate);        // to date
			// Selects DATE_TAKEN from the start of the given day up to, but not including, the
			// start of the next, in milliseconds parsed in the default time zone.
			strWhere = MediaStore.Images.ImageColumns.DATE_TAKEN + " >= " + fromDate.getTime() + " and " + MediaStore.Images.ImageColumns.DATE_TAKEN + " <" + toDate.getTime();
		} catch (ParseException e) {
			Log.d("msg", "Date Parser :" +e.getMessage());
		}

		// The sort order string carries "limit 1", so at most the newest image of the day comes
		// back.
		Cursor mManagedCursor = mAct.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, strWhere, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC limit 1 ");
		Log.d("msg", "cursor_count_true:"+date + ":" +mManagedCursor.getCount());
		
		ArrayList<PhotoInfo> photoinfoArr = null;

		if (mManagedCursor != null)
		{		
			if (mManagedCursor.getCount() > 0){
				photoinfoArr = new ArrayList<PhotoInfo>();
				mManagedCursor.moveToFirst(); 
				for (int i = 0;;i++){
					long date_taken = mManagedCursor.getLong(mManagedCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
					String display_name = mManagedCursor.getString(mManagedCursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
					String path = mManagedCursor.getString(mManagedCursor.getColumnIndex(filePathColumn[0]));
					
					pinfo = new PhotoInfo(display_name, path, date_taken, 0);
					photoinfoArr.add(pinfo);
					
					// Stops after listCount items or at the last row, whichever comes first; with
					// no rows the method returns null rather than an empty list.
					if (listCount == i+1)
						break;
					
					if (mManagedCursor.isLast())
						break;
					
					mManagedCursor.moveToNext();
				}
				
			}
		}
		return photoinfoArr;
	}
	
	
	@Override
	public void onClick(View v) {
	}
	
	class ImageViewAsync extends  AsyncTask<String, String, Bitmap>{
		ImageView aImageView;
		TextView aTextView;
		
		public ImageViewAsync(ImageView img, TextView tx) {
			aImageView = img;
			aTextView = tx;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Bitmap doInBackground(String... aurl) {
			Bitmap image = null;
			try {
				Log.d("msg", "disp img:"+aurl[0]);
				image = PhotoConfig.getImage(mAct, aurl[0]);
			} catch (Exception e) {
				Log.d("msg","URL Connection Error ==>" + e.getMessage());
				image = null;
			}
			return image;
		}
		
		@Override
		protected void onProgressUpdate(String... progress) {
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// A failed load passes null, which clears the cell's image.
			aImageView.setImageBitmap(result);
		}
	}

}
