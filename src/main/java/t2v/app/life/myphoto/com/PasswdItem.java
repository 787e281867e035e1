/*
 * Carries one password record (id, password text, a usePasswd number and passwdChar text), all set
 * by the constructor and read through getters.
 */
package t2v.app.life.myphoto.com;

public class PasswdItem {

	int passwdId;
	String passwd;
	int usePasswd;
	String passwdChar;

	public PasswdItem(int pPasswdId, String pPasswd, int pUsePasswd,
			String pPasswdChar) {
		passwdId = pPasswdId;
		passwd = pPasswd;
		usePasswd = pUsePasswd;
		passwdChar = pPasswdChar;
	}

	public int getPasswdId() {
		return passwdId;
	}

	public String getPasswd() {
		return passwd;
	}

	public int getUsePasswd() {
		return usePasswd;
	}

	public String getPasswdChar() {
		return passwdChar;
	}
}
