/*
 * Holds the charset names that the code passes to byte conversions, exposed through getters.
 */
package t2v.var;

public class t2vConfig {
	private static final String ENCODE_UTF8 = "UTF-8";
	private static final String ENCODE_EUCKR = "EUC-KR";

	public static String getEncodeUTF8() {
		return ENCODE_UTF8;
	}

	public static String getEncodeEUCKR() {
		return ENCODE_EUCKR;
	}
}
