package solrimex.projectbase.common;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import solrimex.projectbase.plugins.PluginDescriptor;

/**
 * {@link RemoteServer} returns an instance of this object that
 * can be used as the "active session" object.
 * <p>
 * This object does not represent any permanent user data.
 * It represents only the connected session.
 * In this way, a user can have more than one active session.
 * <p>
 * The list of represented duties:
 * <ul>
 * <li>test activity of client by ping method.
 * <li>get list of client plugins</li>
 * <li>first step to use a plugin client-side agent.</li>
 * <li>client plugin download (required by all client plugins - core functionality)
 * <li>client file system operations
 * <li>set an object that is an update recipient in case of a FS content change.
 * <li>logout
 * </ul>
 */
public interface User extends Remote {

//core functionality (mandatory for all instances)
	/**
	 * Provides a list of available server's plugins.
	 * @return server's plugins.
	 */
	public PluginDescriptor[] listClientPlugins() throws RemoteException;
	/**
	 * Downloads plugin archive as a byte array.
	 * @param pluginName Name of the requested plugin.
	 * @return byte array representing a JAR file archive.
	 * @throws java.rmi.RemoteException  thrown in case of RMI error.
	 * @throws IOException thrown when networking problem occurs.
	 * @see PluginDescriptor
	 */
	public byte[] downloadClientPlugin(String pluginName) throws RemoteException, IOException;
	/**
	 * Gets the agent that belongs to a plugin that is
	 * registered under the provided name.<br>
	 * In case of server-type plugin that has not been started yet,
	 * the server has to start it.
	 * In such case, the provided agent will be used by
	 * the (server) plugin to communicate with client.
	 * In case of a client-type plugin, the provided agent will be set.
	 *
	 * @param pluginName Name of the plugin that ownes the returned agent.
	 * @param localPart The optional object that could be used for communication.
	 *
	 * @return Agent that can be used to communicate with the plugin.
	 *         Null, if a server plugin occurs that does not provide an agent.
	 *
	 * @throws java.rmi.RemoteException thrown in case of RMI problem.
	 */
	public RemoteAgent getRemotePluginAgent(String pluginName, RemoteAgent localPart) throws RemoteException;
//file system ops
	/**
	 * Returns the filesystem for file operations.
	 */
	public RemoteFileSystem getUserFileSystem()throws RemoteException;
//listening
	/**
	 * Sets a file system change listener object
	 * that will receive notifications about effects
	 * of some file system operations.
	 */
	public void setFsChangeListener(FsChangeListener listener)throws RemoteException;
//logout
	/**
	 * Closes representing session and releases all
	 * resources associated with this session object.
	 * <p>
	 * The most important:
	 * <ul>
	 * <li>disconnect client</li>
	 * <li>deregister listeners</li>
	 * <li>notify local plugins</li>
	 * </ul>
	 *
	 */
	public void logout()throws RemoteException;
//ping
	/**
	 * The empty method to check that the connected client is active.
	 *
	 * @throws java.rmi.RemoteException In case of RMI problem.
	 */
	public void ping() throws RemoteException;
//timeout getter
	/**
	 * Returns a delay-time in milliseconds
	 * that has to be suffered by the client
	 * before it is forced to log out.
	 */
	public long getActivityTimeout() throws RemoteException;
}
