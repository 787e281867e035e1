/*
 * Exercises the PIN: it is set twice through PasswordManageActivity and stored encoded through
 * DBAdapter, then entered on LoginActivity, which the main screen starts once a PIN is stored.
 * Keys and the four display slots are found by building resource id names from a prefix plus a
 * digit or slot number, so press and slots work on both screens. Common.PASSWORD_CHECK is static
 * and carries over between tests and between simulated starts, so it is reset before each test and
 * again after a PIN is set.
 */
package t2v.app.life.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import t2v.app.life.myphoto.com.Common;
import t2v.app.life.myphoto.com.PasswdItem;
import t2v.util.CommUtil;

/** Setting a password, and the PIN screen at start. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Before
	public void newProcess() {
		// Runs before each test; without it, a value left by an earlier test would carry into this
		// one.
		Common.PASSWORD_CHECK = "N";
	}

	static void press(Activity screen, String keyPrefix, String digits) {
		for (char d : digits.toCharArray()) {
			// Builds an id name from the prefix and the digit, so "btn_p_num" with '4' finds the
			// view named "btn_p_num4".
			int id = screen.getResources().getIdentifier(keyPrefix + d, "id", screen.getPackageName());
			screen.findViewById(id).performClick();
		}
	}

	static String slots(Activity screen, String prefix) {
		StringBuilder sb = new StringBuilder();
		// Joins the texts of slots 1 to 4 in order; a slot with empty text adds nothing, so an
		// all-empty display reads as "".
		for (int i = 1; i <= 4; i++) {
			int id = screen.getResources().getIdentifier(prefix + i, "id", screen.getPackageName());
			sb.append(((TextView) screen.findViewById(id)).getText());
		}
		return sb.toString();
	}

	/** Sets pin through the settings menu, as the user does. */
	static PasswordManageActivity setPassword(String pin) {
		PasswordManageActivity screen = MainFolderTest.menu(Screens.startApp(), 0, PasswordManageActivity.class);
		// Ticking the box starts entry; the first four digits fill the slots, which are then
		// emptied for the confirming second entry.
		screen.findViewById(R.id.plangood_exe).performClick();
		press(screen, "btn_p_num", pin);
		press(screen, "btn_p_num", pin);
		Common.PASSWORD_CHECK = "N";	// the next start is a new process
		return screen;
	}

	@Test
	public void passwordIsEnteredTwiceSavedAndSwitchedOff() {
		PasswordManageActivity screen = setPassword("1234");
		assertEquals(screen.getString(R.string.msg_passwd_ok), ShadowToast.getTextOfLatestToast());
		PasswdItem saved = Screens.db().getPasswordInfo();
		// The stored PIN is not the plain digits; setPasswdDecrypt turns it back, and a use flag
		// of 1 marks the PIN as on.
		assertEquals(1, saved.getUsePasswd());
		assertEquals("1234", CommUtil.setPasswdDecrypt(saved.getPasswd()));

		screen = MainFolderTest.menu(Screens.startApp(), 0, PasswordManageActivity.class);
		// Opening the screen again fills the slots from the stored PIN and ticks the box;
		// unticking deletes the row, so getPasswordInfo then returns null.
		assertEquals("1234", slots(screen, "plangood_passwd_"));
		CheckBox use = screen.findViewById(R.id.plangood_exe);
		assertTrue(use.isChecked());
		use.performClick();
		assertNull(Screens.db().getPasswordInfo());
	}

	@Test
	public void secondEntryThatDiffersIsRefused() {
		PasswordManageActivity screen = MainFolderTest.menu(Screens.startApp(), 0, PasswordManageActivity.class);
		screen.findViewById(R.id.plangood_exe).performClick();
		press(screen, "btn_p_num", "1234");
		// After the first four digits the slots are emptied for the second entry.
		assertEquals("", slots(screen, "plangood_passwd_"));
		// The repeat swaps the last two digits, so it is refused with the error toast and nothing
		// is saved.
		press(screen, "btn_p_num", "1243");
		assertEquals(screen.getString(R.string.msg_passwd_error), ShadowToast.getTextOfLatestToast());
		assertNull(Screens.db().getPasswordInfo());

		// The looper is advanced 500 ms before reading; the slots then hold "124", which is the
		// refused 1243 minus its last digit.
		screen.findViewById(R.id.btn_p_clear).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("124", slots(screen, "plangood_passwd_"));
	}

	/** The app's start; the manual opens over the PIN screen. */
	static MainFolderActivity openedWithManual() {
		MainFolderActivity main = Screens.startApp();
		// The manual's intent is taken first so that the next open on main gets LoginActivity;
		// next asserts the class, so the order of the two intents matters.
		Screens.next(main, ManualActivity.class);
		return main;
	}

	@Test
	public void rightPinEnters() {
		setPassword("1234");
		MainFolderActivity main = openedWithManual();
		LoginActivity login = Screens.open(main, LoginActivity.class);
		// Four correct digits finish the PIN screen with no confirm key; passing its result back
		// keeps main open and marks the check done with "Y".
		press(login, "btn_num", "1234");
		assertTrue(login.isFinishing());
		Screens.returnResult(main, login);
		assertFalse(main.isFinishing());
		assertEquals("Y", Common.PASSWORD_CHECK);
	}

	@Test
	public void wrongPinIsRefusedAndCleared() {
		setPassword("1234");
		LoginActivity login = Screens.open(openedWithManual(), LoginActivity.class);
		int toasts = ShadowToast.shownToastCount();
		// Three digits leave the fourth slot empty, so no check runs and no toast is added.
		press(login, "btn_num", "129");
		assertEquals("no check while a slot is empty", toasts, ShadowToast.shownToastCount());
		// Clear drops only the last digit, turning 129 into 12.
		login.findViewById(R.id.btn_clear).performClick();
		assertEquals("12", slots(login, "passwd_"));
		// 12 followed by 35 gives 1235, a full but wrong PIN: it shows the error toast, empties
		// every slot and leaves the screen open.
		press(login, "btn_num", "35");
		assertEquals(login.getString(R.string.msg_passwd_error), ShadowToast.getTextOfLatestToast());
		assertEquals("", slots(login, "passwd_"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void backOnThePinScreenLeavesTheApp() {
		setPassword("1234");
		MainFolderActivity main = openedWithManual();
		LoginActivity login = Screens.open(main, LoginActivity.class);
		// Back on the PIN screen finishes it with a result that makes main finish as well, while
		// the flag stays "N".
		login.onBackPressed();
		Screens.returnResult(main, login);
		assertTrue(main.isFinishing());
		assertEquals("N", Common.PASSWORD_CHECK);
	}
}
