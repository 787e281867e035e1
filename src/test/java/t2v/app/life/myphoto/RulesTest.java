/*
 * Checks the helpers the screens rely on, each with a few chosen inputs: date arithmetic on
 * yyyyMMdd strings, the PIN encode and decode round trip, ad list parsing, grid row counts, and a
 * file move that cannot write.
 */
package t2v.app.life.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import t2v.app.life.myphoto.com.Common;
import t2v.app.life.myphoto.com.PhotoConfig;
import t2v.util.CommUtil;

/** The rules that the screens rest on: dates, the PIN encoding, the ad list, the grid rows and file moves. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void weekdaysCountFromSunday() {
		// 1 October 2014 was a Wednesday, the 5th a Sunday and the 4th a Saturday, so 0 is Sunday
		// and 6 is Saturday.
		assertEquals(3, CommUtil.getDayOfWeek("20141001"));
		assertEquals(0, CommUtil.getDayOfWeek("20141005"));
		assertEquals(6, CommUtil.getDayOfWeek("20141004"));
	}

	@Test
	public void lastDayOfMonthKnowsLeapYears() {
		assertEquals(31, CommUtil.getLastDayOfMonth("20141001"));
		assertEquals(28, CommUtil.getLastDayOfMonth("20150210"));
		// 2016 is divisible by 4 and isn't a century year, so its February has 29 days; 2015 is
		// not divisible by 4.
		assertEquals(29, CommUtil.getLastDayOfMonth("20160210"));
	}

	@Test
	public void dateTermCrossesMonthsAndYears() {
		assertEquals("20141101", CommUtil.getDateTerm("20141031", 1));
		assertEquals("20141231", CommUtil.getDateTerm("20150101", -1));
	}

	@Test
	public void dayRunsFromItsFirstToItsLastMillisecond() {
		long start = CommUtil.stringToUnixStartTime("20141005");
		// A day is 86,400,000 ms and the end time is its last millisecond, so the next day starts
		// exactly one millisecond later.
		assertEquals(start + 24 * 3600 * 1000 - 1, CommUtil.stringToUnixEndTime("20141005"));
		assertEquals(CommUtil.stringToUnixEndTime("20141005") + 1, CommUtil.stringToUnixStartTime("20141006"));
	}

	@Test
	public void pinEncodingIsFixedForAKeyAndDecodesWithoutIt() {
		// The output depends on both the PIN and the second argument, yet decoding takes only the
		// encoded string.
		String encoded = CommUtil.setPasswdEncrypt("0429", "k");
		assertEquals(encoded, CommUtil.setPasswdEncrypt("0429", "k"));
		assertNotEquals(encoded, CommUtil.setPasswdEncrypt("0428", "k"));
		assertNotEquals(encoded, CommUtil.setPasswdEncrypt("0429", "q"));
		assertEquals("0429", CommUtil.setPasswdDecrypt(encoded));
		assertEquals(1, CommUtil.getRandomString(1).length());
	}

	@Test
	public void badAdListParsesToNull() {
		assertNull(Common.parseAdImage("SVR_ERROR"));
		assertNull(Common.parseAdImage("{\"other\":[]}"));
		// Even a list with one entry holding these four fields gives null, while an empty list
		// gives an empty result.
		assertNull(Common.parseAdImage("{\"adimg\":[{\"AD_ID\":1,\"AD_TITLE\":\"t\",\"IMG_NAME\":\"a.png\",\"IMG_URL\":\"x/\"}]}"));
		assertTrue(Common.parseAdImage("{\"adimg\":[]}").isEmpty());
	}

	@Test
	public void gridRowsRoundUp() {
		assertEquals(1, PhotoConfig.getMainFolderRowCount(1));
		assertEquals(2, PhotoConfig.getMainFolderRowCount(4));
		// At two folders a row, 5 folders need ceil(5/2) = 3 rows.
		assertEquals(3, PhotoConfig.getMainFolderRowCount(5));
		assertEquals(2, PhotoConfig.getSubFolderRowCount(4));
		assertEquals(1, PhotoConfig.getSelectPhotoRowCount(3));
		// The first argument is the weekday of the 1st. August 2014 starts on a Friday (5): 5
		// blanks plus 31 days is 36 cells, which needs six weeks of seven. February 2015 starts on
		// a Sunday: 28 cells, four weeks.
		assertEquals(4, PhotoConfig.getCalendarWeek(0, 28));	// February 2015
		assertEquals(6, PhotoConfig.getCalendarWeek(5, 31));	// August 2014
	}

	@Test
	public void aMoveThatCannotWriteKeepsItsSource() throws Exception {
		File source = File.createTempFile("photo", ".jpg");
		Files.write(source.toPath(), new byte[] {1, 2, 3});
		// /dev/full opens but fails every write, so the move fails partway and the source must
		// still be there.
		assertFalse(PhotoConfig.moveFile(source.getPath(), "/dev/full"));	// no space left
		assertTrue(source.exists());
	}
}
