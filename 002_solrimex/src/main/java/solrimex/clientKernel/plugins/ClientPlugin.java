package solrimex.clientKernel.plugins;

import javax.swing.JComponent;

import solrimex.clientKernel.desktop.FrameManager;
import solrimex.projectbase.common.RemoteAgent;
import solrimex.projectbase.plugins.Plugin;

/**
 * The Interface ClientPlugin
 * Every client plugin should implement this.
 * Client side plugin is a class that implements building block of GUI for specified plugin in the Class returned by getJPanel
 */
public interface ClientPlugin extends Plugin {
	
	/**
	 * Init instance.
	 * Called during initialisation of plugin
	 */
	void initInstance();
	
	/**
	 * Gets the j panel.
	 * Return a Component can be (and should be) added to the syjstem tab. Returning null will result not
	 * adding any tab to the system.
	 * @param fm the fm
	 * @return the j panel
	 */
	JComponent getJPanel(FrameManager fm);

	/**
	 * Sets the foreign agent available on server to use.
	 * 
	 * @param rck the new foreign agent
	 * @throws UnsupportedOperationException if this plugin use foreign agent.
	 */
	void setForeignAgent(RemoteAgent rck) throws UnsupportedOperationException;

	/**
	 * This plugin should implement own agent to server.
	 * @return Agent for server
	 * @throws UnsupportedOperationException if this plugin does not use own agent.
	 */
	RemoteAgent getOwnAgent() throws UnsupportedOperationException;
	
	/**
	 * Dispose plugin.
	 * called during plugin uninstalation. 
	 */
	void disposePlugin();
}
