package solrimex.projectbase.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Server object exported as an RMI service.
 * <p>
 * The server is an entry point to the "local system".
 * The first thing a client has to do is to call {@link #login(String, String)} method
 * that returns an user object. That user object can be used to conduct a working
 * session.
 */
public interface RemoteServer extends Remote{

	/**
	* The client's point of access to system's functionality.
	* <p>
	* This method logins a user for a single session.
	* Other login attempts of the same user will return a
	* different working session.
	* All sessions have to be managed on the client side by passing the
	* reference to session object, i.e. User object.
	*
	* @param userName A unique user name of the user.
	* @param password The user password.
	* @return The user object that allows to access user's session.
	 * @throws RemoteException thrown in case of a I/O problem.
	 */
	public User login(String userName,String password) throws RemoteException;

}
