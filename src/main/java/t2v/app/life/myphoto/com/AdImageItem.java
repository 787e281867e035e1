/*
 * Plain holder for one image advert's id, title, image name, image URL and target URL, all public
 * fields filled by the constructor.
 */
package t2v.app.life.myphoto.com;

public class AdImageItem {
	
	public int imgId;
	public String adTitle;
	public String imgName;
	public String imgUrl;
	public String toUrl;
    
    public AdImageItem(
    		int pImgId, 
    		String pAdTitle, 
    		String pImgName,
    		String pImgUrl,
    		String pToUrl) {

    	this.imgId 		= pImgId;
    	this.adTitle 	= pAdTitle;
    	this.imgName 	= pImgName;
    	this.imgUrl 	= pImgUrl;
    	this.toUrl 		= pToUrl;
    }

    public String getAdImageUrl() {
    	return imgUrl;
    }
	
}
