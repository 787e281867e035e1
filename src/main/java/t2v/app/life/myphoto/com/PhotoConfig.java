/*
 * Gathers photo-list layout constants and static photo helpers. Row-count methods turn an item
 * count into grid rows, and calendar helpers size a month view using CommUtil date results. File
 * helpers copy or move one file through NIO channels, with move deleting the source only after a
 * successful copy. GetExifOrientation and bitmapRotate work as a pair: the first turns a file's
 * EXIF tag into degrees, and the second rotates a bitmap by those degrees, replacing and recycling
 * the input. recycleBitmap frees the bitmap behind an ImageView.
 */
package t2v.app.life.myphoto.com;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import t2v.util.CommUtil;

public class PhotoConfig {
	
	/*------------------------------------*/
	public static String	USER_VIEW_TYPE				= "F";
	public static final String PHOTO_VIEW_TYPE_F		= "F";
	public static final String PHOTO_VIEW_TYPE_C		= "C";
	/*------------------------------------*/
	
	
	public static final String FOLDER_TYPE_C 		= "C";
	public static final String FOLDER_TYPE_P 		= "P";
	
	public static final String CURR_MM 					= "M";
	public static final String CURR_YYYY 				= "Y";
	public static final String CURR_FIRST_DAY_WEEK 		= "FDW";
	public static final String CURR_LAST_DAY 			= "LD";
	
	
	public static final String FOLDER_ROOT 			= "R";
	public static final String FOLDER_SUB 			= "S";
	
	public static final int    PHOTO_LIST_COUNT 	= 2;
	public static final int    PHOTO_SUBLIST_COUNT	= 3;
	public static final int    PHOTO_SELLIST_COUNT  = 3;
	
	//큰 폴더목록에 출력할 행의 갯수를 구한다.
	public static int getMainFolderRowCount(int dataCount){
		int rowCnt;
		// Divides by PHOTO_LIST_COUNT and rounds up, with a floor of one row, so zero or negative
		// counts still give 1. For example, 5 items give 5/2=2 remainder 1, so 3 rows; 4 items
		// give 2 rows.
		if (dataCount < PhotoConfig.PHOTO_LIST_COUNT){
			rowCnt = 1;
		}else{
			int modValue = dataCount / PhotoConfig.PHOTO_LIST_COUNT;
			int restValue = dataCount % PhotoConfig.PHOTO_LIST_COUNT;
			 if(restValue > 0){
				 rowCnt = modValue + 1;
			 }else{
				 rowCnt = modValue;
			 }	 
		}	
		return rowCnt;
	}
	
	//폴더 사진목록에 출력할 행의 갯수를 구한다.
	public static int getSubFolderRowCount(int dataCount){
		int rowCnt;
		// Same rounding with three per row: 7 items give 2 remainder 1, so 3 rows; 6 give 2 rows;
		// 0 gives 1.
		if (dataCount < PhotoConfig.PHOTO_SUBLIST_COUNT){
			rowCnt = 1;
		}else{
			int modValue = dataCount / PhotoConfig.PHOTO_SUBLIST_COUNT;
			int restValue = dataCount % PhotoConfig.PHOTO_SUBLIST_COUNT;
			 if(restValue > 0){
				 rowCnt = modValue + 1;
			 }else{
				 rowCnt = modValue;
			 }	 
		}	
		return rowCnt;
	}
	
	//사진 선택 View에 출력할 행의 갯수를 구한다.
	public static int getSelectPhotoRowCount(int dataCount){
		int rowCnt;
		// Same rule with PHOTO_SELLIST_COUNT: 3 items give 1 row and 4 give 2.
		if (dataCount < PhotoConfig.PHOTO_SELLIST_COUNT){
			rowCnt = 1;
		}else{
			int modValue = dataCount / PhotoConfig.PHOTO_SELLIST_COUNT;
			int restValue = dataCount % PhotoConfig.PHOTO_SELLIST_COUNT;
			 if(restValue > 0){
				 rowCnt = modValue + 1;
			 }else{
				 rowCnt = modValue;
			 }	 
		}	
		return rowCnt;		
	}
	
	//현재 날짜의 요일을 구한다.
	public static int getDayofWeek(String strDate) {
		return CommUtil.getDayOfWeek(strDate);
	}
	
	//현재 월의 마지막 날짜를 구한다.
	public static int getLastDay(String strDate){
		return CommUtil.getLastDayOfMonth(strDate);
	}
	
	//현재 달의 달력에 출력할 주가 몇개인지 구한다.
	public static int getCalendarWeek(int dayOfWeek, int lastDay){
		
		// The first week also holds the dayOfWeek (0:Sunday) blank cells before day 1.
		int modValue = (dayOfWeek + lastDay) / 7;
		int restValue = (dayOfWeek + lastDay) % 7;
		// Rounds blanks plus days up to whole weeks. For example, 3 + 31 = 34 gives 4 remainder 6,
		// so 5 weeks; 0 + 28 gives exactly 4.
		int calendarWeek = modValue;
		if(restValue > 0) calendarWeek = modValue + 1;
		return calendarWeek;
	}
	

	/**
	 * 오리지널 이미지 한장 얻기
	 */
	public static Bitmap getImage(Activity act, String imgUrl)
	{
		// Stays null when the file cannot be read, so callers must check the result before using
		// it.
		Bitmap bm = null;
		
		try {
			 File imgfile = new File(imgUrl);
			 Uri uri = Uri.fromFile(imgfile);
			 bm = MediaStore.Images.Media.getBitmap(act.getContentResolver(), uri);
			 
		} catch (IOException e) {
			Log.d("msg", "Image get Error ==>"+e.getMessage());
		}
		
		return bm;
	}
	
	public static void recycleBitmap(ImageView iv) {
 
	    try {
	        Drawable d = iv.getDrawable();
	        // Only a BitmapDrawable's bitmap is recycled, and after that it must not be drawn
	        // again. Any exception, including a null drawable reaching setCallback, is swallowed
	        // by the empty catch.
	        if (d instanceof BitmapDrawable) {
	            Bitmap b = ((BitmapDrawable)d).getBitmap();
	            b.recycle();
	        }
	 
	        d.setCallback(null);
	    } catch (Exception e) {
	    }
	}	
	
	public static final boolean copyFile(String source, String dest )
	{
		// copyFile and moveFile differ only in the trsType they pass: "C" keeps the source and "M"
		// deletes it afterwards.
		return moveFile("C", source, dest);
	}
		
	public static final boolean moveFile(String source, String dest )
	{
		return moveFile("M", source, dest);
	}
	
	// trsType "M" 이면 복사 후 원본을 삭제한다.
	public static final boolean moveFile(String trsType, String source, String dest )
	{

		FileInputStream fis = null;
		FileOutputStream fos = null;
		
		try
		{
			fis = new FileInputStream(source);
			// Opening the destination creates or truncates it. If either file cannot be opened,
			// the method logs the error and returns false.
			fos = new FileOutputStream(dest);
		
		} catch (FileNotFoundException e) {
			Log.d("msg", "File Move Error :"+e.getMessage());
			return false;
		}
		
		FileChannel fcin = fis.getChannel();
		FileChannel fcout = fos.getChannel();
		
		if(fcin == null)
		{
			return false;
		}
		
		boolean result;
		
		try
		{
		    long size = fcin.size();
		    
		    // A zero-length source counts as failure; the finally block still closes both streams.
		    if( size == 0 )
		    	return false;
		    
		    fcin.transferTo(0, size, fcout);
		
		    fcout.close();
		    fcin.close();
		    
		    fos.close();
		    fis.close();

		    result = true;
		    
		} catch (IOException e) {
			Log.d("msg", "File Move Error :"+e.getMessage());
			result = false;
		} finally {
			// Runs on every exit from the try block, so the streams are closed even after an
			// exception. Closing again after the normal path has no further effect.
			try { fos.close(); fis.close(); } catch (IOException e) { }
		}
		
		// In "M" mode the source is deleted only after a successful copy.
		if(result && trsType.equals("M"))
		{
			File file = new File (source);
			
			if (file.delete()) 
			{
				result = true;
			}
		}
		
		return result;
	}	
	
	
	public static int GetExifOrientation(String filepath) 
	{
	    int degree = 0;
	    ExifInterface exif = null;
	    
	    try 
	    {
	        // If the file cannot be read, exif stays null and the method returns 0.
	        exif = new ExifInterface(filepath);
	    } 
	    catch (Exception ex) 
	    {
	        ex.printStackTrace();
	    }
	    
	    if (exif != null) 
	    {
	        // A missing tag defaults to 1, the normal orientation, which falls through the switch
	        // and leaves 0.
	        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
	        
	        if (orientation != -1) 
	        {
	            // We only recognize a subset of orientation tag values.
	            switch(orientation) 
	            {
	                // Only the three pure rotations set a degree; mirrored orientations also leave
	                // 0.
	                case ExifInterface.ORIENTATION_ROTATE_90:
	                    degree = 90;
	                    break;

	                case ExifInterface.ORIENTATION_ROTATE_180:
	                    degree = 180;
	                    break;

	                case ExifInterface.ORIENTATION_ROTATE_270:
	                    degree = 270;
	                    break;
                }
            }
        }
	    
    return degree;
	}
	
	public static Bitmap bitmapRotate(Bitmap bitmap, int degrees) 
	{
		// A zero angle or a null bitmap is returned unchanged.
		if ( degrees != 0 && bitmap != null )
		{
			Matrix m = new Matrix();
			// Rotates about the bitmap's centre; createBitmap then fits the output to the rotated
			// bounds, so 90 and 270 swap width and height.
			m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight()/2);
			
			try
			{
				Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				// createBitmap can hand back the same object. The input is recycled only when a
				// new bitmap came back, so after a successful rotation the caller must use the
				// returned bitmap, not the one passed in.
				if ( bitmap != converted )
				{
					bitmap.recycle();
					bitmap = converted;
				}
			} catch (OutOfMemoryError ex) 
			{
				// 메모리가 부족하여 회전을 시키지 못할 경우 그냥 원본을 반환합니다.
			}
		}
		return bitmap;
	}

	
}
