package t2v.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * Static helpers shared by the apps: yyyyMMdd dates, device facts, random keys and the PIN encoding.
 */
public class CommUtil {

	private static final String DATE_FORMAT = "yyyyMMdd";
	private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	/**
	 * Midnight of a yyyyMMdd date in the default time zone.
	 */
	private static Calendar toCalendar(String strDate) {
		Calendar cal = Calendar.getInstance();
		try {
			SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
			format.setLenient(false);
			cal.setTime(format.parse(strDate));
		} catch (ParseException e) {
			throw new IllegalArgumentException("Not a yyyyMMdd date: " + strDate, e);
		}
		return cal;
	}

	//요일 0:일요일 ~ 6:토요일
	public static int getDayOfWeek(String strDate) {
		return toCalendar(strDate).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	//해당 월의 마지막 날짜
	public static int getLastDayOfMonth(String strDate) {
		return toCalendar(strDate).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	//날짜를 days 만큼 이동 (yyyyMMdd)
	public static String getDateTerm(String strDate, int days) {
		Calendar cal = toCalendar(strDate);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(DATE_FORMAT).format(cal.getTime());
	}

	//그날의 첫 밀리초
	public static long stringToUnixStartTime(String strDate) {
		return toCalendar(strDate).getTimeInMillis();
	}

	//그날의 마지막 밀리초
	public static long stringToUnixEndTime(String strDate) {
		return stringToUnixStartTime(getDateTerm(strDate, 1)) - 1;
	}

	public static String getLanguageInfo(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static boolean isNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getRandomString(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * The key's first char, then each char of passwd xor-ed with it as four hex digits. The same
	 * passwd and key always give the same text, and the key travels with it.
	 */
	public static String setPasswdEncrypt(String passwd, String key) {
		char k = key.charAt(0);
		StringBuilder sb = new StringBuilder().append(k);
		for (int i = 0; i < passwd.length(); i++) {
			sb.append(String.format("%04x", passwd.charAt(i) ^ k));
		}
		return sb.toString();
	}

	public static String setPasswdDecrypt(String encoded) {
		if (encoded == null || encoded.length() == 0) return "";
		char k = encoded.charAt(0);
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i + 4 <= encoded.length(); i += 4) {
			sb.append((char) (Integer.parseInt(encoded.substring(i, i + 4), 16) ^ k));
		}
		return sb.toString();
	}

	public static void setToastPosition(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
