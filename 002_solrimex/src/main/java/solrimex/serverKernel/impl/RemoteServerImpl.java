/*
 * Authenticates a client over RMI and hands back that client's own session object. login records
 * the caller's host, checks the password against the registered users, builds a UserImpl (which
 * registers the login and exports the file system objects), exports the session itself and writes
 * a success or failure log entry. A wrong password returns null instead of throwing.
 */
package solrimex.serverKernel.impl;

import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;

import solrimex.projectbase.common.RemoteServer;
import solrimex.projectbase.common.User;
import solrimex.projectbase.io.RemoteFileSystemImpl;
import solrimex.serverKernel.io.LogWriter;
import solrimex.serverKernel.utils.RmiManager;
import solrimex.serverKernel.utils.ServerGlobalState;
import solrimex.serverKernel.utils.UserData;

public class RemoteServerImpl implements RemoteServer {
	private ServerGlobalState globalState;
	private RmiManager rmiManager;
	public RemoteServerImpl(
			ServerGlobalState globalState,
			RmiManager rmiMan
	) {
		this.globalState = globalState;
		this.rmiManager = rmiMan;
	}
	public User login(String login, String password) throws RemoteException {
		String userHost;
		try {
			// getClientHost works only while an RMI call is being served, so a direct local call
			// lands in the catch and logs the host as "unknown".
			userHost = java.rmi.server.RemoteServer.getClientHost();
		} catch (ServerNotActiveException e1) {
			userHost = "unknown";
		}
		if(globalState.registeredUsers.checkPassword(login, password)) {
			UserData myself = globalState.registeredUsers.getUserData(login);
			UserImpl newUser;
			try {
				newUser = new UserImpl(myself, globalState, rmiManager, userHost);
			} catch(RemoteException re) {
				throw re;
			} catch(Exception e) {
				// Non-remote failures, such as the IOException UserImpl throws when the login is
				// refused, reach the client as a RemoteException.
				throw new RemoteException("exception: "+e.getClass().getName()+" message: "+e.getMessage(), e.getCause());
			}
			try {
				rmiManager.exportObject(newUser);
			} catch(RemoteException re) {
				// The session is built but unreachable: it is undone like the constructor's last
				// rollback, so no file system object or login is left behind.
				RemoteFileSystemImpl fs = (RemoteFileSystemImpl) newUser.getUserFileSystem();
				globalState.loggedUsers.logout(newUser);
				rmiManager.unexportObject(fs.writerFactory, true);
				rmiManager.unexportObject(fs.readerFactory, true);
				rmiManager.unexportObject(fs.fileFactory, true);
				rmiManager.unexportObject(fs, true);
				throw re;
			}
			globalState.logWriter.writeUserLog(
					"User: \""+login+"\" ("+userHost+") successfully logged in.",
					LogWriter.USER_LOGIN);
			return newUser;
		} else {
			globalState.logWriter.writeErrorLog(
					"Incorrect login/password attempt for user: \""+login+"\" ("+userHost+")",
					LogWriter.ERROR_LOGIN_PASSWORD);
			// The caller has to test for null to detect bad credentials.
			return null;
		}
	}
}
