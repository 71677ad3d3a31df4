package put.cs.vmd.desktop;

import java.rmi.RemoteException;
import java.util.Map;

import solrimex.projectbase.common.RemoteAgent;

/**
 * The server's agent of a login's desktop: its icons, background, window settings and size. Every
 * change is announced to all sessions of the login through their DesktopClientAgent.
 */
public interface DesktopSettingsServer extends RemoteAgent {

	public void setBackground(BackgroundImage image) throws RemoteException;

	/** Numbers the icon (setKey) and adds it. */
	public void addIcon(DesktopIcon icon) throws RemoteException;

	public void removeIcon(int iconKey) throws RemoteException;

	public BackgroundImage getBackground() throws RemoteException;

	public Map<Integer, DesktopIcon> getIconsList() throws RemoteException, UnsupportedOperationException;

	public WindowSettings getWindowSettings() throws RemoteException;

	public void setWindowSettings(WindowSettings settings) throws RemoteException;

	/** Replaces the icon of the same key, e.g. after it was moved. */
	public void refreshIcon(DesktopIcon icon) throws RemoteException;

	public DesktopIcon getIcon(int iconKey) throws RemoteException;

	public int getWidth() throws RemoteException;

	public int getHeight() throws RemoteException;

	public void setRootPanelSize(int width, int height) throws RemoteException;
}
