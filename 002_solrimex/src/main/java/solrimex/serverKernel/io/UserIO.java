package solrimex.serverKernel.io;

import java.io.IOException;
import java.util.Map;

import solrimex.serverKernel.utils.UserData;

/**
 * <p>Interfejs definiujący contract for internal source of userdata.</p>
 * User data could be maintained in config file, database or other.
 * 
 *
 */
public interface UserIO {
	
	/**
	 * Reads all known user UserData.
	 * @return hashtable with user logins as keys and UserData's as values.
	 */
	public Map<String, UserData> readUsers() throws IOException;
	
	
	/**
	 * Adds new UserData to the userdata source.
	 * 
	 * @param data UserData object,
	 * @return true if update successful, otherwise false.
	 */
	public boolean addNewUser(UserData data) throws IOException;

	
	/**
	 * Removes UserData from the userdata source.
	 * 
	 * @param login login of the user to remove (unique key),
	 * @param map hashtable which will be updated on successful userdata source update.
	 * 
	 * @return true if update successful, otherwise false.
	 */
	public boolean removeUser(String login, Map<String, UserData> map) throws IOException;
	
}
