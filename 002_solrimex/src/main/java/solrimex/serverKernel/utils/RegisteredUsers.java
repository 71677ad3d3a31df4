package solrimex.serverKernel.utils;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import solrimex.serverKernel.io.UserIO;

/**
 * <p>Klasa udostepniajaca zapis rekordow okreslajacych dane uzytkownikow.</p>
 * Udostepnione sa funkcje sprawdzajace: poprawnosc pary login/haslo, dodanie
 * nowego rekordu uzytkownika lub usuniecie.
 *
 */
public class RegisteredUsers {

	Map<String, UserData> logins = null;
	
	UserIO userIO;
	
	/**
	 * Inicjalizacyjny konstruktor, wczytujacy dane uzytkownikow ze zrodla {@link UserIO}.
	 */
	public RegisteredUsers(UserIO userIO) throws IOException {
		this.userIO = userIO;
		logins = Collections.synchronizedMap(userIO.readUsers());
	}
	
	/***
	 * Sprawdza, czy podana para login/haslo jest poprawna.
	 * 
	 * @param login login uzytkownika,
	 * @param passwd niezakodowane haslo uzytkownika,
	 * @return true, jesli para jest poprawna, w przeciwnym razie false.
	 */
	public boolean checkPassword(String login, String passwd) {
		if(logins.get(login) != null) {
			UserData userData = logins.get(login);
			
			if(Encoder.hashPassword(passwd).equals(userData.getEncodedPasswd()))
				return true;
		}
		return false;
	}
	
	/**
	 * Dodaje nowego uzytkownika do zbioru.
	 * 
	 * @param data obiekt userdata,
	 * @return true jesli operacja powiodla sie, w przeciwnym razie false (uzytkownik istniejacy).
	 */
	public boolean addNewUser(UserData data) throws IOException {
		if(!logins.containsKey(data.getLogin())) {
			return userIO.addNewUser(data);
		}
		else
			return false;
	}
	

	/**
	 * Usuwa uzytkownika o podanym loginie.
	 * 
	 * @param login login uzytkownika,
	 * @return true, jesli operacja powiodla sie, w przeciwnym przypadku false.
	 */
	public boolean removeUser(String login) throws IOException {
		return userIO.removeUser(login, logins);
	}
	
	/**
	 * Udostepnia tablice wszystkich danych uzytkownikow.
	 * 
	 * @return referencje na aktualne dane uzytkownikow.
	 */
	public UserData[] getRegisteredUsers() {
		return logins.values().toArray(new UserData[0]);
	}
	
	/**
	 * Udostepnia dane uzytkownika, ktorego login jest podany jako parametr.
	 * 
	 * @param login login uzytkownika, ktorego dane nalezy zwrocic
	 * @return obiekt UserData z danymi uzytkownika.
	 */
	public UserData getUserData(String login) {
		return logins.get(login);
	}
} // RegisteredUsers
