/*
 * Lets the user set or remove the four-digit PIN kept in the stored password row. onCreate opens
 * the database and loads that row, and editInit shows its decrypted digits and use state. Keypad
 * presses fill the four slots. The first full entry is kept in g_plangoodPwd and the slots are
 * cleared; a matching second entry is encrypted and then inserted or updated. Unchecking the use
 * box deletes the row. mPwdId holds the row's ID, and reloadPasswordInfo refreshes it after each
 * change.
 */
package t2v.app.life.myphoto;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import t2v.app.life.myphoto.com.PasswdItem;
import t2v.app.life.myphoto.protocol.DBAdapter;
import t2v.util.CommUtil;

public class PasswordManageActivity extends Activity implements OnClickListener {
	//비밀번호 저장 
	PasswdItem mPwdinfo;                //비밀번호정보
	DBAdapter  mDBAdapter;
    /****************************************************/
	long mPwdId;
	
	/**
	 * NUM_CNT keypad buttons named btn_p_num0 to btn_p_num9, and PASSWD_LEN digit slots named
	 * plangood_passwd_1 to plangood_passwd_4.
	 */
	static final int NUM_CNT = 10;
	static final int PASSWD_LEN = 4;
	
	//플랜굳필드
	static final String RES_PLANGOOD_NUM = "btn_p_num";
	static final String RES_PLANGOOD_PASSWD = "plangood_passwd_";
	/**
	 * First complete entry waiting for confirmation; empty means the next complete entry starts a
	 * new registration.
	 */
	String g_plangoodPwd = "";
	
	//다이어리필드	
	static final String RES_DIARY_NUM = "btn_d_num";
	static final String RES_DIARY_PASSWD = "diary_passwd_";

	LinearLayout layoutMain;
	LinearLayout btnCancelTop;
	
	//플랜굳필드
	CheckBox btnPexe;
	TextView txPlangoodPwdTitle;
	TextView txPpasswd1;
	TextView txPpasswd2;
	TextView txPpasswd3;
	TextView txPpasswd4;
	Button btnPnumClear;
	
	LinearLayout layoutPbtn1;
	LinearLayout layoutPbtn2;
	LinearLayout layoutPbtnClear;
	
	static final int REQ_PWD_PLANGOOD_CODE  = 1;   //비밀번호관리 플랜굳
	
	static final String DATE_SEPARATOR = ".";

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.screen_passwd);
		
		mDBAdapter   = new DBAdapter(this);
        mDBAdapter.open();
		
	    mPwdinfo = mDBAdapter.getPasswordInfo();
		
	    setInit();    //화면초기화
	}
	
	private void setInit(){
		
		layoutMain = (LinearLayout) findViewById(R.id.layout_main);
		
		btnCancelTop   = (LinearLayout) findViewById(R.id.btn_canceltop);
		btnCancelTop.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		//플랜굳 비밀번호
		txPlangoodPwdTitle = (TextView) findViewById(R.id.plangood_exe_title);
		btnPexe = (CheckBox) findViewById(R.id.plangood_exe);

		txPpasswd1 = (TextView) findViewById(R.id.plangood_passwd_1);
		txPpasswd2 = (TextView) findViewById(R.id.plangood_passwd_2);
		txPpasswd3 = (TextView) findViewById(R.id.plangood_passwd_3);
		txPpasswd4 = (TextView) findViewById(R.id.plangood_passwd_4);
		btnPnumClear = (Button) findViewById(R.id.btn_p_clear);
		
        int resId1 = 0;
		Button btn1;

		
		for(int i=0; i < NUM_CNT; i++)
		{
			resId1  = getResources().getIdentifier(RES_PLANGOOD_NUM + i, "id", getPackageName());
			btn1 = (Button) findViewById(resId1); btn1.setOnClickListener(this);
		}
		
		btnPnumClear.setOnClickListener(this);
		btnPexe.setOnClickListener(this);	
		
		editInit();
	}
	
	private void editInit(){
		if(mPwdinfo != null){
	      mPwdId = mPwdinfo.getPasswdId();
	      
	      String decodingPasswd = CommUtil.setPasswdDecrypt(mPwdinfo.getPasswd());
	      
	      if(mPwdinfo.getUsePasswd() == 1) btnPexe.setChecked(true);
	      
	      // A non-blank decrypted value must have at least four characters, one per slot, or
	      // substring throws.
	      if(!decodingPasswd.trim().equals("")){
				txPpasswd1.setText(decodingPasswd.substring(0, 1));
				txPpasswd2.setText(decodingPasswd.substring(1, 2));
				txPpasswd3.setText(decodingPasswd.substring(2, 3));
				txPpasswd4.setText(decodingPasswd.substring(3, 4));
	      }
	    }else{
	      mPwdId = 0;    
	    }
	}
	
	public void onClick(View view) {
		// The cast holds for every view given this listener: the digit and clear buttons are
		// Buttons, and the use box is a CheckBox, which is a Button subclass.
		Button numBtn = (Button) view;
		
		if(view == btnPexe){ //사용여부에 대한 처리
			// Unchecking removes the stored PIN at once and drops any half-finished entry;
			// checking only changes the title, and nothing is saved until two matching entries.
			if(!btnPexe.isChecked()){
				clearPasswdAll();
				mDBAdapter.deletePasswd(mPwdId);

				//초기화
				g_plangoodPwd = "";
				clearPasswdAll();
				
				reloadPasswordInfo(); //최후 정보 가져오기
			}else{
				txPlangoodPwdTitle.setText(getString(R.string.lbl_input_passwd));
			}
		}else if(view == btnPnumClear){	//한자리 지우기
			clearPasswd();
		}else if(view.getTag().toString().contains(RES_PLANGOOD_NUM)){ //플랜굳 비번 설정
			setPasswd(numBtn.getText().toString().trim());
			
			String passwd1 = txPpasswd1.getText().toString().trim();
			String passwd2 = txPpasswd2.getText().toString().trim();
			String passwd3 = txPpasswd3.getText().toString().trim();
			String passwd4 = txPpasswd4.getText().toString().trim();
			String passwd = passwd1 + passwd2 + passwd3 + passwd4;
			
			// Checked after every digit. After a mismatch the four slots stay full, so each
			// further digit finds no empty slot and repeats the error toast until the clear button
			// frees a slot; entering 1234 and then 1243 keeps showing the error.
			if(!passwd1.equals("") && !passwd2.equals("") && !passwd3.equals("") && !passwd4.equals("")){
			if(g_plangoodPwd.equals("")){
				//암호등록 시작
				g_plangoodPwd = passwd;

				clearPasswdAll();
				
				txPlangoodPwdTitle.setTextColor(getResources().getColor(R.color.orange));
				txPlangoodPwdTitle.setText(getString(R.string.lbl_confirm_passwd));
			}else if(g_plangoodPwd.equals(passwd)){
				//암호 일치, 저장
				savePlangoodPassword(passwd);
			}else{
				CommUtil.setToastPosition(PasswordManageActivity.this, getString(R.string.msg_passwd_error));
			}   
			}
		}
	}

	//플랜굳 비밀번호 등록
	private void savePlangoodPassword(String passwd){
		//암호화 key 난수생성
		String pawdChar = CommUtil.getRandomString(1);
		// A fresh one-character key is drawn on every save and passed to PasswdItem together with
		// the encrypted text.
		int usePasswd = 1;
		
		String encodingPasswd = CommUtil.setPasswdEncrypt(passwd, pawdChar);
		
		// An existing row keeps its ID; a new row's ID comes back from insertPasswd, so a second
		// save in the same session updates that row.
		if(mPwdId > 0){
			
			PasswdItem item = new PasswdItem((int) mPwdId, encodingPasswd, usePasswd, pawdChar);
	        mDBAdapter.updatePasswd(item);
		}else{
			PasswdItem item = new PasswdItem(0, encodingPasswd, usePasswd, pawdChar);
	        mPwdId = mDBAdapter.insertPasswd(item);
		}
        
        btnPexe.setChecked(true);
        CommUtil.setToastPosition(PasswordManageActivity.this, getString(R.string.msg_passwd_ok));
        
        // Reloading makes mPwdId match the database, and the reset below returns the screen to its
        // first-entry state.
        reloadPasswordInfo();
        
        //화면지우기
        g_plangoodPwd = "";
        txPlangoodPwdTitle.setTextColor(getResources().getColor(R.color.white));
        txPlangoodPwdTitle.setText(getString(R.string.lbl_exe_passwd));
    }

	//전체지우기
	private void clearPasswdAll(){
		String resString = RES_PLANGOOD_PASSWD;

		for(int i = 1; i <= PASSWD_LEN; i++)
		{
			int resId = getResources().getIdentifier(resString + i, "id", getPackageName());
			TextView pwd = (TextView) findViewById(resId); pwd.setText("");
		}
	}
	
	//지우기
    private void clearPasswd(){
    	// The Handler is created on the main thread during a click, so the clear runs on the UI
    	// thread 500 ms after the press.
    	Handler handler = new Handler();
    	handler.postDelayed(new Runnable(){
    			public void run(){
    	        	String resString = RES_PLANGOOD_PASSWD;
    	        	
	    	        // Scans from the last slot back and empties only the first filled one found,
	    	        // so slots holding 1, 2, empty, empty lose the 2.
	    	        for(int i = PASSWD_LEN; i >= 1; i--){
	    		        int resId = getResources().getIdentifier(resString + i, "id", getPackageName());
	    		        TextView pwd = (TextView) findViewById(resId);
	    	        	
	    		        if(!pwd.getText().toString().trim().equals("")){
	    		        	pwd.setText("");
	    		        	break;
	    		        }
	    	        }
    		  }
    	     },500);
    
    }
    
    //비밀번호 설정
    private void setPasswd(String numValue){
    	// Writes the digit into the first empty slot; with all four slots full the press changes
    	// nothing.
    	for(int i = 1; i <= PASSWD_LEN; i++){
    		
    		int resId = getResources().getIdentifier(RES_PLANGOOD_PASSWD + i, "id", getPackageName());
    		TextView pwd = (TextView) findViewById(resId);
    		
    		if(pwd.getText().toString().trim().equals("")){
    			pwd.setText(numValue);
    			break;
    		}
    	}
    }
	
    /**
     * Configuration Change시
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	super.onConfigurationChanged(newConfig);
    }
    
    // 화면 꺼질경우와 바뀔경우.
    public void onDestroy() {
        super.onDestroy();
		
        // The adapter opened in onCreate is closed only here, because every click may still query
        // or write through it.
        if(mDBAdapter != null) mDBAdapter.close();
	}
    
    private void reloadPasswordInfo(){
		 // Resets mPwdId to 0 when no password row exists.
		 mPwdinfo = mDBAdapter.getPasswordInfo();
		 mPwdId = 0;
		 
		 if(mPwdinfo != null) mPwdId = mPwdinfo.getPasswdId();
    }
}
