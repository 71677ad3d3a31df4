package solrimex.serverKernel.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Klasa pozwalajaca na udostepnienie danych dotyczacych typów uzytkownikow,
 * jak: nazwa typu oraz nazwy katalogow pluginow udostępnionych przez typ.
 *
 */
public class TypeData {

	private Set<String> paths = new HashSet<String>();
	private String type;
	
	
	/**
	 * Dodaje nazwę folderu zawierającego plugin.
	 * 
	 * @param path nazwa folderu,
	 * @return true, jesli nie istnieje juz podana nazwa w zbiorze folderow.
	 */
	public boolean addPluginPath(String path) {
		return paths.add(path);
	}
	
	
	/**
	 * Dostarcza informacji o dostepnych paczkach dla danego typu uzytkownika.
	 * 
	 * @return tablica nazw folderów zbioru (nie identyfikatorów PluginDescriptor).  
	 */
	public String[] getPluginDirNames() {
		return paths.toArray(new String[0]);
	}
	
	
	/**
	 * Ustala nazwę typu uzytkownika.
	 * 
	 * @param type nazwa typu
	 * 
	 */
	public void setTypeName(String type) {
		this.type = type;
	}
	
	
	/**
	 * Nazwa typu uzytkownika.
	 * 
	 * @return nazwa typu, do którego nalezy obiekt.
	 */
	public String getTypeName() {
		return type;
	}
}
