/*
 * Static entry points for the custom registry. Clients call getRegistry to get a proxy that
 * addresses the fixed registry object id at a host and port. Servers call createRegistry to build
 * and export a RegistryImpl on a port.
 */
package solrimex.projectbase.rmi.registry;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteRef;

import sun.rmi.server.UnicastRef;
import sun.rmi.server.UnicastRef2;
import sun.rmi.server.Util;
import sun.rmi.transport.LiveRef;
import sun.rmi.transport.tcp.TCPEndpoint;

public class LocateRegistry {
  static Class registryClass;

  private LocateRegistry() {}

  public static Registry getRegistry(String host, int port, RMIClientSocketFactory factory) throws RemoteException {
    // A zero or negative port falls back to REGISTRY_PORT (1099).
    if (port <= 0)
      port = Registry.REGISTRY_PORT;

    // A null or empty host resolves to the local address, and an empty host is used if that lookup
    // fails.
    if (host == null || host.length() == 0) {
      try {
        host = InetAddress.getLocalHost().getHostAddress();
      } catch (Exception exception) {
        host = "";
      }
    }

    LiveRef liveRef = new LiveRef(new ObjID(ObjID.REGISTRY_ID), new TCPEndpoint(host, port, factory, null), false);
    // With a client socket factory the ref is a UnicastRef2, which carries that factory; without
    // one it is a plain UnicastRef.
    RemoteRef ref = ((factory == null) ? new UnicastRef(liveRef) : new UnicastRef2(liveRef));

    return (Registry) Util.createProxy(RegistryImpl.class, ref, false);
  }

  public static Registry createRegistry(int port, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) throws RemoteException {
    return new RegistryImpl(port, csf, ssf);
  }

  public static Registry createRegistry(int port) throws RemoteException {
    return new RegistryImpl(port);
  }
}
