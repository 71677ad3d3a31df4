package solrimex.clientKernel.plugins;

/**
 * Creates client plugins from classes that are on the class path.
 */
public class ClientPluginLoader {

	/**
	 * @param className the ClientPlugin class
	 * @return a new instance of that class
	 */
	public static ClientPlugin createPlugin(String className) {
		try {
			return (ClientPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot create plugin " + className, e);
		}
	}
}
