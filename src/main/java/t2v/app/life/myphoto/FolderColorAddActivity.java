/*
 * Lets the user pick a folder colour and hands it back to the caller. onCreate reads the current
 * colour from the intent, then setInit paints each swatch with its default colour, keeps that
 * colour in the swatch's tag and marks every swatch whose colour matches. A tap on any swatch
 * returns the tag as the result, while the top cancel button or back returns RESULT_CANCELED with
 * no data.
 */
package t2v.app.life.myphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import t2v.app.life.myphoto.com.Common;

/**
 * Folder colour picker. Swatch i shows main_color i; the one equal to "paramColor" is marked. A tap
 * returns its colour as "paramResultColor".
 */
public class FolderColorAddActivity extends Activity implements View.OnClickListener {

	LinearLayout btnCancelTop;

	/**
	 * Colour passed in by the caller. When the extra is absent it is 0, and then a swatch is
	 * marked only if its default colour is also 0.
	 */
	int paramColor = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_folder_color);

		paramColor = getIntent().getIntExtra("paramColor", 0);
		setInit();
	}

	private void setInit() {
		btnCancelTop = (LinearLayout) findViewById(R.id.btn_canceltop);
		btnCancelTop.setOnClickListener(this);

		// Swatches are found by name, btn_favor_1 to btn_favor_29.
		for (int i = 1; i <= FolderAddActivity.FOLDER_ADD_CNT; i++) {
			int resid = getResources().getIdentifier(FolderAddActivity.RES_FOLDER + i, "id", getPackageName());
			TextView swatch = (TextView) findViewById(resid);
			int color = Common.getDefaultColor(this, i);
			swatch.setBackgroundColor(color);
			// The tag carries the colour, so onClick can return it without looking the swatch up
			// again.
			swatch.setTag(color);
			swatch.setOnClickListener(this);
			if (color == paramColor) {
				swatch.setSelected(true);
				swatch.setText(getString(R.string.lbl_selected));
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == btnCancelTop) {
			onBackPressed();
		} else {
			Intent intent = new Intent();
			intent.putExtra("paramResultColor", (Integer) view.getTag());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
