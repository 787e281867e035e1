/*
 * Pairs a photo id with a folder id, a name and a creation time. The empty constructor leaves
 * numbers at 0 and the name null.
 */
package t2v.app.life.myphoto.com;

public class PhotoItem {

	int photoId;
	int folderId;
	String photoName;
	long createDate;

	//기본 비어있는 생성자
	public PhotoItem() {
	}
	
	public PhotoItem(int pPhotoId, int pFolderId, String pPhotoName, long pCreateDate) {
		photoId = pPhotoId;
		folderId = pFolderId;
		photoName = pPhotoName;		
		createDate = pCreateDate;
	}
		
	public int getPhotoId() { return photoId; }
	public int getFolderId() { return folderId; }
	public String getPhotoName() { return photoName; }
	public long getCreateDate() { return createDate; }
}
