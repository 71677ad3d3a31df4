/*
 * A minimal server plugin whose dispose and logoutUser do nothing. getInstance returns a new
 * instance on every call and ignores both arguments.
 */
package put.cs.vmd.plugins.dummy;

import java.rmi.RemoteException;

import solrimex.projectbase.common.RemoteAgent;
import solrimex.serverKernel.impl.UserImpl;
import solrimex.serverKernel.plugins.ServerPlugin;

public class DummyServer implements ServerPlugin, RemoteAgent {
    
    // Przykład pustego pluginu serwera

    @Override
    public void dispose() throws RemoteException {
    }

    public static synchronized ServerPlugin getInstance(UserImpl user, RemoteAgent clientAgent) {
        return new DummyServer();
    }

    @Override
    public void logoutUser(UserImpl user) {
    }

    @Override
    public RemoteAgent getOwnAgent(UserImpl user) throws UnsupportedOperationException {
        // Callers get null here, unlike the client plugin's getOwnAgent, which throws.
        return null;
    }
    
}
