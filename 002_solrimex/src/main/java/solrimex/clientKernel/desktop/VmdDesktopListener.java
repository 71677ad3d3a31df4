package solrimex.clientKernel.desktop;

import solrimex.clientKernel.plugins.ClientPlugin;
import solrimex.projectbase.plugins.PluginDescriptor;

/**
 * Interfejs do komunikacji z VmdDesktopem
 *
 */
public interface VmdDesktopListener {

	/**
	 * Metoda wykonująca zakończenie wszystkich operacji niezbędnych w momencie
	 * wyłączenia klienta
	 */
	public void closeDesktop();
	
	/**
	 * Metoda pobierająca z katalogu tymczasowego klienta plugin dla danego usługodawcy
	 * Jeśli nie istnieje ściąga plugin z serwera
	 * @param descriptor pluginu dla którego ma być znaleziony plugin
	 */
	public ClientPlugin preparePluginJar(PluginDescriptor descriptor);
}
