/*
 * Stores folders, photos, a password record and a settings table in one SQLite database. Writes
 * turn app item objects into ContentValues, and reads turn cursor rows back into items. The
 * constructor creates the external photo directory and the open helper. open must then be called
 * before any other method, because every data method uses the db field that open fills, and close
 * releases it. The nested helper creates all four tables on a fresh install and, on a version
 * bump, adds the password table and two settings columns. The list readers return null rather than
 * an empty list when nothing matches.
 */
package t2v.app.life.myphoto.protocol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import t2v.app.life.myphoto.com.Common;
import t2v.app.life.myphoto.com.FolderItem;
import t2v.app.life.myphoto.com.PasswdItem;
import t2v.app.life.myphoto.com.PhotoConfig;
import t2v.app.life.myphoto.com.PhotoItem;
import t2v.util.CommUtil;

public class DBAdapter {
	private static final String	   DATABASE_NAME 			= Common.DB_NAME;
	/**
	 * When this number is raised, the open helper runs onUpgrade on databases made with a lower
	 * version, while onCreate handles fresh installs.
	 */
	private static final int 	   DATABASE_VERSION 		= 2;

	private static final String	   FOLDER_TABLE 			= "tbl_folder";

	public static final String    KEY_FOLDER_ID 			= "folder_id";
	public static final String    KEY_FOLDER_NAME   		= "folder_name";
	public static final String    KEY_FOLDER_COLOR  		= "folder_color";
	public static final String    KEY_FOLDER_INDEX  		= "folder_index";
	public static final String    KEY_FOLDER_TYPE   		= "folder_type";
	/**
	 * The create statement, queries and writes all take this column's name from this constant, so
	 * its exact text must match what existing databases already hold.
	 */
	public static final String    KEY_FOLDER_PHOTO_NAME    = "foler_photo_name";
	public static final String    KEY_UPPER_FOLDER_ID      = "upper_folder_id";
	public static final String    KEY_FOLDER_COMMENT       = "folder_comment";
	
 
	private static final String	   PHOTO_TABLE 		     	= "tbl_photo";
	
	public static final String    KEY_PHOTO_ID 		        = "photo_id";
	public static final String    KEY_PHOTO_NAME 		    = "photo_name";
	/**
	 * getCalPhotoList compares this column with the day bounds from CommUtil, so values must be
	 * stored in the same unit those bounds use.
	 */
	public static final String    KEY_CREATE_DATE 	        = "create_date";
	
	private static final String	   PASSWD_TABLE 		    = "tbl_passwd";

	public static final String    KEY_PASSWD_ID 		    = "passwd_id";
	public static final String    KEY_PASSWD 		        = "passwd";
	public static final String    KEY_USE_PASSWD 		    = "use_passwd";
	public static final String    KEY_PASSWD_CHAR           = "passwd_char";
	
	/**
	 * The table has no key column; the setters below update every row and insert only into an
	 * empty table, so they never add a second row.
	 */
	private static final String	   CONFIG_TABLE 		    = "tbl_config";
	public static final String    KEY_PHOTO_VIEW_TYPE 		= "photo_view_type";	
	public static final String    KEY_HIDE_FOLDER 		    = "photo_folder_hide";
	public static final String    KEY_HIDE_INIT 		    = "photo_hide_init";

	/**
	 * Folders form a tree through upper_folder_id; top-level folders hold 0 there, which is what
	 * getMainFolderList filters on.
	 */
	private static final String DATABASE_CREATE_FOLDER 	= 
	"" +
	" CREATE TABLE IF NOT EXISTS "+FOLDER_TABLE+" ( "+KEY_FOLDER_ID+" integer primary key autoincrement, "+
	KEY_FOLDER_NAME+" text, \t "+KEY_FOLDER_COLOR+" text,  \t "+KEY_FOLDER_INDEX+" integer, "+
	KEY_FOLDER_TYPE+" text,\t "+KEY_FOLDER_PHOTO_NAME+" text,"+
	KEY_UPPER_FOLDER_ID+" integer,"+KEY_FOLDER_COMMENT+" text "+
	" ) ";							

	private static final String DATABASE_CREATE_PHOTO 	= 
	"" +
	" CREATE TABLE IF NOT EXISTS "+PHOTO_TABLE+" ( "+KEY_PHOTO_ID+" integer primary key autoincrement, "+
	KEY_FOLDER_ID+" ineter  , "+
	KEY_PHOTO_NAME+" text    , "+KEY_CREATE_DATE+" long "+
	" ) ";							
	/**
	 * insertPasswd leaves the id out, and an integer primary key column then receives a row id
	 * assigned by SQLite even without autoincrement.
	 */
	private static final String DATABASE_CREATE_PASSWD = 
	"" +
	" CREATE TABLE IF NOT EXISTS "+PASSWD_TABLE+" ( "+KEY_PASSWD_ID+" integer primary key, "+
	KEY_PASSWD+" text, "+KEY_USE_PASSWD+" integer,"+KEY_PASSWD_CHAR+" text "+
	" ) ";							
	private static final String DATABASE_CREATE_CONFIG = 
	"" +
	" CREATE TABLE IF NOT EXISTS "+CONFIG_TABLE+" ( "+KEY_PHOTO_VIEW_TYPE+" text,  "+
	"\t"+KEY_HIDE_FOLDER+" integer,"+KEY_HIDE_INIT+" integer "+
	" ) ";
	/**
	 * This statement and the next one are used only by onUpgrade, to give config tables from an
	 * older version the two columns that the create statement already includes.
	 */
	private static final String DATABASE_ALTER_CONFIG_1 = 
	"" +
	" ALTER TABLE "+CONFIG_TABLE+"  ADD COLUMN "+KEY_HIDE_FOLDER+" integer "+
	"";
	private static final String DATABASE_ALTER_CONFIG_2 = 
	"" +
	" ALTER TABLE "+CONFIG_TABLE+" ADD COLUMN "+KEY_HIDE_INIT+" integer "+
	"";
	/**
	 * Null until open is called; every query and write below dereferences it.
	 */
	private SQLiteDatabase db;
	/**
	 * Static, so it is shared by all instances, and each new adapter overwrites it.
	 */
	private static Context g_context;
	private LinkDBOpenHelper dbHelper;

	public void close() {
		if(this.db != null)
			this.db.close();
	}
	public boolean isOpen() {
		return (this.db != null && this.db.isOpen());
	}

	public void open() {
		//open sqlite database
        try {
    		// If a writable handle cannot be had, the code logs the error and falls back to a
    		// read-only handle so that reads can still proceed.
    		this.db = dbHelper.getWritableDatabase();
        }catch(SQLiteException ex) {
        	Log.d("msg", "DB Open Error ==> " + ex.getMessage());
        	this.db = dbHelper.getReadableDatabase();
        }
	}
	public DBAdapter(Context _context) {
		g_context = _context;
		// mkdirs also creates any missing parent directories; the database itself is not opened
		// here, only its helper is built.
		File photoFolder = new File(Common.getExternalSd()+Common.CONF_SAVE_URL);
		if(!photoFolder.exists()) {
			photoFolder.mkdirs();
		}

		this.dbHelper = new LinkDBOpenHelper(g_context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Sets hide_init to 1. With a null where clause the update touches every config row, and the
	 * insert runs only when that update changed nothing. Example: on an empty table the update
	 * returns 0, so one row is inserted with hide_init=1 and the other columns null.
	 */
	public void setHideFolderInit(){
	    ContentValues 
	    newTaskvalues = new ContentValues();
	    newTaskvalues.put(KEY_HIDE_INIT, 1);	   
        if ((0 == this.db.update(CONFIG_TABLE, newTaskvalues, null, null))) {
            this.db.insert(CONFIG_TABLE, null, newTaskvalues);
        }
        return;
	}	
	
	/**
	 * Reads the first config row; returns 0 when the table has no row.
	 */
	public int getHideFolderInit() {
    	Cursor csr = this.db.query(CONFIG_TABLE, new String[] {KEY_HIDE_INIT},
                null, null, null, null, null);
    	
    	int hideFolder = 0;
    	if (csr != null && csr.getCount() > 0) {
    		csr.moveToFirst();
    		hideFolder = csr.getInt(csr.getColumnIndex(KEY_HIDE_INIT));
    	}
    	csr.close();
    	return hideFolder;
	}
	
	/**
	 * Follows the same update-then-insert pattern as setHideFolderInit, so the value lands in the
	 * existing single row when there is one.
	 */
	public void setHideFolder(int pHideFolder) {
	    ContentValues 
	    newTaskvalues = new ContentValues();
	    newTaskvalues.put(KEY_HIDE_FOLDER, pHideFolder);	   
        if ((0 == this.db.update(CONFIG_TABLE, newTaskvalues, null, null))) {
            this.db.insert(CONFIG_TABLE, null, newTaskvalues);
        }
	}	
	
	public boolean getHideFolder() {
    	Cursor csr = this.db.query(CONFIG_TABLE, new String[] {KEY_HIDE_FOLDER},
                null, null, null, null, null);
    	
    	int hideFolder = 0;
    	if (csr != null && csr.getCount() > 0) {
    		csr.moveToFirst();
    		hideFolder = csr.getInt(csr.getColumnIndex(KEY_HIDE_FOLDER));
    	}
    	csr.close();
    	// Only a stored 1 counts as hidden; 0, any other number and a missing row all give false.
    	return (hideFolder == 1);
	}

	
	public void setPhotoViewType(String pViewType) {
	    ContentValues 
	    newTaskvalues = new ContentValues();
	    newTaskvalues.put(KEY_PHOTO_VIEW_TYPE, pViewType);	   
        if ((0 == this.db.update(CONFIG_TABLE, newTaskvalues, null, null))) {
            this.db.insert(CONFIG_TABLE, null, newTaskvalues);
        }
	}	
	
	public String getPhotoViewType() {
    	Cursor csr = this.db.query(CONFIG_TABLE, new String[] {KEY_PHOTO_VIEW_TYPE},
                null, null, null, null, null);
    	
    	// The default applies only when the table has no row at all. If the row was created by
    	// another setter, this column holds null, and the returned value is then null.
    	String viewType = PhotoConfig.PHOTO_VIEW_TYPE_F;
    	if (csr != null && csr.getCount() > 0) {
    		csr.moveToFirst();
    		viewType = csr.getString(csr.getColumnIndex(KEY_PHOTO_VIEW_TYPE));
    	}
    	csr.close();
    	return viewType;
	}
	
	/**
	 * Counts folders whose name matches exactly, across every parent. sqlEscapeString quotes the
	 * value, and String.valueOf turns a null name into the text "null".
	 */
	public boolean getExistsFolder(String folderName)
	{
		StringBuffer sqlStmt = new StringBuffer();
		sqlStmt.append("select count(*) from ").append(FOLDER_TABLE).append(" where ");
		sqlStmt.append(KEY_FOLDER_NAME).append("=").append(DatabaseUtils.sqlEscapeString(String.valueOf(folderName)));
		
		Cursor cursor = this.db.rawQuery(sqlStmt.toString(), null);
		// count(*) always yields exactly one row, so this single step lands on it.
		cursor.moveToNext();
		int theTotal = cursor.getInt(0);
		cursor.close();
		return (theTotal > 0);	
	}	
	
	//-------------------------------------------------------------------------------
	// Insert the new Folder.
	//------------------------------------------------------------------------------- 
	public long insertFolder(FolderItem item){              
		ContentValues 
		newTaskvalues = new ContentValues();
		// The id is included only when positive; otherwise autoincrement assigns one. The result
		// is the new row id, or -1 if the insert fails.
		if (item.getFolderId() > 0 ) {
			newTaskvalues.put(KEY_FOLDER_ID, item.getFolderId());	   
		}
		newTaskvalues.put(KEY_FOLDER_NAME, item.getFolderName());
		newTaskvalues.put(KEY_FOLDER_COLOR, item.getFolderColor());
		newTaskvalues.put(KEY_FOLDER_INDEX, item.getFolderIndex());
		newTaskvalues.put(KEY_FOLDER_TYPE, item.getFolderType());
		newTaskvalues.put(KEY_FOLDER_PHOTO_NAME, item.getFolderPhotoName());
		newTaskvalues.put(KEY_UPPER_FOLDER_ID, item.getUpperFolderId());
		newTaskvalues.put(KEY_FOLDER_COMMENT, item.getFolderComment());
		
		return this.db.insert(FOLDER_TABLE, null, newTaskvalues);
	}   
	
	//-------------------------------------------------------------------------------
	// Insert the new Photo.
	//------------------------------------------------------------------------------- 
	public long insertPhoto(PhotoItem item){              
		ContentValues 
		newTaskvalues = new ContentValues();
		newTaskvalues.put(KEY_FOLDER_ID, item.getFolderId());
		newTaskvalues.put(KEY_PHOTO_NAME, item.getPhotoName());
		newTaskvalues.put(KEY_CREATE_DATE, item.getCreateDate());
		// Returns the new photo's row id, or -1 if the insert fails.
		return this.db.insert(PHOTO_TABLE, null, newTaskvalues);
	}   
	
	//-------------------------------------------------------------------------------
	// Delete the Photo.
	//------------------------------------------------------------------------------- 
	public long deletePhoto(int photoId){              
		// Returns the number of rows removed, which is 0 or 1 because photo_id is the primary key.
		String where = KEY_PHOTO_ID + "=" + photoId;
		return this.db.delete(PHOTO_TABLE, where, null);
	}
	
	public ArrayList<PhotoItem> getPhotoList(){
		// A null where clause returns every photo.
		return getPhotoList(null, null);
	}
	
	public ArrayList<PhotoItem> getPhotoList(int folderId) {
		String where = KEY_FOLDER_ID + " = " +  folderId;
		return getPhotoList(where, null);
	}	
	/**
	 * Bounds are inclusive at both ends. When isMain is true, "limit 1" is appended to the ORDER
	 * BY text, which ends the generated query, so only the newest photo of that day comes back.
	 */
	public ArrayList<PhotoItem> getCalPhotoList(String date, boolean isMain) {
		long fromDate = CommUtil.stringToUnixStartTime(date);
		long toDate = CommUtil.stringToUnixEndTime(date);
		
		StringBuffer where = new StringBuffer();
		where.append(KEY_CREATE_DATE).append(" >= ").append(fromDate).append(" and ");
		where.append(KEY_CREATE_DATE).append(" <= ").append(toDate);

		String orderby;
		if (isMain) {
			orderby = KEY_CREATE_DATE  + " DESC limit 1 ";
		}else {
			orderby = KEY_CREATE_DATE  + " DESC ";		
		}
		return getPhotoList(where.toString(), orderby);
	}	
	/**
	 * Shared reader for the photo methods above. The caller's where text is used as given, and an
	 * empty order string adds no ORDER BY clause.
	 */
	public ArrayList<PhotoItem> getPhotoList(String pWhere, String pOrderby) {		

		ArrayList<PhotoItem> _items = new ArrayList<PhotoItem>();
 
        String orderby = "";
        if (pOrderby != null) {
        	orderby = pOrderby;
        }
		Cursor cursor = this.db.query(PHOTO_TABLE,  
					new String[] {KEY_PHOTO_ID, KEY_FOLDER_ID, KEY_PHOTO_NAME,KEY_CREATE_DATE},
	                pWhere, null, null, null, orderby);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					PhotoItem newItem = new 
					PhotoItem(cursor.getInt(cursor.getColumnIndex(KEY_PHOTO_ID)),
									cursor.getInt(cursor.getColumnIndex(KEY_FOLDER_ID)),
									cursor.getString(cursor.getColumnIndex(KEY_PHOTO_NAME)),
									cursor.getLong(cursor.getColumnIndex(KEY_CREATE_DATE)));					
					_items.add(newItem);
				} while(cursor.moveToNext());
			}		
		}else {
			// Callers get null, not an empty list, when no photo matches, so they must check for
			// null before iterating.
			_items = null;
		}
		cursor.close();
		return _items;
	}	
	
	//-------------------------------------------------------------------------------
	// Delete the root Folder and its sub Folders.
	//-------------------------------------------------------------------------------
	public boolean deleteRootFolder(int _rowIndex){
		// Deletes the folder and then the folders whose upper_folder_id is its id. Only that one
		// level of children is removed, and only if the folder row itself was found. Photos are
		// not touched, and the method returns true in every case.
		boolean isDeleted;
		String where = KEY_FOLDER_ID + "=" + _rowIndex;
		isDeleted = this.db.delete(FOLDER_TABLE, where, null) > 0;
		if (isDeleted) {
			where = KEY_UPPER_FOLDER_ID + "=" + _rowIndex;
			isDeleted = this.db.delete(FOLDER_TABLE, where, null) > 0;
		}
		return true;
	}

	/**
	 * Removes one folder row by id, with no cascade to children or photos; it returns true whether
	 * or not a row was removed.
	 */
	public boolean deleteSubFolder(long _rowIndex){
		String where = KEY_FOLDER_ID + "=" + _rowIndex;
		if ( this.db.delete(FOLDER_TABLE, where, null) > 0) {
			
		}
		return true;
	}	
	
	//-------------------------------------------------------------------------------
	// Update the Folder.
	//-------------------------------------------------------------------------------
	public boolean updateFolder(FolderItem item){
		// Rewrites name, comment, color, type and photo name; folder_index and upper_folder_id
		// stay unchanged, and the index is moved only through updateFolderIndex.
		ContentValues newValue = new ContentValues();
		
		String where = KEY_FOLDER_ID + "=" + item.getFolderId();
		newValue.put(KEY_FOLDER_NAME  , item.getFolderName());
		newValue.put(KEY_FOLDER_COMMENT, item.getFolderComment());		
		newValue.put(KEY_FOLDER_COLOR , item.getFolderColor());		
		newValue.put(KEY_FOLDER_TYPE  , item.getFolderType());		
		newValue.put(KEY_FOLDER_PHOTO_NAME, item.getFolderPhotoName());
		
		return (this.db.update(FOLDER_TABLE, newValue, where, null) > 0);    
	}
	
	public boolean updateFolderColor(String folderColor){
		ContentValues newValue = new ContentValues();
		newValue.put(KEY_FOLDER_COLOR, folderColor);
    
		// With a null where clause, the update sets this color on every folder in the table.
		return (this.db.update(FOLDER_TABLE, newValue, null, null) > 0);    
	}

	/**
	 * Moves one folder to newFolderIndex and shifts the folders in between so the indexes stay
	 * contiguous. Example of NEXT from 2 to 5: indexes 3, 4 and 5 become 2, 3 and 4, then the
	 * moved folder gets 5. Example of PRE from 5 to 2: indexes 2, 3 and 4 become 3, 4 and 5, then
	 * the moved folder gets 2. The strict bound on the old index leaves the moved folder out of
	 * the shift. The shift covers all folders regardless of parent.
	 */
	public boolean updateFolderIndex(String forwordType, long oldFolderid,int oldFolderIndex,int newFolderIndex){
		boolean isUpdated = true;
		
		StringBuffer sqlStmt = new StringBuffer();
        if (forwordType.equals(Common.FOLDER_UPDATE_NEXT)) {
   		   String[] args = { Long.toString(oldFolderIndex), Integer.toString(newFolderIndex)};
           sqlStmt.append(" UPDATE ").append(FOLDER_TABLE)
           .append("    SET ").append(KEY_FOLDER_INDEX).append("=").append(KEY_FOLDER_INDEX).append(" - 1")
           .append("  WHERE ").append(KEY_FOLDER_INDEX).append("  > ? ")
           .append("    AND ").append(KEY_FOLDER_INDEX).append(" <= ? ");
   		   this.db.execSQL(sqlStmt.toString(),args);
        } 
        else if (forwordType.equals(Common.FOLDER_UPDATE_PRE)) {
   		   String[] args = { Long.toString(newFolderIndex), Integer.toString(oldFolderIndex)};
           sqlStmt.append(" UPDATE ").append(FOLDER_TABLE)
           .append("    SET ").append(KEY_FOLDER_INDEX).append("=").append(KEY_FOLDER_INDEX).append(" + 1")
           .append("  WHERE ").append(KEY_FOLDER_INDEX).append("  >= ? ")
           .append("    AND ").append(KEY_FOLDER_INDEX).append(" < ? ");
   		   this.db.execSQL(sqlStmt.toString(),args);
        }
		ContentValues newValue = new ContentValues();
		String where = KEY_FOLDER_ID + "=" + oldFolderid;
		newValue.put(KEY_FOLDER_INDEX, newFolderIndex);
		// Any other forwordType skips the shift and only sets the index. A false result means the
		// moved folder's row was not found, even though the shift has already run.
		if (this.db.update(FOLDER_TABLE, newValue, where, null) <= 0) 
		{
			isUpdated = false;
		}
		return isUpdated;    
	}
	

	//-------------------------------------------------------------------------------
	// Always reports that recovery is available.
	//-------------------------------------------------------------------------------
	public boolean isRecovery() {
        return true;
	}
	//-------------------------------------------------------------------------------
	// Get the Folder Info
	//-------------------------------------------------------------------------------
    public FolderItem getFolderInfo(int folderId){
	   // Returns the first matching folder, or null when the id matches nothing, because
	   // getFolderList returns null for no rows.
	   String where = KEY_FOLDER_ID + " = " +  folderId;
       ArrayList<FolderItem> _items = getFolderList(where, "");
       return (_items != null) ? _items.get(0) : null;
    }
    
    //----------------------------------------------------------
    // Get Sub Folder List
    //----------------------------------------------------------
    public ArrayList<FolderItem> getSubFolderList(int upperFolderId) {
		// Returns only direct children; the result is null when the folder has none.
		String where = KEY_UPPER_FOLDER_ID + "=" + upperFolderId;
		return getFolderList(where, null);
    }

    //-------------------------------------------------------------------------------
    // Get Folder List
    //-------------------------------------------------------------------------------
	public ArrayList<FolderItem> getMainFolderList(){
		// An upper_folder_id of 0 marks a top-level folder.
		String where = KEY_UPPER_FOLDER_ID + "=0";
		return getFolderList(where, null);
	}    	  
    //-------------------------------------------------------------------------------
    // Get Folder List
    //-------------------------------------------------------------------------------
	public ArrayList<FolderItem> getFolderList(String pWhere, String pOrderby){
		// Shared reader for all folder lookups; it maps each row into a FolderItem in cursor order
		// and returns null instead of an empty list.
		ArrayList<FolderItem> _items = new ArrayList<FolderItem>();
		
        String orderby = "";
        if (pOrderby !=  null) {
        	orderby = pOrderby;
        }
		Cursor cursor = this.db.query(FOLDER_TABLE,  
				new String[] {KEY_FOLDER_ID, KEY_FOLDER_NAME, KEY_FOLDER_COLOR,KEY_FOLDER_INDEX,KEY_FOLDER_TYPE,
					KEY_FOLDER_PHOTO_NAME ,KEY_UPPER_FOLDER_ID,KEY_FOLDER_COMMENT},
                pWhere, null, null, null, orderby);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					FolderItem newItem = new 
					FolderItem(cursor.getInt(cursor.getColumnIndex(KEY_FOLDER_ID)),
									cursor.getString(cursor.getColumnIndex(KEY_FOLDER_NAME)),
									cursor.getString(cursor.getColumnIndex(KEY_FOLDER_COLOR)),
									cursor.getInt(cursor.getColumnIndex(KEY_FOLDER_INDEX)),
									cursor.getString(cursor.getColumnIndex(KEY_FOLDER_TYPE)),
									cursor.getString(cursor.getColumnIndex(KEY_FOLDER_PHOTO_NAME)),
									cursor.getInt(cursor.getColumnIndex(KEY_UPPER_FOLDER_ID)),
									cursor.getString(cursor.getColumnIndex(KEY_FOLDER_COMMENT)));
					_items.add(newItem);
				} while(cursor.moveToNext());
			}		
		}else {
			_items = null;
		}
		cursor.close();
		return _items;
	}    
	//-------------------------------------------------------------------------------
	// Get the Password Info
	//-------------------------------------------------------------------------------
    public PasswdItem getPasswordInfo(){
    	// With no filter, the first row of the password table is returned.
    	return getPasswordInfo(null);
    }
    
    public PasswdItem getPasswordInfo(String where){
    	Cursor cursor = this.db.query(PASSWD_TABLE,  
    			new String[] {KEY_PASSWD_ID, KEY_PASSWD, KEY_USE_PASSWD, KEY_PASSWD_CHAR},
                where, null, null, null, null);
    	PasswdItem item;
    	// Only the first matching row is used. The cursor is closed on both branches before the
    	// method returns.
    	if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            item = new PasswdItem(cursor.getInt(cursor.getColumnIndex(KEY_PASSWD_ID)),
            		cursor.getString(cursor.getColumnIndex(KEY_PASSWD)),
            		cursor.getInt(cursor.getColumnIndex(KEY_USE_PASSWD)),
            		cursor.getString(cursor.getColumnIndex(KEY_PASSWD_CHAR)));
            cursor.close();
    	} else {
    		cursor.close();
    		item=null;
    	}
    	return item;
	}
    
	public boolean updatePasswd(PasswdItem item)
	{
		// The record is matched by passwd_id; the result is true only when a row was changed.
		StringBuffer where = new StringBuffer();
		where.append(KEY_PASSWD_ID).append("=").append(item.getPasswdId());
		
		ContentValues newTaskvalues = new ContentValues();
		newTaskvalues.put(KEY_PASSWD , item.getPasswd());
		newTaskvalues.put(KEY_USE_PASSWD , item.getUsePasswd());
		newTaskvalues.put(KEY_PASSWD_CHAR , item.getPasswdChar());		
		return (this.db.update(PASSWD_TABLE, newTaskvalues, where.toString(), null) > 0);
	}
	
	public long insertPasswd(PasswdItem item){              
		ContentValues 
		newTaskvalues = new ContentValues();
		newTaskvalues.put(KEY_PASSWD , item.getPasswd());
		newTaskvalues.put(KEY_USE_PASSWD , item.getUsePasswd());
		newTaskvalues.put(KEY_PASSWD_CHAR , item.getPasswdChar());	
		// The id is left to SQLite; the return value is the new row id, or -1 if the insert fails.
		return  this.db.insert(PASSWD_TABLE, null, newTaskvalues);
	}
	
	/**
	 * Checks the password by asking for a row that has both this id and exactly this stored text.
	 * sqlEscapeString quotes the text, and String.valueOf turns null into "null".
	 */
	public boolean getIsValidPasswd(int passwdId, String passwd) {
		StringBuffer where = new StringBuffer();
		where.append(KEY_PASSWD_ID).append(" = ").append(passwdId);
		where.append(" and ").append(KEY_PASSWD).append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(passwd)));
		
		return getPasswordInfo(where.toString()) != null;
	}
	
	//-------------------------------------------------------------------------------
	// Delete the Passwd.
	//-------------------------------------------------------------------------------
	public boolean deletePasswd(long _rowIndex){
		String where = KEY_PASSWD_ID + "=" + _rowIndex;
		// Returns true only when a row with that id existed and was removed.
		return this.db.delete(PASSWD_TABLE, where, null) > 0;
	}
	//-------------------------------------------------------------------------------
	// Database 에 대한 Open 및 DDL에 대한 처리.
	//-------------------------------------------------------------------------------
	private static class LinkDBOpenHelper extends SQLiteOpenHelper {
		public LinkDBOpenHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		// onCreate() 메소드는 테이블이 작성되지 않았을 경우 호출됩니다.
		public void onCreate(SQLiteDatabase _db) {
			// A fresh database gets every table in its latest form here, including both config
			// columns, so onUpgrade does not run for it.
			_db.execSQL(DATABASE_CREATE_CONFIG);
			_db.execSQL(DATABASE_CREATE_FOLDER);
			_db.execSQL(DATABASE_CREATE_PHOTO);
			_db.execSQL(DATABASE_CREATE_PASSWD);
		}

		// onUpgrade() 메소드는 DB Version을 업데이트 해야될 경우 호출됩니다.
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
			// The password table statement uses IF NOT EXISTS, so it leaves an existing table
			// alone. The two ALTER statements add the config columns that the version 1 schema did
			// not have. Example: a version 1 database opened with version 2 gains tbl_passwd plus
			// photo_folder_hide and photo_hide_init.
			_db.execSQL(DATABASE_CREATE_PASSWD);
			_db.execSQL(DATABASE_ALTER_CONFIG_1);
			_db.execSQL(DATABASE_ALTER_CONFIG_2);

		}
	}
}
