package t2v.app.life.myphoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import t2v.app.life.myphoto.com.AdAdmob;

/**
 * Asks whether to leave the app. Yes shows the interstitial loaded at start and returns
 * RESULT_OK; no or back returns RESULT_CANCELED.
 */
public class EndActivity extends Activity implements View.OnClickListener {

	Button btnYes, btnNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_end);

		btnYes = (Button) findViewById(R.id.btn_yes);
		btnNo = (Button) findViewById(R.id.btn_no);
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == btnYes) {
			AdAdmob.showInterstitial();
			setResult(RESULT_OK);
			finish();
		} else if (view == btnNo) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
