package put.cs.vmd.desktop.client;

import java.awt.Window;
import java.rmi.RemoteException;

import javax.swing.SwingUtilities;

import put.cs.vmd.desktop.BackgroundImage;
import put.cs.vmd.desktop.DesktopClientAgent;
import put.cs.vmd.desktop.DesktopIcon;
import put.cs.vmd.desktop.DesktopSettingsServer;
import put.cs.vmd.desktop.WindowSettings;

/**
 * The session's desktop agent: builds the RootPanel from the server's settings and applies the
 * server's change events to it on the Swing thread.
 */
public class DesktopClientAgentImpl implements DesktopClientAgent {

	private DesktopSettingsServer server;
	private RootPanel rootPanel;

	public RootPanel setServerSettings(DesktopSettingsServer server) throws RemoteException {
		this.server = server;
		rootPanel = new RootPanel(server);
		rootPanel.setBackgroundImage(server.getBackground());
		for (DesktopIcon icon : server.getIconsList().values())
			rootPanel.addIcon(icon);
		rootPanel.setRootSize(server.getWidth(), server.getHeight());
		return rootPanel;
	}

	/**
	 * Leaves the window's bounds and the root panel's size with the server.
	 */
	public void sayGoodbye() {
		try {
			Window window = SwingUtilities.getWindowAncestor(rootPanel);
			if (window != null) {
				WindowSettings settings = new WindowSettings();
				settings.setX(window.getX());
				settings.setY(window.getY());
				settings.setWidth(window.getWidth());
				settings.setHeight(window.getHeight());
				server.setWindowSettings(settings);
			}
			server.setRootPanelSize(rootPanel.getWidth(), rootPanel.getHeight());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void dispose() throws RemoteException {
	}

	// The callbacks arrive while the Swing thread may itself wait on the server, so they only
	// queue the change.

	public void backgroundChange() throws RemoteException {
		final BackgroundImage background = server.getBackground();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				rootPanel.setBackgroundImage(background);
			}
		});
	}

	public void removeIcon(final int iconKey) throws RemoteException {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				rootPanel.removeIcon(iconKey);
			}
		});
	}

	public void addIcon(final DesktopIcon icon) throws RemoteException {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				rootPanel.addIcon(icon);
			}
		});
	}

	public void refreshIcon(int iconKey) throws RemoteException {
		final DesktopIcon icon = server.getIcon(iconKey);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (icon != null)
					rootPanel.addIcon(icon);
			}
		});
	}
}
