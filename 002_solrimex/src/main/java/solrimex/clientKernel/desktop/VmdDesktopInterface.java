package solrimex.clientKernel.desktop;

import solrimex.projectbase.common.RemoteAgent;
import solrimex.projectbase.plugins.PluginDescriptor;

/**
 * interfejs pozwalający sterować wygladem tła pluginu
 *
 */
public interface VmdDesktopInterface {

	/**
	 * dodanie ikonki pluginu dostępnego na serwerze
	 * @param pluginDescriptor - pluigin do dodania
	 */
	public void addPlugin(PluginDescriptor pluginDescriptor);
	
	/**
	 * Inicjuje plugin pobrany z serwera oraz wstawia menu pluginu do menu klienta
	 * Przekazuje sterowanie obiektowi po stronie klienta tworząc z niego plugin
	 * ustawiany jest agent lokalny
	 */
	public void initInstance();
	
	/**
	 * pobiera agenta-przedstawiciela obiektu klienta po czym przekazuje go do agenta obiektu serwera
	 * @return
	 * @throws UnsupportedOperationException - gdy do obiektu nie da się podłączyć agenta po drugiej stronie
	 */
	public RemoteAgent getOwnAgent() throws UnsupportedOperationException;
	
	/**
	 * ustawiany jest agent obiektu serwerowego
	 * jeśli nie ma agenta zgłosić wyjątek UnsupportedOperationException
	 */
	public void setForeignAgent(RemoteAgent agent) throws UnsupportedOperationException;
	
	/**
	 * Uspójnić poprawne usuwanie pluginu ze wszystkimi elementami które po nim zostały
	 */
	public void disposePlugin();
	

	public void setVmdDesktopListener(VmdDesktopListener listener);
	
	
	
}
