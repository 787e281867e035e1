/*
 * Fills the advert strip from advert text saved on the device. It reads the file named by
 * Common.getAdInfoFileName through FileDbAccess, and hides the layout when the text is null, blank
 * or equal to Common.HTTP_SVR_ERROR. Otherwise it parses the text with Common.parseAdImage and
 * loads images from CONF_AD_SAVEIMG_URL into the one ImageView. A click opens the target URL held
 * in the view's tag.
 */
package t2v.app.life.myphoto.com;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;

import t2v.protocol.FileDbAccess;

public class T2vAdView 
{
	public static void setT2VAdvert(final LinearLayout layoutT2vAd, final ImageView t2vAdvert, final Activity act)
	{
		//광고 XML파일에 저장해노은 것을 얻기
		FileDbAccess fileDbAccess = new FileDbAccess();
		
		try
		{
			String adInfo	= fileDbAccess.getFileRead(act, Common.getAdInfoFileName());
			
			//광고정보를 가져오지 못한경우 뷰출력 안함.
			if ( adInfo == null || adInfo.trim().equals("") || adInfo.equals(Common.HTTP_SVR_ERROR))
			{
				layoutT2vAd.setVisibility(View.GONE);
			}
			//받아온 것이 잇는경우 파싱해서 뿌려주기
			else
			{
				layoutT2vAd.setVisibility(View.VISIBLE);
				ArrayList<AdImageItem> imgArr = Common.parseAdImage(adInfo);
				
				//리스트로 뿌려준다..
				for(int i=0; imgArr != null && i<imgArr.size(); i++)
				{
					// Every item writes to the same view, so only the last item's image, tag and
					// click listener remain.
					Common.getImage(act, Common.CONF_AD_SAVEIMG_URL+imgArr.get(i).imgName, t2vAdvert);
					
					t2vAdvert.setTag(imgArr.get(i).toUrl);
					t2vAdvert.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String uri = v.getTag().toString();
							
							// A blank target URL makes the click do nothing.
							if(v.getTag().toString().trim().equals(""))
							{
								return;
							}
							
							act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
						}
				    });
				}
			}
		   
		}catch(IOException e)
		{
			layoutT2vAd.setVisibility(View.GONE);
			t2vAdvert.setImageBitmap(null);
		}
	}
}
