package put.cs.vmd.server.io;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import solrimex.serverKernel.io.TypeIO;
import solrimex.serverKernel.utils.TypeData;

/**
 * TypeIO implementation for CSV files
 *
 */
public class CsvTypeIO implements TypeIO {
	/**
	 * Each line of the file is one type: the name first, then its plugin directories, all
	 * separated by ';'.
	 */
	String path = null;
	private final static String regex = ";";

	public CsvTypeIO(String path) {
		this.path = path;
	}

	/**
	 * reads types from file
	 * @return map with types
	 */
	public Map<String, TypeData> readTypes() throws IOException {
		HashMap<String, TypeData> typeMap = new HashMap<String, TypeData>();
		BufferedReader input = null;
		input = new BufferedReader(new FileReader(path));
		String line = null;
		TypeData type = null;
		try {
			while ((line = input.readLine()) != null) {
				// If two lines share a type name, the later line replaces the earlier one in the
				// map.
				if ((type = typeDataDeserialize(line)) != null)
					typeMap.put(type.getTypeName(), type);
			}
			return typeMap;
		} finally {
			try {
				input.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * appends the new type to the file
	 * @param typeData new type
	 * @return boolean which indicates if operation was done correctly
	 */
	public boolean addNewType(TypeData typeData) throws IOException {
		PrintWriter output = null;
		try {
			// Opened in append mode so existing types stay; the new type goes on one extra line.
			output = new PrintWriter(new FileWriter(path, true));
		} catch (IOException e) {
			return false;
		}
		output.println(typeDataSerialize(typeData));
		output.close();
		return true;
	}

	/**
	 * removes the type
	 * @param name name of the type to be deleted
	 * @return boolean which indicates if operation was done correctly
	 */
	public boolean removeType(String name, Map<String, TypeData> types) throws IOException {

		// An unknown name returns false and leaves the file untouched.
		if (!types.containsKey(name))
			return false;

		PrintWriter output = null;
		try {
			// Opening without append empties the file before the remaining types are written back.
			// The new order follows map iteration, not the old file order.
			output = new PrintWriter(new FileWriter(path));
		} catch (IOException e) {
			return false;
		}

		// This changes the caller's map as well as the file.
		types.remove(name);
		Iterator iterator = types.keySet().iterator();
		while (iterator.hasNext()) {

			TypeData type = types.get(iterator.next());
			output.println(typeDataSerialize(type));
		}
		output.close();
		return true;
	}

	/**
	 * Example: name "a" with directories "x" and "y" gives "a;x;y". Values must not contain ';',
	 * or they read back as extra directories.
	 */
	private String typeDataSerialize(TypeData type) {
		StringBuffer strBuf = new StringBuffer();
		String[] paths = type.getPluginDirNames();
		strBuf.append(type.getTypeName());
		for (String path : paths) {
			strBuf.append(regex);
			strBuf.append(path);
		}
		return strBuf.toString();
	}

	private TypeData typeDataDeserialize(String line) {
		// split drops trailing empty fields, so a line with only separators gives zero items and
		// is skipped.
		String[] items = line.split(regex);
		if (items.length == 0)
			return null;
		TypeData type = new TypeData();
		type.setTypeName(items[0]);
		for (int i = 1; i < items.length; i++) {
			type.addPluginPath(items[i]);
		}
		return type;
	}

}
