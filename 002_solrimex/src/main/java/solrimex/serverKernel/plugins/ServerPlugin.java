package solrimex.serverKernel.plugins;

import solrimex.projectbase.common.RemoteAgent;
import solrimex.projectbase.plugins.Plugin;
import solrimex.serverKernel.impl.UserImpl;

/**
 * <p>Interfejs definiujący contract for all services of server instance of plugin.</p>
 * 
 */
public interface ServerPlugin extends Plugin {
	
	/**
	 * <p>Gets remote partner agent, which represents this plugin instance.</p>
	 * @param user user (plugin owner)
	 * @return remote reference representing plugin
	 */
	public RemoteAgent getOwnAgent(UserImpl user);
	
	/**
	 * Method invoked to notify plugin about user logout.
	 * 
	 * @param user user, which has performed logout
	 */
	public void logoutUser(UserImpl user);

}
