/*
 * Asks for a four-digit PIN: digit buttons fill the passwd_1 to passwd_4 fields in order, the
 * clear button removes the last digit, and once all four are filled the PIN is encrypted with the
 * stored password info and checked through DBAdapter. A match finishes with RESULT_OK, a mismatch
 * shows a toast and empties the fields, and back finishes with RESULT_CANCELED. The adapter is
 * opened in onCreate and closed in onDestroy.
 */
package t2v.app.life.myphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import t2v.app.life.myphoto.com.PasswdItem;
import t2v.app.life.myphoto.protocol.DBAdapter;
import t2v.util.CommUtil;

public class LoginActivity extends Activity  implements View.OnClickListener {
	
	static final int NUM_CNT = 10;
	static final int PASSWD_LEN = 4;
	static final String RES_NUM = "btn_num";
	static final String RES_PASSWD = "passwd_";
	TextView txTitle;
	TextView txPasswd1, txPasswd2, txPasswd3, txPasswd4;
	Button btnNumClear;
	
	int paramPasswdId = 0;
	DBAdapter mDBAdapter;
	PasswdItem mPwdinfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		// 전체 윈도우.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	// 배경 안보이게.
		requestWindowFeature(Window.FEATURE_NO_TITLE);				// 타이틀바를 깜.
		
		setContentView(R.layout.screen_passwd_dialog);
		
		paramPasswdId = getIntent().getIntExtra("paramPasswdId", 0);
		mDBAdapter = new DBAdapter(this);
		mDBAdapter.open();
		// Read once here; its passwd char and id are reused for every check in onClick.
		mPwdinfo = mDBAdapter.getPasswordInfo();
		setInit();
	}
	
	/*
	 * MainInit method...
	 */
	private void setInit(){
		
		txTitle = (TextView) findViewById(R.id.pwd_title);
		txPasswd1 = (TextView) findViewById(R.id.passwd_1);
		txPasswd2 = (TextView) findViewById(R.id.passwd_2);
		txPasswd3 = (TextView) findViewById(R.id.passwd_3);
		txPasswd4 = (TextView) findViewById(R.id.passwd_4);
		btnNumClear = (Button) findViewById(R.id.btn_clear);
		Button btn;
		int resid = 0;
		for(int i=0; i<NUM_CNT; i++){
			// Ids are found by name, so i = 3 looks up btn_num3; all ten buttons must exist in the
			// layout or btn is null.
			resid = getResources().getIdentifier(RES_NUM + i, "id", getPackageName());
			btn = (Button) findViewById(resid);
	        btn.setOnClickListener(this);
		}
		txTitle.setText(getString(R.string.lbl_passwd));
        btnNumClear.setOnClickListener(this);
	}

	/*
	 * onClick method...
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_clear:
				clearPasswd();
				break;
			default:
				Button numBtn = (Button)v;
				setPasswd(numBtn.getText().toString().trim());
				//set check다.
				String passwd1 = txPasswd1.getText().toString().trim();
				String passwd2 = txPasswd2.getText().toString().trim();
				String passwd3 = txPasswd3.getText().toString().trim();
				String passwd4 = txPasswd4.getText().toString().trim();
				
				// After pressing 1, 2 and 3 the fourth field is still empty and the click ends
				// here; pressing 4 then builds "1234".
				if (passwd1.equals("") || passwd2.equals("") || passwd3.equals("") || passwd4.equals("")){
					break;
				}else{
					String passwd = passwd1 + passwd2 + passwd3 + passwd4;
					// Only the form encrypted with the stored passwd char reaches
					// getIsValidPasswd.
					String encodingPasswd = CommUtil.setPasswdEncrypt(passwd, mPwdinfo.getPasswdChar());
					if (!mDBAdapter.getIsValidPasswd(mPwdinfo.getPasswdId(), encodingPasswd)) {
						CommUtil.setToastPosition(this, getString(R.string.msg_passwd_error));
						// A wrong PIN empties all four fields so the next presses start a fresh
						// attempt.
						clearAllPasswd();
					}else{
						Intent intent = new Intent();
						// The caller receives RESULT_OK only when the PIN matched.
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			break;
		}
	}
	
	/*
	 * clear All password Method...
	 */
	private void clearAllPasswd() {
		txPasswd1.setText("");
		txPasswd2.setText("");
		txPasswd3.setText("");
		txPasswd4.setText("");
	}

	/**
	 * Clears one digit: scanning passwd_4 down to passwd_1, executeCnt stops after the first
	 * non-empty field, so with 1 and 2 entered only passwd_2 is emptied, and with none entered
	 * nothing changes.
	 */
	private void clearPasswd(){
		int resid = 0;
		int executeCnt = 0;
		for(int i=PASSWD_LEN; i>=1; i--){
			resid = getResources().getIdentifier(RES_PASSWD + i, "id", getPackageName());
			TextView pwd = (TextView) findViewById(resid);
			if (!pwd.getText().toString().trim().equals("") && executeCnt == 0) {
				pwd.setText("");
				executeCnt++;
			}
		}
	}
	
	/**
	 * Writes into the lowest-numbered empty field; if all four are full nothing changes.
	 */
	private void setPasswd(String numValue){
		int resid = 0;
		for(int i=1; i<= PASSWD_LEN; i++){
			resid = getResources().getIdentifier(RES_PASSWD + i, "id", getPackageName());
			TextView pwd = (TextView) findViewById(resid);
			if (pwd.getText().toString().trim().equals("")){
				pwd.setText(numValue);
				break;
			}
		}
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mDBAdapter != null){ 
				mDBAdapter.close();
		}
	}
	
	/*
	 * Configuration Pieces...
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		// OrientationChange 발생 시
		super.onConfigurationChanged(newConfig);
		
	}

	
	
}
