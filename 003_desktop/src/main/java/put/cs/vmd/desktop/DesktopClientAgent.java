package put.cs.vmd.desktop;

import java.rmi.RemoteException;

import solrimex.projectbase.common.RemoteAgent;

/**
 * A session's desktop, called back by the server whenever the login's desktop changes.
 */
public interface DesktopClientAgent extends RemoteAgent {

	public void backgroundChange() throws RemoteException;

	public void removeIcon(int iconKey) throws RemoteException;

	public void addIcon(DesktopIcon icon) throws RemoteException;

	public void refreshIcon(int iconKey) throws RemoteException;
}
