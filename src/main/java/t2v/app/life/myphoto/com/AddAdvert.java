/*
 * Chooses between the Adam and AdMob banners for a screen by device language. Korean shows and
 * configures the Adam view; any other language shows the AdMob view and loads a default request.
 * Both setAdvert overloads follow the same steps. The first looks up the two container layouts by
 * id in the activity, and the second takes them from the caller. changeAd keeps one network's
 * container and view visible and hides the other's, and setAdvertAdam sets Adam's listeners and
 * request options.
 */
package t2v.app.life.myphoto.com;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;

import net.daum.adam.publisher.AdView;

import t2v.app.life.myphoto.R;
import t2v.util.CommUtil;

public class AddAdvert {
	private static final String AD_TYPE_ADAM = "ADAM";
	private static final String AD_TYPE_ADMOB = "ADMOB";
	private static final String AD_ADAM_ID = "DAN-0000000000000000";
	
	public static void setAdvert(Activity act, net.daum.adam.publisher.AdView adView, com.google.android.gms.ads.AdView adMobView) {
		LinearLayout adamLayout = (LinearLayout) act.findViewById(R.id.adam_layout);
		LinearLayout admobLayout = (LinearLayout) act.findViewById(R.id.admob_layout);

		// Only an exact "ko" from CommUtil selects Adam.
		if (CommUtil.getLanguageInfo(act).equals("ko")) {
			changeAd(AD_TYPE_ADAM, adamLayout, adView, admobLayout, adMobView);
			setAdvertAdam(adView);
		} else {
			changeAd(AD_TYPE_ADMOB, adamLayout, adView, admobLayout, adMobView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adMobView.loadAd(adRequest);
		}
	}
	
	public static void setAdvert(Activity act, LinearLayout adamLayout, net.daum.adam.publisher.AdView adView, LinearLayout admobLayout, com.google.android.gms.ads.AdView adMobView) {
		if (CommUtil.getLanguageInfo(act).equals("ko")) {
			changeAd(AD_TYPE_ADAM, adamLayout, adView, admobLayout, adMobView);
			setAdvertAdam(adView);
		} else {
			changeAd(AD_TYPE_ADMOB, adamLayout, adView, admobLayout, adMobView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adMobView.loadAd(adRequest);
		}
	}
	
	/**
	 * Any adType other than AD_TYPE_ADAM falls to the AdMob branch.
	 */
	private static void changeAd(String adType, LinearLayout adam, net.daum.adam.publisher.AdView adView, LinearLayout admob, com.google.android.gms.ads.AdView adMobView) {
		if (adType.equals(AD_TYPE_ADAM)) {
			adam.setVisibility(View.VISIBLE);
			adView.setVisibility(View.VISIBLE);
			admob.setVisibility(View.GONE);
			adMobView.setVisibility(View.GONE);
		} else {
			adam.setVisibility(View.GONE);
			adView.setVisibility(View.GONE);
			admob.setVisibility(View.VISIBLE);
			adMobView.setVisibility(View.VISIBLE);
		}
	}
	
	public static void setAdvertAdam(net.daum.adam.publisher.AdView adView) {
		adView.setOnAdClickedListener(new net.daum.adam.publisher.AdView.OnAdClickedListener() {
			@Override
			public void OnAdClicked() {
				// Ad clicked callback
			}
		});

		// Only failures are logged; the other callbacks are left empty.
		adView.setOnAdFailedListener(new net.daum.adam.publisher.AdView.OnAdFailedListener() {
			@Override
			public void OnAdFailed(net.daum.adam.publisher.impl.AdError error, String message) {
				// Ad request error callback
				Log.w("msg", message);
			}
		});

		adView.setOnAdLoadedListener(new net.daum.adam.publisher.AdView.OnAdLoadedListener() {
			@Override
			public void OnAdLoaded() {
				// Ad loaded callback
			}
		});

		adView.setOnAdWillLoadListener(new net.daum.adam.publisher.AdView.OnAdWillLoadListener() {
			@Override
			public void OnAdWillLoad(String url) {
				// Ad will load callback
			}
		});
		// The client id, a request interval of 25 and a disabled ad cache are set after the
		// listeners. The view is made visible again here, as changeAd already did.
		adView.setClientId(AD_ADAM_ID);
		adView.setRequestInterval(25);
		adView.setAdCache(false);
		adView.setAnimationType(net.daum.adam.publisher.AdView.AnimationType.FLIP_HORIZONTAL);
		adView.setVisibility(AdView.VISIBLE);
	}
}
