package solrimex.projectbase.rmi.registry;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * getRemoteServer 메소드를 통해 stub를 받으면 반드시 cast 하여 사용 할 것. 
 *
 */
public interface Registry extends Remote {
  public static final int REGISTRY_PORT = 1099;

  /**
   * Throws NotBoundException until a server has been registered.
   */
  public Remote getRemoteServer() throws RemoteException, NotBoundException;
}
