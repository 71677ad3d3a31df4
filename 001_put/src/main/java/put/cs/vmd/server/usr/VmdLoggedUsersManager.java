/*
 * Tracks logged-in sessions grouped by login and hands out file-change listeners that sessions
 * share, either one per login or one global listener, as chosen by the constructor's policy. login
 * builds a root-path security manager for the session. On a login's first session it also creates
 * the session set and, under the per-login policy, a shared listener rooted at that manager; it
 * then records the session and notifies every login listener. logout reverses this, dropping the
 * session's fs listeners and its own login listeners before notifying the rest. Session maps are
 * guarded by the loggedUsers lock and listener sets by the userLoginListenerMap lock, which login
 * and logout take inside the first while firing events.
 */
package put.cs.vmd.server.usr;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import put.cs.vmd.server.io.RootPathSecurityManager;
import put.cs.vmd.server.io.VmdSharedFsChangeListener;

import solrimex.projectbase.io.FileSecurityManager;
import solrimex.serverKernel.impl.UserImpl;
import solrimex.serverKernel.io.SharedFsChangeListener;
import solrimex.serverKernel.usr.LoggedUsersManager;
import solrimex.serverKernel.usr.LoginException;
import solrimex.serverKernel.usr.LoginListener;
import solrimex.serverKernel.utils.UserData;

public class VmdLoggedUsersManager implements LoggedUsersManager {
	
	/**
	 * Policy values passed to the constructor: one listener per login, or a single listener shared
	 * by everyone.
	 */
	public static final int USE_USER_SHARED_LISTENER = 0;
	public static final int USE_GLOBAL_SHARED_LISTENER = 1;
	
	// type of sharing fs listener
	private int sharedFsListenerPolicy;
	
	// shared (global) fs change listener
	private VmdSharedFsChangeListener globalSharedListener;

	// per-login shared fs change listeners
	private Map<String,VmdSharedFsChangeListener> sharedListeners;
	
	// All user sessions grouped by their login. All same login user structs
	// are base for shared listener
	private Map<String, Set<UserImpl>> loggedUsers = new HashMap<String, Set<UserImpl>>();
	
	// all users logged - convenient set for retrieving all sessions - monitoring / managing
	private Set<UserImpl> allLoggedUsers = new HashSet<UserImpl>();
	
	// for every user there is a list of its login session listeners
	// used in case when user logs out  - all his listeners must be removed
	private Map<UserImpl, Set<LoginListener>> userLoginListenerMap = new HashMap<UserImpl, Set<LoginListener>>();
	
	// all login listeners - on login change event all of these are used
	private Set<LoginListener> allLoginListenerSet = new HashSet<LoginListener>();
	
	public int getAllUsersNumber() {
		synchronized(loggedUsers) {
			return allLoggedUsers.size();
		}
	}
	
	/**
	 * Unknown logins count as zero sessions.
	 */
	public int getLoginUsersNumber(String login) {
		synchronized(loggedUsers) {
			Set<UserImpl> userSet = loggedUsers.get(login);
			if(userSet == null) return 0;
			return userSet.size();
		}
	}
	
	public FileSecurityManager login(UserImpl user) throws LoginException {
		FileSecurityManager rootManager;
		String login = user.getUserLogin();
		synchronized(loggedUsers) {
			Set<UserImpl> userSet = loggedUsers.get(login);
			UserData userData = user.getFullUserData();
				
				// The security manager is built before any state changes, so a failure here leaves
				// the maps untouched.
				try {rootManager = createSecurityManager(userData);} // ROOT PATH MANAGER!!
				catch (IOException ioe) {throw new LoginException(LoginException.SECURITY_MANAGER_ERROR);};

				if(userSet == null)
				{
					userSet = new HashSet<UserImpl>();
					loggedUsers.put(login, userSet);
					// Only the first session of a login creates its listener, rooted at that
					// session's root path; logout leaves an emptied set in loggedUsers, so the
					// listener persists across later logins of the same login.
					if(sharedFsListenerPolicy == USE_USER_SHARED_LISTENER)
						sharedListeners.put(login, new VmdSharedFsChangeListener(rootManager.getUserRootPathManager()));
				}
				// The same UserImpl logging in twice gives MULTIPLE_LOGIN; a security manager failure
				// gives SECURITY_MANAGER_ERROR.
				if(!userSet.add(user))
					throw new LoginException(LoginException.MULTIPLE_LOGIN);
				// The session is added to the global set only after the duplicate check passes.
				allLoggedUsers.add(user);
			// Listeners are notified with true while the loggedUsers lock is still held.
			fireLoginListers(user, true);
		}
		return rootManager;
	}

	public boolean logout(UserImpl user) {
		synchronized(loggedUsers) {
			Set<UserImpl> userSet = loggedUsers.get(user.getUserLogin());
			// A session that was not registered makes the method return false without touching any
			// listeners.
			boolean result = userSet.remove(user);
			allLoggedUsers.remove(user);
			if(!result) return false;
			if(sharedFsListenerPolicy == USE_GLOBAL_SHARED_LISTENER)
				globalSharedListener.removeUserListeners(user);
			else {
				VmdSharedFsChangeListener userListener = sharedListeners.get(user.getUserLogin());
				userListener.removeUserListeners(user);				
			}
			// The owner's login listeners go before firing, so the departing session's listeners
			// do not hear about its own logout.
			removeLoginListeners(user);
			fireLoginListers(user, false);
			return true;
		}
	}
	
	/**
	 * Takes no lock; the per-login map is a synchronized map, and it yields null for a login that
	 * never logged in.
	 */
	public SharedFsChangeListener getSharedUserListener(UserImpl user) {
		if(sharedFsListenerPolicy == USE_GLOBAL_SHARED_LISTENER) {
			return globalSharedListener;
		}
		return sharedListeners.get(user.getUserLogin());
	}

	public UserImpl[] getLoggedUserType(String login) {
		synchronized(loggedUsers) {
			Set<UserImpl> loggedUserType = loggedUsers.get(login);
			if(loggedUserType == null) return new UserImpl[0];
			// Returns a copy, so callers can iterate without holding the lock.
			return loggedUserType.toArray(new UserImpl[0]);
		}
	}
	
	public UserImpl[] getAllLoggedUsers() {
		synchronized(loggedUsers) {
			return allLoggedUsers.toArray(new UserImpl[0]);
		}
	}


	/**
	 * The listener is kept both under its owner, for removal on logout, and in the global set used
	 * for firing.
	 */
	public void addLoginListener(LoginListener loginListener, UserImpl owner) {
		synchronized(userLoginListenerMap) {
			Set<LoginListener> userListenerSet = userLoginListenerMap.get(owner);
			if(userListenerSet == null)
			{ userListenerSet = new HashSet<LoginListener>(); userLoginListenerMap.put(owner, userListenerSet);}
			userListenerSet.add(loginListener);
			allLoginListenerSet.add(loginListener);
		}
	}

	/**
	 * Returns false when the owner has no listeners; otherwise it reports whether the listener was
	 * in the global set.
	 */
	public boolean removeLoginListener(LoginListener loginListener, UserImpl owner) {
		synchronized(userLoginListenerMap) {
			Set<LoginListener> userListenerSet = userLoginListenerMap.get(owner);
			if(userListenerSet == null) return false;
			userListenerSet.remove(loginListener);
			return allLoginListenerSet.remove(loginListener);
		}
	}
	
	/**
	 * eventType is true for a login and false for a logout.
	 */
	private void fireLoginListers(UserImpl user, boolean eventType) {
		synchronized(userLoginListenerMap) {
			for(LoginListener lListener : allLoginListenerSet)
				lListener.loginChangeAction(user, eventType);
		}
	}
	
	private void removeLoginListeners(UserImpl user) {
		synchronized(userLoginListenerMap) {
			Set<LoginListener> userListeners = userLoginListenerMap.get(user);
			if(userListeners == null) return;
			allLoginListenerSet.removeAll(userListeners);
			userLoginListenerMap.remove(user);
		}
	}
	
	
	/**
	 * Only one of the global listener and the per-login map is created, according to the policy;
	 * the global listener has no root path manager.
	 */
	public VmdLoggedUsersManager(int sharedFsListenerPolicy) {
		this.sharedFsListenerPolicy = sharedFsListenerPolicy;
		if(sharedFsListenerPolicy == USE_GLOBAL_SHARED_LISTENER)
			globalSharedListener = new VmdSharedFsChangeListener(null);
		else
			sharedListeners = Collections.synchronizedMap(new HashMap<String,VmdSharedFsChangeListener>());
	}
	
	/**
	 * Each call builds a fresh RootPathSecurityManager from the user data.
	 */
	public FileSecurityManager createSecurityManager(UserData userData) throws IOException {
		return new RootPathSecurityManager(userData);
	}
	
}
