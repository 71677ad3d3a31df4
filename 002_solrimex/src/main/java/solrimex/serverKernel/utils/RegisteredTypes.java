package solrimex.serverKernel.utils;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import solrimex.serverKernel.io.TypeIO;

/**
 * <p>Klasa udostepniajaca zapis listy dostepnych typow uzytkownikow.</p>
 * <p>
 * Zapis zawiera dane dotyczace typu uzytkownikow, wczytywane ze zrodla {@link TypeIO},
 * a dostepne poprzez metode {@link #getRegisteredTypes()}.
 *
 */
public class RegisteredTypes {

	private Map<String, TypeData> types = null;
	
	TypeIO typeIO;
	
	/**
	 * Konstruktor, wczytujacy najpierw wszystkie dane dotyczace typow.
	 */
	public RegisteredTypes(TypeIO typeIO) throws IOException {
		this.typeIO = typeIO;
		types = Collections.synchronizedMap(typeIO.readTypes());
	}

	
	/**
	 * Dodaje nowy typ do zbioru.
	 * 
	 * @param data obiekt typedata,
	 * @return true jesli operacja powiodla sie, w przeciwnym razie false (typ istniejacy).
	 */
	public boolean addNewType(TypeData data) throws IOException {
		if(!types.containsKey(data.getTypeName())) {
			return typeIO.addNewType(data);
		}
		else
			return false;
	}
	
	
	/**
	 * Usuwa typ uzytkownika ze zbioru.
	 * 
	 * @param name nazwa typu,
	 * @return true, jesli operacja powiodla sie, w przeciwnym przypadku false.
	 * 
	 */
	public boolean removeType(String name) throws IOException {
		return typeIO.removeType(name, types);
	}
	
	/**
	 * Udostepnia tablice typow (obiektow TypeData).
	 * 
	 * @return referencje na aktualne typy
	 */
	public TypeData[] getRegisteredTypes() {
		return types.values().toArray(new TypeData[0]);
	}
	
	/**
	 * Udostepnia zbior nazw typow. Klucze kolekcji tworza obiekty String
	 * bedace nazwami typow.
	 * 
	 * @return zbior nazw typow w formie obiektow String
	 */
	public Set<String> getTypeNamesSet() {
		return types.keySet();
	}
} // RegisteredTypes
