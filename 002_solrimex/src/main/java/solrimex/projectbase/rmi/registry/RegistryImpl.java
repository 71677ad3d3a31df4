/*
 * Server side of the registry. It exports itself under the fixed registry object id, which is the
 * id the proxies from LocateRegistry.getRegistry address, and it hands out a single remote server
 * reference. registerRemoteServer must be called before clients ask, because getRemoteServer
 * throws NotBoundException while none is set. A later registration replaces the earlier one.
 */
package solrimex.projectbase.rmi.registry;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteServer;

import sun.rmi.server.UnicastServerRef;
import sun.rmi.server.UnicastServerRef2;
import sun.rmi.transport.LiveRef;

public class RegistryImpl extends RemoteServer implements Registry {
  private static final long serialVersionUID = 1L;
  private static ObjID id = new ObjID(ObjID.REGISTRY_ID);

  private Remote remoteServer = null;

  public RegistryImpl(int port) throws RemoteException {
    super();
    LiveRef liveRef = new LiveRef(id, port);
    setup(new UnicastServerRef(liveRef));
  }

  public RegistryImpl(int port, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) throws RemoteException {
    super();
    LiveRef liveRef = new LiveRef(id, port, csf, ssf);
    setup(new UnicastServerRef2(liveRef));
  }

  private void setup(UnicastServerRef ref) throws RemoteException {
    // The ref is assigned first so that this object already holds its server ref when it is
    // exported.
    this.ref = ref;
    ref.exportObject(this, null, true);
  }

  public static ObjID getID() {
    return id;
  }

  public Remote getRemoteServer() throws RemoteException, NotBoundException {
    if (remoteServer == null)
      throw new NotBoundException();
    else
      return remoteServer;
  }

  public void registerRemoteServer(Remote remoteServer) {
    this.remoteServer = remoteServer;
  }
}
