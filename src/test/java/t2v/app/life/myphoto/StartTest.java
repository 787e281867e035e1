/*
 * Follows what happens from launch. MainActivity hands off on a timer, fetches the ad list from a
 * local AdServer and saves its images, and the main screen picks a banner layout by locale. The
 * sub folder list shows a house ad, the first start writes the hide marker, and the manual shows
 * at start. fetchAds is shared by two tests and deletes the saved image directory first, so its
 * wait for exactly two files only ends after this run's downloads.
 */
package t2v.app.life.myphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import adserver.AdServer;
import t2v.app.life.myphoto.com.AdAdmob;
import t2v.app.life.myphoto.com.AdImageItem;
import t2v.app.life.myphoto.com.Common;
import t2v.protocol.FileDbAccess;

/** What happens from the app's start: intro, ad list and banners, first run and manual. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void introHandsOverToMainFolderScreenAfter800ms() {
		MainActivity intro = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(intro.findViewById(android.R.id.content));
		// Nothing has started at 700 ms; 100 ms more reaches the 800 ms delay, when the main
		// screen is started and the intro finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertNull(shadowOf(intro).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Screens.next(intro, MainFolderActivity.class);
		assertTrue(intro.isFinishing());
	}

	/** MainActivity fetches the ad list from the stand-in server; returns what it saved. */
	static String fetchAds() throws Exception {
		File images = new File(Common.CONF_AD_SAVEIMG_URL);
		// Clearing first means the wait below only sees images saved by this run.
		Common.deleteDirectory(images);
		AdServer server = AdServer.start();
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			// waitFor gives up silently after 200 rounds of 50 ms, so missing images show up as
			// failures in the caller's assertions.
			Screens.waitFor(() -> images.list() != null && images.list().length == 2);
			return new FileDbAccess().getFileRead(RuntimeEnvironment.getApplication(), Common.getAdInfoFileName());
		} finally {
			// Stopped even when the wait or the read throws, so no server is left running after a
			// failing test.
			server.stop();
		}
	}

	@Test
	public void adListIsSavedAndItsImagesDownloaded() throws Exception {
		ArrayList<AdImageItem> ads = Common.parseAdImage(fetchAds());
		// Two entries match the two saved images the wait required; each saved image must equal,
		// byte for byte, the file the server serves from stubs/server/adserver/images.
		assertEquals(2, ads.size());
		assertEquals("http://www.shop.example/book", ads.get(1).toUrl);
		for (AdImageItem ad : ads) {
			byte[] served = Files.readAllBytes(new File("stubs/server/adserver/images/" + ad.imgName).toPath());
			assertArrayEquals(served, Files.readAllBytes(new File(Common.CONF_AD_SAVEIMG_URL + ad.imgName).toPath()));
		}
	}

	@Test
	public void adMobBannerOutsideKorean() {
		MainFolderActivity main = Screens.startApp();
		assertEquals(View.VISIBLE, main.findViewById(R.id.admob_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.adam_layout).getVisibility());
		assertNotNull("interstitial loaded at start", AdAdmob.interstitialAd);
	}

	@Test
	@Config(qualifiers = "ko")
	public void adamBannerInKorean() {
		MainFolderActivity main = Screens.startApp();
		assertEquals(View.VISIBLE, main.findViewById(R.id.adam_layout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.adview).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.admob_layout).getVisibility());
	}

	@Test
	public void houseAdShowsTheSavedAdAndOpensItsTarget() throws Exception {
		// With the ad list saved, the sub folder list shows the house ad block; openSubFolders
		// with no names still creates Trips and opens its empty list.
		fetchAds();
		SubFolderListActivity list = Screens.openSubFolders();
		assertEquals(View.VISIBLE, list.findViewById(R.id.layout_t2vad).getVisibility());

		list.findViewById(R.id.t2v_ad).performClick();
		// Clicking the ad starts a view intent for the target URL carried by the second entry of
		// the list.
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.parse("http://www.shop.example/book"), open.getData());
	}

	@Test
	public void houseAdHiddenWithoutASavedAdList() {
		// Without fetchAds no ad list is saved, so the block is GONE.
		SubFolderListActivity list = Screens.openSubFolders();
		assertEquals(View.GONE, list.findViewById(R.id.layout_t2vad).getVisibility());
	}

	@Test
	public void firstRunHidesTheFolderFromTheGallery() {
		Screens.startApp();
		// The first start both writes the marker file and stores hide as true.
		assertTrue(new File(Screens.root(), Common.NOMEDIA_FILE_NAME).exists());
		assertTrue(Screens.db().getHideFolder());
	}

	@Test
	public void manualShowsAtStartUntilDontShowAgainIsTicked() {
		// Two saved settings are seeded here and checked unchanged at the end, showing that
		// dismissing the manual leaves them as they were.
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("linkproperty", 0);
		saved.edit().putInt("conf_noti_type", 2).putString("conf_noti_date", "20141001").commit();
		ManualActivity manual = Screens.open(Screens.startApp(), ManualActivity.class);
		// Close only dismisses the manual for now: the next start opens it again.
		manual.findViewById(R.id.btn_close).performClick();
		assertTrue(manual.isFinishing());
		manual = Screens.open(Screens.startApp(), ManualActivity.class);

		// btn_review turns the manual off for good: the following start launches nothing.
		manual.findViewById(R.id.btn_review).performClick();
		assertTrue(manual.isFinishing());
		assertNull(shadowOf(Screens.startApp()).getNextStartedActivity());
		assertEquals(2, saved.getInt("conf_noti_type", 0));
		assertEquals("20141001", saved.getString("conf_noti_date", ""));
	}
}
