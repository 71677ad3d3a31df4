/*
 * Plugin kernel entry point for the desktop's server side; it delegates to
 * VmdDesktopPlugin.getInstance, so every session of one login gets the same instance.
 */
package put.cs.vmd.desktop.server;

import solrimex.projectbase.common.RemoteAgent;
import solrimex.serverKernel.impl.UserImpl;
import solrimex.serverKernel.plugins.PluginBuilder;
import solrimex.serverKernel.plugins.ServerPlugin;
import solrimex.serverKernel.utils.ServerGlobalState;

public class VmdDesktopBuilder implements PluginBuilder {
    @Override
    public ServerPlugin getInstance(UserImpl user, RemoteAgent clientAgent, ServerGlobalState globalState) {
        return VmdDesktopPlugin.getInstance(user, clientAgent, globalState);
    }
}
