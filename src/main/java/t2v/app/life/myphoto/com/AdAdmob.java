/*
 * Static helper around a single AdMob interstitial. The caller assigns interstitialAd, may attach
 * the logging listener, loads an ad and later shows it if loading has finished. Every method reads
 * this shared static field, so it must be set before any of them is called.
 */
package t2v.app.life.myphoto.com;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdAdmob {
	
	public static final String LOG_TAG = "msg";
	public static final String ADMOB_FULL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	public static InterstitialAd interstitialAd;
	
	public static void setAdmobAdListner() {
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d(LOG_TAG, "onAdLoaded");
			}
	
			@Override
			public void onAdFailedToLoad(int errorCode) {
				String message = String.format("onAdFailedToLoad (%s)",	getErrorReason(errorCode));
				Log.d(LOG_TAG, message);
			}
		});
	}
	
	/**
	 * Maps AdMob load-failure codes to text for the log. Unknown codes give an empty string.
	 */
	private static String getErrorReason(int errorCode) {
		String errorReason = "";
		switch(errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				errorReason = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				errorReason = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				errorReason = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				errorReason = "No fill";
				break;
			}
			return errorReason;
	}

	public static void loadInterstitial() {
		// A default request with no targeting. Its outcome goes to the listener set in
		// setAdmobAdListner, if one was attached.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	public static void showInterstitial() {
		// Show the ad if it's ready. Otherwise just log it.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");
		}
	}

}
