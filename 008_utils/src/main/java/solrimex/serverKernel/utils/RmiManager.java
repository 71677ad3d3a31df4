/*
 * Runs an RMI registry and the server object on one port, and exports and unexports other remote
 * objects through that same port. The constructor installs the JVM-wide socket factory and can
 * create a user collector that shares the set of registered users. startRegistryServer must run
 * before stopRegistryServer. Agents are reference-counted so repeated exports share one RMI
 * export. Users are tracked in a set that stopping empties by kicking each one.
 */
package solrimex.serverKernel.utils;

import java.io.IOException;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import solrimex.projectbase.common.RemoteAgent;
import solrimex.projectbase.common.RemoteServer;
import solrimex.projectbase.rmi.registry.LocateRegistry;
import solrimex.projectbase.rmi.registry.RegistryImpl;
import solrimex.projectbase.rmi.socketfactory.ServerTwoWaySocketFactory;
import solrimex.serverKernel.impl.UserImpl;
import solrimex.serverKernel.usr.UserGarbageCollector;

public class RmiManager {
    private RegistryImpl registry = null;
    private RemoteServer remoteServer = null;
    private Map<RemoteAgent, Integer> registeredAgentMap = new HashMap<>();
    private Set<UserImpl> registeredUserSet = new HashSet<>();
    private UserGarbageCollector userGbC = null;
    private int port;
    private long gbcInterval;

    public RmiManager(final int port, final boolean useUserGbC, final int connectionTimeout) throws IOException {
        // The socket factory is global to the JVM, and RMISocketFactory refuses to replace one
        // already set, so a second instance in the same JVM fails here with IOException.
        RMISocketFactory.setSocketFactory(new ServerTwoWaySocketFactory(connectionTimeout));
        this.port = port;
        if (useUserGbC) {
            userGbC = new UserGarbageCollector();
            // The collector gets this very set instance, not a copy, so it sees users as they are
            // exported and removed.
            userGbC.setUserSet(registeredUserSet);
        }
    }

    public long getUserCollectorInterval() {
        return gbcInterval;
    }

    /**
     * Without a collector the interval is ignored and the getter keeps returning 0.
     */
    public void setUserCollectorInterval(final long interval) {
        if (userGbC != null) {
            userGbC.setInterval(interval);
            gbcInterval = interval;
        }
    }

    public void startRegistryServer(final RemoteServer remoteServer) throws RemoteException {
        // The registry is created first; if exporting the server fails, it is unexported again so
        // a retry can bind the same port.
        registry = (RegistryImpl) LocateRegistry.createRegistry(port);
        try {
            UnicastRemoteObject.exportObject(remoteServer, port);
        } catch (RemoteException re) {
            UnicastRemoteObject.unexportObject(registry, true);
            registry = null;
            throw re;
        }
        // The field is set only after a successful export, so stopping never unexports a server
        // that was never exported.
        this.remoteServer = remoteServer;
        registry.registerRemoteServer(remoteServer);

        if (userGbC != null) {
            userGbC.enable();
        }
    }

    /**
     * Returns false if never started. The registry field is not cleared, so a second stop gets
     * NoSuchObjectException and also returns false.
     */
    public boolean stopRegistryServer() {
        if (registry == null) {
            return false;
        }
        try {
            if (userGbC != null) {
                userGbC.disable();
            }
            synchronized (registeredUserSet) {
                // Looping over a copy keeps the loop valid even if kicking a user changes the set.
                UserImpl[] tmpUsrCopy = registeredUserSet.toArray(new UserImpl[0]);
                for (final UserImpl user : tmpUsrCopy) {
                    user.kickUser();
                }
                UnicastRemoteObject.unexportObject(remoteServer, true);
                return UnicastRemoteObject.unexportObject(registry, true);
            }
        } catch (NoSuchObjectException e) {
            return false;//already stopped;
        }
    }

    public void exportObject(final Remote object) throws RemoteException {
        if (object instanceof RemoteAgent) {
            synchronized (registeredAgentMap) {
                // Example: exporting one agent twice gives count 2 but only one RMI export. The
                // first unexport lowers it to 1, and the second really unexports it.
                Integer existing = registeredAgentMap.get(object);
                if (existing == null) {
                    existing = 1;
                    UnicastRemoteObject.exportObject(object, port);
                    registeredAgentMap.put((RemoteAgent) object, existing);
                } else {
                    ++existing;
                    registeredAgentMap.put((RemoteAgent) object, existing);
                }
            }
        } else if (object instanceof UserImpl) {
            synchronized (registeredUserSet) {
                // Export comes before add, so a failed export leaves the set unchanged.
                UnicastRemoteObject.exportObject(object, port);
                registeredUserSet.add((UserImpl) object);
            }
        } else {
            UnicastRemoteObject.exportObject(object, port);
        }
    }

    public boolean unexportObject(final Remote object, final boolean ifForce)throws NoSuchObjectException{
        if (object instanceof RemoteAgent) {
            synchronized (registeredAgentMap) {
                Integer existing = registeredAgentMap.get(object);
                if ( existing == null) {
                    // An agent never exported through this manager is not passed to RMI.
                    return false;
                }
                if ( existing > 1 ){
                    --existing;
                    registeredAgentMap.put((RemoteAgent)object,existing);
                    return true;
                }
                final boolean result = UnicastRemoteObject.unexportObject(object,ifForce);
                // If the unexport fails, the entry stays at count 1 so a later, possibly forced,
                // call can retry.
                if ( result ){
                    registeredAgentMap.remove(object);
                }
                return result;
            }
        } else if (object instanceof UserImpl) {
            synchronized (registeredUserSet) {
                final boolean result = UnicastRemoteObject.unexportObject(object,ifForce);
                if ( result ) {
                    registeredUserSet.remove(object);
                }
                return result;
            }
        } else {
            // Objects of other types are not tracked and go straight to RMI.
            return UnicastRemoteObject.unexportObject(object,ifForce);
        }
    }
}
