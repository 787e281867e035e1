/*
 * Plain data holder for one folder record: id, name, colour, display index, type, photo name, the
 * id held in upperFolderId and a comment. The full constructor sets every field. The empty
 * constructor leaves numbers at 0 and strings null. Getters return the fields as stored, with no
 * checks.
 */
package t2v.app.life.myphoto.com;

public class FolderItem {

	int folderId;
	String folderName;
	String folderColor;
	int folderIndex;
	String folderType;
	String folderPhotoName;
	int upperFolderId;
	String folderComment;
	
	// 기본 비어있는 생성자
	public FolderItem() {	
	}
	
	public FolderItem(int pFolderId, String pFolderName, String pFolderColor, 
					  int pFolderIndex, String pFolderType, String pFolderPhotoName,
					  int pUpperFolderId, String pFolderComment) {
		folderId = pFolderId;
		folderName = pFolderName;
		folderColor = pFolderColor;
		folderIndex = pFolderIndex;
		folderType = pFolderType;
		folderPhotoName = pFolderPhotoName;
		upperFolderId = pUpperFolderId;
		folderComment = pFolderComment;
	}
	
	public int getFolderId() { return folderId; }
	public String getFolderName() { return folderName; }
	public String getFolderColor() { return folderColor; }
	public int getFolderIndex() { return folderIndex; }
	public String getFolderType() { return folderType; }
	public String getFolderPhotoName() { return folderPhotoName; }
	public int getUpperFolderId() { return upperFolderId; }
	public String getFolderComment() { return folderComment; }
	
}
