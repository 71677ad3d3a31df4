package solrimex.serverKernel.plugins;

import solrimex.projectbase.plugins.PluginDescriptor;

/**
 * <p>Class used to store and position plugin data.</p>
 * Each instance represents single plugin (server side).
 * It also offers user plugin builder object.
 *
 */
public class PluginHandle {
	
	/**
	 * Plugin descriptor object.
	 */
	public final PluginDescriptor descriptor;
	
	/**
	 * Relative path to plugin root.
	 */
	private final String pluginPath;
	
	/**
	 * File name of the server plugin jar archive or null 
	 * if there is no server plugin.
	 */
	private final String serverFilename;
	
	/**
	 * File name of the client plugin jar archive (this have to be provided).
	 */
	private final String clientFilename;
	
	/**
	 * Client plugin data (jar archive bytes) to be passed to client.
	 */
	private final byte[] clientPluginData;
	
	
	/**
	 * <p>Returns relative path to server jar archive or null if there is no server plugin.</p>
	 * The path is relative to plugin home directory.
	 */
	public String getServerJarPath() {
		if(descriptor.isRemote)
			return pluginPath + "/"+serverFilename;
		else
			return null;
	}
	
	/**
	 * <p>Returns relative path to client jar archive.</p>
	 * The path is relative to plugin home directory.
	 */
	public String getClientJarPath() {
			return pluginPath + "/"+clientFilename;
	}
	
	
	/**
	 * <p>Returns client jar archive data.</p>
	 */
	public byte[] getClientPluginData() {
		return clientPluginData;
	}
	
	
	/**
	 * Plugin builder object associated with every plugin.
	 */
	public final PluginBuilder serverPluginBuilder;
	
	
	/**
	 * <p>Initalization constructor.</p>
	 * Sole kind of PluginHandle object constructor.
	 * 
	 * @param serverFilename filename of server plugin jar archive,
	 * @param clientFilename filename of client plugin jar archive,
	 * @param serverPluginBuilder plugin builder object,
	 * @param descriptor plugin descriptor object,
	 * @param pluginPath relative (to plugin home directory) path to plugin directory,
	 * @param clientPluginData array containing jar file data.
	 */
	public PluginHandle(PluginBuilder serverPluginBuilder,
			PluginDescriptor descriptor, String pluginPath, String serverFilename,
			String clientFilename, byte[] clientPluginData) {
		this.clientFilename = clientFilename;
		this.descriptor = descriptor;
		this.pluginPath = pluginPath;
		this.serverFilename = serverFilename;
		this.serverPluginBuilder = serverPluginBuilder;
		this.clientPluginData = clientPluginData;
	}
}
