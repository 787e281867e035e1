/*
 * MainFolderActivity starts this screen from its onCreate while Common.getManualView() is true.
 * The review box turns that flag off and saves it with setLinkProperty before closing, so the
 * manual stops appearing. The close box only finishes, so the manual appears again the next time
 * the main screen is created.
 */
package t2v.app.life.myphoto;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import t2v.app.life.myphoto.com.Common;

public class ManualActivity extends Activity implements OnClickListener  {
	CheckBox btnReview;
	CheckBox btnClose;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_manual);
		
		btnReview  = (CheckBox) findViewById(R.id.btn_review);
		btnClose   = (CheckBox) findViewById(R.id.btn_close);
		
		btnReview.setOnClickListener(this);
		btnClose.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		if (view == btnReview) {
			Common.setManualView(false);
			Common.setLinkProperty(this);
			
			finish();
		}else if(view == btnClose){
			finish();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
