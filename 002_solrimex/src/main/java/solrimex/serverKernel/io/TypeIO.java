package solrimex.serverKernel.io;

import java.io.IOException;
import java.util.Map;

import solrimex.serverKernel.utils.TypeData;

/**
 * <p>Interfejs definiujący contract for internal source of typedata.</p>
 * Typedata could be maintained in config file, database or other.
 *
 */
public interface TypeIO {
	
	/**
	 * Reads all known user TypeData.
	 * @return hashtable with type names as keys and TypeData's as values.
	 */
	public Map<String, TypeData> readTypes() throws IOException;
	
	
	/**
	 * Adds new TypeData to the typedata source.
	 * 
	 * @param data TypeData object,
	 * @return true if update successful, otherwise false.
	 */
	public boolean addNewType(TypeData data) throws IOException;

	
	/**
	 * Removes TypeData from the typedata source.
	 * 
	 * @param name name of the type to remove (unique key),
	 * @param map hashtable which will be updated on successful typedata source update.
	 * 
	 * @return true if update successful, otherwise false.
	 */
	public boolean removeType(String name, Map<String, TypeData> map) throws IOException;
	
}
