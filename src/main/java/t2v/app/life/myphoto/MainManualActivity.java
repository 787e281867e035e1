/*
 * Shows the user manual opened from the main folder menu; the top cancel button calls
 * onBackPressed, so it closes the screen the same way the back key does.
 */
package t2v.app.life.myphoto;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

public class MainManualActivity extends Activity implements OnClickListener {
	LinearLayout  btnCancelTop;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_main_manual);
		setInit();
	}
	
	private void setInit(){
		btnCancelTop   = (LinearLayout) findViewById(R.id.btn_canceltop);
		btnCancelTop.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}	
	
	/**
	 * Only passes the change on; Android calls this instead of recreating the activity only for
	 * changes the manifest declares as handled.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onClick(View view) {
	}
}
