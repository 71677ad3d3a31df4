package solrimex.serverKernel.plugins;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import solrimex.projectbase.plugins.PluginDescriptor;

/**
 * <p>Container object storing {@link PluginHandle}'s.</p>
 * Handles can be associated with any logical set of users 
 * (for example user types).
 *
 */
public class PluginHandleContainer {
	
	/**
	 * Map for storing association user type -> plugin.
	 */
	Map<String, Set<PluginHandle>> pluginTypeMap;
	
	/**
	 * Map that stores association clientPkgPath -> plugin.
	 */
	Map<String, PluginHandle> clientPluginPkgMap;
	
	
	/**
	 * Plugin container constructor.
	 */
	public PluginHandleContainer() {
		pluginTypeMap = new HashMap<String, Set<PluginHandle>>();
		clientPluginPkgMap = new HashMap<String, PluginHandle>();
	}
	
	/**
	 * <p>Removes all associations between plugins and given user type.</p>
	 * @param userType name of the user type
	 * @return true if any association has been removed as a consequence of operation
	 */
	public boolean removeUserType(String userType) {
		if(pluginTypeMap.get(userType) == null) {
			return false;
		}
		pluginTypeMap.remove(userType);
		return true;
	}
	
	/**
	 * <p>Associates user type with specyfic plugin handle.</p>
	 * It creates new association bewteen user type and plugin object.
	 * @param userType user type
	 * @param plugin plugin handle object
	 * @return true if association has been created, otherwise false
	 */
	public boolean addPluginToUserType(String userType, PluginHandle plugin) {
		Set<PluginHandle> userSet = pluginTypeMap.get(userType);
		if(userSet == null) {
			userSet = new HashSet<PluginHandle>();
			pluginTypeMap.put(userType, userSet);
		}
		if(clientPluginPkgMap.get(plugin.descriptor.clientPackagePath) == null)
			clientPluginPkgMap.put(plugin.descriptor.clientPackagePath, plugin);
		return userSet.add(plugin);
	}
	
	
	/**
	 * 
	 * Returns set of {@link PluginHandle}'s associated with given user type.
	 * @param userType user type
	 * @return array of PluginHandle objects associated with given user type.
	 * <br/>The possible returned values are:
	 * <ul><li>null - there are no such user type </li>
	 * <li>0 length array - there is no plugins associated with given user type </li>
	 * <li>other non-zero length array - there are plugins associated with given user type </li>
	 * </ul>
	 */
	public PluginHandle[] getUserTypePlugins(String userType) {
		Set<PluginHandle> userPluginSet = pluginTypeMap.get(userType);
		if(userPluginSet == null)
			return null;
		return userPluginSet.toArray(new PluginHandle[0]);
	}
	
	
	/**
	 * <p>Returns descriptors of plugins associated with given user type.
	 * @param userType user type
	 * @return Array of {@link PluginDescriptor} objects. If there is no associated plugins for
	 * given user type or there is no given user type, always returned safe array with 0 elements
	 * length.
	 */
	public PluginDescriptor[] getUserPluginsDescriptors(String userType) {
		Set<PluginHandle> userPluginSet = pluginTypeMap.get(userType);
		if(userPluginSet == null)
			return new PluginDescriptor[0];
		
		PluginDescriptor[] descriptors = new PluginDescriptor[userPluginSet.size()];
		int index = 0;
		for(PluginHandle pluginHandle : userPluginSet) {
			descriptors[index] = pluginHandle.descriptor;
			index++;
		}
		return descriptors;
	}
	
	
	/**
	 * <p>Searches plugin by client package path. For client side, client package path is primary plugin id.</p>
	 * @param userType user type, in context of which the plugin is searched,
	 * @param clientPackagePath package root to match plugin
	 * @return plugin handle object corresponding with specifed package or null if there is no one.
	 */
	public PluginHandle getUserPluginByClientPackagePath(String userType, String clientPackagePath) {
		Set<PluginHandle> userPluginSet = pluginTypeMap.get(userType);
		PluginHandle selectedPlugin = clientPluginPkgMap.get(clientPackagePath);
		if(userPluginSet != null && userPluginSet.contains(selectedPlugin))
			return selectedPlugin;
		else
			return null;
		
	}
}
