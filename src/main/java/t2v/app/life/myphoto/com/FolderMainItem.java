/*
 * Holds one main-folder colour record (id, colour type, colour value and a colorUsed number), set
 * by the constructor and read back through getters.
 */
package t2v.app.life.myphoto.com;

public class FolderMainItem {
	
	int mainId;
	String folderColorType;
	String mainColor;
	int colorUsed;
		
	public FolderMainItem(int pMainId, String pFolderColorType, String pMainColor, int pColorUsed) {
		mainId = pMainId;
		folderColorType = pFolderColorType;
		mainColor = pMainColor;
		colorUsed = pColorUsed;
	}
	
	public int getMainId() { return mainId; }
	public String getFolderColorType() { return folderColorType; }
	public String getMainColor() { return mainColor; }
	public int getColorUsed() { return colorUsed; }
	
}
