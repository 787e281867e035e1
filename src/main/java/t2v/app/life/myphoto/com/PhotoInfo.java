/*
 * Describes one photo by name and creation time, with an optional path and id. The two-argument
 * constructor leaves path null and photoId 0.
 */
package t2v.app.life.myphoto.com;

public class PhotoInfo {

	String photoName;
	String path;
	long createDate;
	int photoId;
	
	public PhotoInfo(String pPhotoName, long pCreateDate) {
		photoName = pPhotoName;		
		createDate = pCreateDate;
	}

	public PhotoInfo(String pPhotoName, String pPath, long pCreateDate, int pPhotoId) {
		photoName = pPhotoName;		
		path = pPath;
		createDate = pCreateDate;
		photoId = pPhotoId;
	}
	
	public String getPhotoName() { return photoName; }
	public String getPath() { return path; }
	public long getCreateDate() { return createDate; }
	public int getPhotoId() { return photoId; }
}
