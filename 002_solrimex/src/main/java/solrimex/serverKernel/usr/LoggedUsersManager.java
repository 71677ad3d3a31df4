package solrimex.serverKernel.usr;

import java.io.IOException;

import solrimex.projectbase.io.FileSecurityManager;
import solrimex.serverKernel.impl.UserImpl;
import solrimex.serverKernel.io.SharedFsChangeListener;
import solrimex.serverKernel.utils.UserData;

/**
 * <p>Interfejs definiujący contract for logged users manager.</p>
 * Logged user manager is a service objects storing collection of
 * logged users.
 *
 */
public interface LoggedUsersManager {
	
	/**
	 * Logs in the specyfic user.
	 * Method creates said user's security manager.
	 * 
	 * @param user user to login,
	 * @throws LoginException when user attempts to login twice or other 
	 * login problem occurs, this exception is thrown
	 *
	 * @return security manager created for the user
	 */
	public FileSecurityManager login(UserImpl user) throws LoginException;
	
	/**
	 * Logs out the user from local base.
	 * 
	 * @param user user to logout
	 * @return true if user has been logged in and therefore has been logged out,
	 * or false if the user was not logged in.
	 */
	public boolean logout(UserImpl user);

	
	/**
	 * 
	 * @return number of all logged users
	 */
	public int getAllUsersNumber();
	
	/**
	 * Returns number of logged in user's of specyfic type.
	 * 
	 * @param type user type of which the users will be considered
	 * @return the logged users number
	 */
	public int getLoginUsersNumber(String type);

	/**
	 * <p>Returns short descriptionsof logged in user's of specyfic type.
	 * Every description is a UserImpl object reference.</p>
	 * 
	 * @param type user type selected to extract user descriptions
	 * @return array of reference to selected users
	 */
	public UserImpl[] getLoggedUserType(String type);

	/**
	 * Returns short descriptions of all logged users, regardless its type.
	 * Every description is a UserImpl object reference.
	 * 
	 * @return array of reference to all logged users of the Registry
	 * 
	 */
	public UserImpl[] getAllLoggedUsers();
	
	
	/**
	 * <p>Sets user login listeners.<p>
	 * The listeners will be notfied every time when any user's logs in or
	 * logs out from local registry.</p>
	 *
	 * @param listener LoginListener to add
	 * @param owner owner of the listener
	 */
	public void addLoginListener(LoginListener listener, UserImpl owner);
	
	
	
	/**
	 * <p>Removes user specifed listener from the internal listener list.</p>
	 * 
	 * @param listener listener to remove
	 * @param owner owner of the listener to remove
	 * 
	 * @return true if listener has been succesfully removed otherwise false
	 * @see #addLoginListener(LoginListener, UserImpl)
	 */
	public boolean removeLoginListener(LoginListener listener, UserImpl owner);
	
	
	/**
	 * Gets user listener for shared folder (i.e. filesystem
	 * events listener for plugins files).
	 * 
	 * @param owner listener owner
	 * 
	 * @return SharedFsChangeListener object reference or null if there is
	 * no specyfic listener.
	 */
	public SharedFsChangeListener getSharedUserListener(UserImpl owner);


    /**
     * Creates SecurityManager neccessary for shared storage access
     * security.
     *
     * @param data userdata object
     *
     * @return SecurityManager object to use with the file system indicated
     * by user data root
     *
     * @throws IOException SecurityManager creation error
     */
    public FileSecurityManager createSecurityManager(UserData data) throws IOException;

}
