/*
 * Shows the intro screen for 800 ms and then replaces itself with MainFolderActivity, while
 * loading an AdMob interstitial and, when a network is available, fetching ad info from the
 * server. The server reply is saved to the ad info file, parsed into image items, and each image
 * is downloaded by DownloadAdImageAsync into the ad image folder. onDestroy removes the pending
 * intro message, so leaving early does not launch the next screen.
 */
package t2v.app.life.myphoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import t2v.app.life.myphoto.com.AdAdmob;
import t2v.app.life.myphoto.com.AdImageItem;
import t2v.app.life.myphoto.com.Common;
import t2v.protocol.FileDbAccess;
import t2v.protocol.ServerInterface;
import t2v.util.CommUtil;
import t2v.var.SendParameter;

public class MainActivity extends Activity{

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	LinearLayout layoutMain;
	ProgressDialog progDialog;
	Handler mHandler;
	Thread downLoadThread;
	boolean bDownloading;
	/*
	 * 
	 * DownLoad Variable
	 */
	boolean mSvrError = false;
	String mResultMsg = "";
	/**
	 * Receives the message posted by downLoadThread; its handleMessage takes no action.
	 */
	public Handler mCompleteHandler = new Handler() {
	    public void handleMessage(Message msg) {
	    }
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_intro);
		
		// The interstitial is held in a static AdAdmob field rather than by this activity, which
		// finishes after the intro.
		AdAdmob.interstitialAd = new InterstitialAd(this);
		AdAdmob.interstitialAd.setAdUnitId(AdAdmob.ADMOB_FULL_AD_UNIT_ID);
		AdAdmob.setAdmobAdListner();
		AdAdmob.loadInterstitial();
		
    	this.mainStart();
    	this.getNewInfoSync();
	}
	
	/*
	 * mainStart Method...
	 */
	private void mainStart(){
    	mHandler = new Handler(){
    		public void handleMessage(Message msg) {
    			Intent intent = new Intent(MainActivity.this, MainFolderActivity.class);
    			// Finishing before startActivity takes the intro off the back stack, so back from
    			// the folder screen does not return here.
    			MainActivity.this.finish();
    			MainActivity.this.startActivity(intent);
    			MainActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
    		}
    	};
    	// 0.8초간 인트로 보여줌
    	mHandler.sendEmptyMessageDelayed(0, 800);

	}
	
	/*
	 * getNewInfoSync Method...
	 */
	public void getNewInfoSync(){
		mResultMsg = "";
		this.getAdImage();
		downLoadThread = new Thread()
		{ 
			public void run()
			{
				mCompleteHandler.sendEmptyMessage( 0 );
			}
		}; 
		if (bDownloading == false)
		{
			bDownloading = false;
			downLoadThread.start();
		}
	}
	
	/*
	 * Ad Image Method...
	 */
	public void getAdImage(){
		// Without a network no request is made and mResultMsg stays empty.
		if (CommUtil.isNetwork(this) == true){
			ArrayList<SendParameter> params = new ArrayList<SendParameter>();
			SendParameter sendParam;
			sendParam = new SendParameter(Common.getParamCounterName(), Common.getT2vPgmname());
			params.add(sendParam);
			sendParam = new SendParameter(Common.getParamAdMode(), Common.getParamImgAdValue());
			params.add(sendParam);
			sendParam = new SendParameter(Common.getParamMarketType(), Common.getMarketType());
			params.add(sendParam);
			
			mResultMsg = "";
			final FileDbAccess fass = new FileDbAccess();
			ServerInterface sif = new ServerInterface(params);
			sif.execute(Common.getAdInfoUrl(), "utf8");
			sif.setOnTaskFinishedEvent(new ServerInterface.OnTaskExecutionFinished() {
				
				@Override
				public void OnTaskFihishedEvent(String result) {
					mResultMsg = result;
					// The server error marker only sets mSvrError; nothing is saved or downloaded.
					if (mResultMsg.equals(Common.HTTP_SVR_ERROR) == true){
						mSvrError = true;
					}else{
						try {
							// The reply is written to the ad info file before parsing, even when
							// it is blank.
							fass.setMakeFile(MainActivity.this, Common.getAdInfoFileName(), mResultMsg);
							if (mResultMsg.trim().equals("") == false) {
								//_ad <- 이미지 주소가 담긴배열 
								ArrayList<AdImageItem> _ad = Common.parseAdImage(mResultMsg);
								for (int i = 0; i < _ad.size(); i++) {
									String fromUrl = "http://www.ad-server.example/" + _ad.get(i).getAdImageUrl() + _ad.get(i).imgName;
									String toSavePath = Common.CONF_AD_SAVEIMG_URL + _ad.get(i).imgName;
									File advertFolder = new File(Common.CONF_AD_SAVEIMG_URL);
									File saveFile = new File(advertFolder, _ad.get(i).imgName);
									// Skips names that resolve outside the ad folder: with a
									// folder /ad, the name ../x.png resolves to /x.png, which does
									// not start with /ad/.
									if (!saveFile.getCanonicalPath().startsWith(advertFolder.getCanonicalPath() + File.separator)) {
										Log.d("msg", "Invalid ad image name:" + _ad.get(i).imgName);
										continue;
									}

									/*
									 * DownLoad Procedure.
									 */
									try {
										// The third argument is echoed back as the task result on
										// success.
										new DownloadAdImageAsync().execute(fromUrl, toSavePath, "adimg");
									} catch (Exception e) {
										Log.d("msg", "Error:DB DownLoad==>" + e.getMessage());
									}
								}								
							}
						} catch (Exception e) {
							Log.d("msg","Head Advertisting Imge Error :"+ e.getMessage());
						}
						
					}
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/*
	 * Configuration Pieces...
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		// OrientationChange 발생 시
		super.onConfigurationChanged(newConfig);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception during this cleanup is swallowed by the catch below.
		try{
			if (mHandler != null){
				mHandler.removeMessages(0);
			}
			if (downLoadThread != null){
				if(downLoadThread.isAlive()){
					downLoadThread.interrupt();
					downLoadThread = null;
				}
			}
		}catch(Exception e){
		}
	}

	/*
	 * AsyncTask class
	 * AdImage DownLoad Method.
	 */
	class DownloadAdImageAsync extends  AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... aurl) {
			int count;
			
			try {
				URL url = new URL(aurl[0]);
				URLConnection conetion = url.openConnection();
				conetion.connect();
				
				// The size comes from this first connection, while the bytes are read through a
				// second url.openStream() connection; an unknown length (-1) returns null without
				// writing a file.
				int lenghtOfFile = conetion.getContentLength();
				
				if (lenghtOfFile < 0){
					return null;
				}else{
					File folder = new File(Common.CONF_AD_SAVEIMG_URL);
					if (folder.exists() == false){
						// Creates the ad folder on first download so FileOutputStream can open the
						// target path.
						folder.mkdirs();
					}
					try (InputStream input = new BufferedInputStream(url.openStream());
							OutputStream output = new FileOutputStream(aurl[1])) {
						byte data[] = new byte[1024];
						long total = 0;
						while((count = input.read(data)) != -1){
							total += count;
							
							// Percent done, computed in long: 512 of 2048 bytes gives 25;
							// onProgressUpdate ignores it.
							publishProgress(""+(int)((total*100)/lenghtOfFile));
							
							output.write(data, 0, count);
						}
						//close stream
						output.flush();
						output.close();
						input.close();
					}
				}
			} catch (Exception e) {
				Log.d("msg","Ad image Down Load Error :"+ e);
				return null;
			} 
			
			// The caller's tag is returned only on success; any exception gives null, and
			// onPostExecute takes no action for either.
			return aurl[2];
		}
		
		@Override
		protected void onProgressUpdate(String... progress) {
		
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			if(result != null){
				
				if(result.equals("adimg")){
				}
			}else{
				
			}
		}
	}
	
}
