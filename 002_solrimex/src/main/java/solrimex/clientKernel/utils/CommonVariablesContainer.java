package solrimex.clientKernel.utils;

import java.util.ArrayList;
import java.util.List;

import solrimex.clientKernel.io.FsChangeListenerServer;
import solrimex.projectbase.common.RemoteFileSystem;
import solrimex.projectbase.plugins.PluginDescriptor;

/**
 * The class CommonVariablesContainer contains
 * variables and functions that are common for all GUI based classes.
 */
public class CommonVariablesContainer {
	
	/** Reference to {@code RemoteFileSystem} instance. */
	public static RemoteFileSystem rff = null;

	/** Reference to {@code FsChangeListenerServer} class instance. */
	public static FsChangeListenerServer fsListener;
	
	/** All plugin descriptors holding here */
	public static final List<PluginDescriptor> availablePlugins = new ArrayList<PluginDescriptor>(); 

	/**
	 * Gets the plugin descriptors.
	 *
	 * @return the plugin descriptors
	 */
	public static List<PluginDescriptor> getPluginDescriptors() {
		// Returns the shared static list itself, so any change a caller makes to it is seen by
		// every other user of this class.
		return availablePlugins;
	}
}
