package solrimex.projectbase.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * User-specific agent that can be used by a client to communicate with the server plugin.<br>
 * This agent is client-server communication interface of one plugin for one user.
 */
public interface RemoteAgent extends Remote {

	/**
	 * Disposes all plugin resources associated with this agent.
	 */
	public void dispose() throws RemoteException;

}
