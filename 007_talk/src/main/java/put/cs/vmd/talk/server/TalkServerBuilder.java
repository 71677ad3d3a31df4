/*
 * Registers each requesting user and client agent with one shared TalkServer and returns that same
 * instance, so every session built here shares one registry.
 */
package put.cs.vmd.talk.server;

import solrimex.projectbase.common.RemoteAgent;
import solrimex.serverKernel.impl.UserImpl;
import solrimex.serverKernel.plugins.PluginBuilder;
import solrimex.serverKernel.plugins.ServerPlugin;
import solrimex.serverKernel.utils.ServerGlobalState;

public class TalkServerBuilder implements PluginBuilder {
	TalkServer serverInstance = new TalkServer();

	@Override
	public ServerPlugin getInstance(UserImpl user, RemoteAgent clientAgent, ServerGlobalState globalState) {
		System.out.println("talkServerBuilder.getInstance");
		// Duplicate logins get a numeric suffix, e.g. a second "user" becomes "user0".
		serverInstance.put(user, clientAgent);
		return serverInstance;
	}

}
