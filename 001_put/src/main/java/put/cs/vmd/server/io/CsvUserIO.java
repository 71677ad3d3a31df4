package put.cs.vmd.server.io;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import solrimex.serverKernel.io.UserIO;
import solrimex.serverKernel.utils.UserData;

/**
 * UserIO implementation for CSV files
 *
 */
public class CsvUserIO implements UserIO {
	/**
	 * Each line is one user: login;password;name;type;root, in the order serialize writes and
	 * deserialize expects.
	 */
	String path = null;
	private final static String regex = ";";

	public CsvUserIO(String path) {
		this.path = path;
	}

	/**
	 * reads users from file
	 * @return map with users
	 */
	public Map<String, UserData> readUsers() throws IOException {
		HashMap<String, UserData> userMap = new HashMap<String, UserData>();
		BufferedReader input = null;
		input = new BufferedReader(new FileReader(path));
		String line = null;
		UserData user = null;
		try {
			while ((line = input.readLine()) != null) {
				if ((user = userDataDeserialize(line)) != null)
					userMap.put(user.getLogin(), user);
			}
			return userMap;
		} finally {
			try {
				input.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * appends the new user to the file
	 * @param userData new user
	 * @return boolean which indicates if operation was done correctly
	 */
	public boolean addNewUser(UserData userData) throws IOException {
		PrintWriter output = null;
		try {
			output = new PrintWriter(new FileWriter(path, true));
		} catch (IOException e) {
			return false;
		}
		output.println(userDataSerialize(userData));
		output.close();
		return true;

	}

	/**
	 * removes the user
	 * @param login login of the user to be deleted
	 * @return boolean which indicates if operation was done correctly
	 */
	public boolean removeUser(String login,Map<String,UserData> userMap) throws IOException {
		
		// An unknown login returns false without touching the file.
		if(!userMap.containsKey(login)) return false;
		PrintWriter output = null;
		try {
			// Without append the file is emptied first, then every user left in the map is written
			// back. The caller's map loses the login too.
			output = new PrintWriter(new FileWriter(path));
		} catch (IOException e) {
			return false;
		}
		userMap.remove(login);
		Iterator iterator = userMap.keySet().iterator();
		while (iterator.hasNext()) {

			UserData user = userMap.get(iterator.next());
			output.println(userDataSerialize(user));
		}
		output.close();
		return true;
	}

	private String userDataSerialize(UserData user) {
		return new StringBuilder(String.valueOf(user.getLogin())).append(regex).append(user.getEncodedPasswd()).append(regex).append(user.getName())
				.append(regex).append(user.getType()).append(regex).append(user.getRoot()).toString();
	}

	private UserData userDataDeserialize(String line) {
		String[] items = line.split(regex);
		// Lines without exactly five fields are skipped. split drops trailing empty fields, so a
		// record ending in an empty root also has fewer than five.
		if (items.length != 5)
			return null;
		return new UserData(items[0], items[1], // login and password
				items[2], items[3], items[4]);// name and type and root
	}
}
