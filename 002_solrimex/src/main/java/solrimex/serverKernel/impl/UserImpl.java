/*
 * Holds one logged-in client session on the server. The constructor registers the login (getting a
 * FileSecurityManager), builds a RemoteFileSystemImpl on it and exports its writer, reader and
 * file factories and then the file system. If an export fails, the steps already done are undone
 * before rethrowing. Most remote methods call ping() to refresh timeStamp, which getTimeStamp
 * exposes. Plugin agents are created on first request, one per client package path, and cached.
 * logout0 tears the session down, and both a client logout and a server-side kick go through it.
 */
package solrimex.serverKernel.impl;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import solrimex.projectbase.common.FsChangeListener;
import solrimex.projectbase.common.RemoteAgent;
import solrimex.projectbase.common.RemoteFileSystem;
import solrimex.projectbase.common.User;
import solrimex.projectbase.io.FileSecurityManager;
import solrimex.projectbase.io.RemoteFileSystemImpl;
import solrimex.projectbase.plugins.PluginDescriptor;
import solrimex.serverKernel.io.LogWriter;
import solrimex.serverKernel.io.SharedFsChangeListener;
import solrimex.serverKernel.plugins.PluginHandle;
import solrimex.serverKernel.plugins.ServerPlugin;
import solrimex.serverKernel.usr.LoginException;
import solrimex.serverKernel.utils.RmiManager;
import solrimex.serverKernel.utils.ServerGlobalState;
import solrimex.serverKernel.utils.UserData;

public class UserImpl implements User {
	private UserData userData = null;
	private ServerGlobalState globalState;
	/**
	 * Server plugin instances keyed by client package path; logout0 tells each of them that this
	 * user has left.
	 */
	private Map<String, ServerPlugin> loggedPlugins;
	/**
	 * Exported agents keyed by client package path; the map also serves as the lock for creating
	 * agents.
	 */
	private Map<String, RemoteAgent> registeredAgents;
	private SharedFsChangeListener sharedFsChangeListener;
	/**
	 * The client's listener currently added to the shared listener, kept so that a later
	 * replacement can remove it first.
	 */
	private FsChangeListener currentRemoteFsListener = null;
	/**
	 * Written by RMI call threads in ping and read through getTimeStamp by other threads; volatile
	 * makes the latest write visible.
	 */
	private volatile long timeStamp;
	private RmiManager rmiManager;
	private RemoteFileSystemImpl remoteFileSystem;
	private FileSecurityManager secManager;
	private String userHost;
	public UserImpl(
			UserData myself,
			ServerGlobalState globalState,
			RmiManager rmiMan,
			String userHost
			) throws IOException {
		userData = myself;
		this.rmiManager = rmiMan;
		this.userHost = userHost;
		//try login
		try {
			// The login is registered before anything is exported, so every failure path below has
			// to call logout to undo it.
			secManager = globalState.loggedUsers.login(this);
		} catch(LoginException e) {
			throw new IOException("An error occured while creating security manager");
		}
		//create file system and aux stuff
		remoteFileSystem = new RemoteFileSystemImpl(secManager);
		try {
			rmiManager.exportObject(remoteFileSystem.writerFactory);
		} catch(RemoteException re) {
			globalState.loggedUsers.logout(this);
			throw re;
		}
		try {
			rmiManager.exportObject(remoteFileSystem.readerFactory);
		} catch(RemoteException re) {
			globalState.loggedUsers.logout(this);
			rmiManager.unexportObject(remoteFileSystem.writerFactory, true);
			throw re;
		}
		try {
			rmiManager.exportObject(remoteFileSystem.fileFactory);
		} catch(RemoteException re) {
			globalState.loggedUsers.logout(this);
			rmiManager.unexportObject(remoteFileSystem.writerFactory, true);
			rmiManager.unexportObject(remoteFileSystem.readerFactory, true);
			throw re;
		}
		// Each catch unexports exactly the objects exported before it. For example, a failure here
		// removes all three factories, while a failure on the reader factory removes only the
		// writer factory.
		try {
			rmiManager.exportObject(remoteFileSystem);
		} catch(RemoteException re) {
			globalState.loggedUsers.logout(this);
			rmiManager.unexportObject(remoteFileSystem.writerFactory, true);
			rmiManager.unexportObject(remoteFileSystem.readerFactory, true);
			rmiManager.unexportObject(remoteFileSystem.fileFactory, true);
			throw re;
		}
		// The shared listener is attached only after all exports have succeeded, so a rolled-back
		// session never joins it.
		sharedFsChangeListener = globalState.loggedUsers.getSharedUserListener(this);
		remoteFileSystem.addFilesystemChangeListener(sharedFsChangeListener);
		//init
		this.globalState = globalState;
		loggedPlugins = new HashMap<String, ServerPlugin>();
		registeredAgents = new HashMap<String, RemoteAgent>();
		timeStamp = System.currentTimeMillis();
	}
	public PluginDescriptor[] listClientPlugins() throws RemoteException {
		ping();
		return globalState.pluginHandleContainer.getUserPluginsDescriptors(userData.getType());
	}
	public byte[] downloadClientPlugin(String clientPackagePath) throws RemoteException, IOException {
		ping();
		PluginHandle pHandle = globalState.pluginHandleContainer.getUserPluginByClientPackagePath(userData.getType(), clientPackagePath); 
		// A path that is unknown for this user's type gives null, not an exception.
		if(pHandle == null) {return null;}
		return pHandle.getClientPluginData();
	}
	public RemoteAgent getRemotePluginAgent(String clientPackagePath, RemoteAgent clientCallback) throws RemoteException {
		ping();
		// The lock means two concurrent calls for the same path build and export a single agent;
		// the second call finds it in the map.
		synchronized (registeredAgents) {
			RemoteAgent agent = registeredAgents.get(clientPackagePath);
			if(agent == null) {
				PluginHandle plugin = globalState.
				pluginHandleContainer.
				getUserPluginByClientPackagePath(userData.getType(), clientPackagePath);
				if(plugin == null) {
					throw new RemoteException("No such plugin: "+clientPackagePath);
				}
				ServerPlugin pluginInstance;
				try {
					pluginInstance = plugin.serverPluginBuilder.getInstance(this, clientCallback, this.globalState);
				} catch (Exception e) {
					throw new RemoteException("exception: "+e.getClass().getName()+" message: "+e.getMessage(), e.getCause());
				}
				agent = pluginInstance.getOwnAgent(this);
				loggedPlugins.put(clientPackagePath, pluginInstance);
				// If this export throws, the agent is not cached, so a later call for the same
				// path builds a new plugin instance.
				rmiManager.exportObject(agent);
				registeredAgents.put(clientPackagePath, agent);
			}
			return agent;
		}
	}
	public void logout() throws RemoteException {
		try {
			logout0();
		} catch(RemoteException re) {
			globalState.logWriter.writeUserLog(
					"Error while invoking remote logout of user: \"" +
					userData.getLogin() + "\" (" + userHost + ")", 3);
			throw re;
		}
		globalState.logWriter.writeUserLog(
				"User \"" + userData.getLogin() + "\" (" + userHost + ") has successfully logged out.",
				LogWriter.USER_REMOTE_LOGOUT);
	}
	public RemoteFileSystem getUserFileSystem() throws RemoteException {
		return remoteFileSystem;
	}
	public void setFsChangeListener(
			FsChangeListener fsChangeListener
	) throws RemoteException {
		ping();
		// Without a shared listener, the request is ignored.
		if(sharedFsChangeListener == null) {return;}
		// Removing the old listener, adding the new one and updating currentRemoteFsListener
		// happen together, so concurrent calls cannot leave two client listeners registered.
		synchronized(sharedFsChangeListener) {
			if(currentRemoteFsListener != null) {
				sharedFsChangeListener.removeFsChangeListener(currentRemoteFsListener, this);
			}
			if(fsChangeListener != null) {
				sharedFsChangeListener.addFsChangeListener(fsChangeListener, this, secManager.getUserRootPathManager());
			}
			// Passing null removes the old listener, adds nothing and clears the field, which
			// stops notifications.
			currentRemoteFsListener = fsChangeListener;
		}
	}
	public void ping() throws RemoteException {
		timeStamp = System.currentTimeMillis();
	}
	public long getActivityTimeout() throws RemoteException {
		// no ping() here, otherwise asking for the timeout would keep the user alive
		return rmiManager.getUserCollectorInterval();
	}
	private void logout0() throws RemoteException {
		// The session object is unexported first, then the file system objects in the reverse of
		// the constructor's export order, and only after that is the login removed.
		rmiManager.unexportObject(this, true);
		rmiManager.unexportObject(remoteFileSystem, true);
		rmiManager.unexportObject(remoteFileSystem.fileFactory, true);
		rmiManager.unexportObject(remoteFileSystem.readerFactory, true);
		rmiManager.unexportObject(remoteFileSystem.writerFactory, true);
		globalState.loggedUsers.logout(this);
		Collection<ServerPlugin> loggedPluginsCollection = loggedPlugins.values();
		// Each plugin that was created for this session is told of the logout before its agent is
		// unexported below.
		for(ServerPlugin srvPlugin: loggedPluginsCollection) {
			srvPlugin.logoutUser(this);
		}
		Collection<RemoteAgent> registeredAgentsCollection = registeredAgents.values();
		for(RemoteAgent agent: registeredAgentsCollection) {
			rmiManager.unexportObject(agent, true);
		}
		// File resources are released last, once every remote entry point has been unexported.
		remoteFileSystem.releaseAllResources();
	}
	public void kickUser() {
		// Unlike logout, a RemoteException here is logged and not rethrown, and the kick message
		// below is written in either case.
		try {logout0();} catch(RemoteException re) {
			globalState.logWriter.writeUserLog(
					"Error while invoking local logout [kick] of user: \"" +
					userData.getLogin() + "\" (owner: " + userHost + ")", 3);
		}
		globalState.logWriter.writeUserLog(
				"User \"" + userData.getLogin() + "\" (owner: " + userHost + ") has been successfully kicked out.",
				LogWriter.USER_KICK_LOGOUT);
	}
	public String getUserLogin() {return this.userData.getLogin();}
	public long getTimeStamp() {return this.timeStamp;}
	public String getUserRootPath() {return this.userData.getRoot();}
	public String getUserType() {return this.userData.getType();}
	public UserData getFullUserData() {return this.userData;}
}
