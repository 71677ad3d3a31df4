package solrimex.serverKernel.utils;

/**
 * Obiekt zawierajacy identyfikator i parametry konfiguracyjne uzytkownika.
 *
 */
public class UserData {
	private String login;
	private String name;
	private String hPsswd;
	private String type, root; 
	
	public UserData(String login, String hPsswd, String name, String type, String root) {
		this.hPsswd = hPsswd;
		this.login = login;
		this.name = name;
		this.root = root;
		this.type = type;
	}
	
	/**
	 * Zwraca login uzytkownika.
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * Zwraca imie i nazwisko uzytkownika.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Zwraca zakodowane haslo uzytkownika.
	 */
	public String getEncodedPasswd() {
		return hPsswd;
	}

	/**
	 * Zwraca typ uzytkownika.
	 */
	public String getType() {
		return type;
	}
	
	
	/**
	 * <p>Returns relative path describing user home from server base folder.</p>
	 * @return relative path from main server folder to user root directory.
	 */
	public String getRoot(){
		return root;
	}
	
}
