package solrimex.serverKernel.plugins;

import solrimex.projectbase.common.RemoteAgent;
import solrimex.serverKernel.impl.UserImpl;
import solrimex.serverKernel.utils.ServerGlobalState;

/**
 * <p>Interfejs definiujący contract for a plugin builder.</p>
 * Plugin builders are objects used by plugin handles to create plugin objects (server side).
 *
 */
public interface PluginBuilder {

	/**
	 * Creates plugin instance using afferent builder object.
	 * 
	 * @param owner user to which the plugin will be assigned,
	 * @param agent a local agent that will communicate with remote partner (and corresponding
	 * client plugin), associated with this plugin,
	 * @param globalState an object containing some global kernel structures.
	 * @return created server plugin instance
	 */
	public ServerPlugin getInstance(UserImpl owner, RemoteAgent agent, ServerGlobalState globalState);
	
}
