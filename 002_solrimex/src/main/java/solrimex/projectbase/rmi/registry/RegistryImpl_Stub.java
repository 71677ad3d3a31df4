/*
 * Client-side stub for Registry that forwards each getRemoteServer call over the RemoteRef given
 * at construction. The Method it invokes is resolved once by reflection in the static initializer,
 * and class initialization fails if Registry lacks that method.
 */
package solrimex.projectbase.rmi.registry;

import java.lang.reflect.Method;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RegistryImpl_Stub extends RemoteStub implements Registry, Remote {
  private static final long serialVersionUID = 2L;

  private static Method $method_getRemoteServer_0;
  static Class registryClass;

  static {
    try {
      $method_getRemoteServer_0 = ((registryClass != null) ? registryClass
          : (registryClass = loadClass("solrimex.projectbase.rmi.registry.Registry"))).getMethod("getRemoteServer", new Class[] {});
    } catch (java.lang.NoSuchMethodException eException) {
      throw new java.lang.NoSuchMethodError("stub class initialization failed");
    }
  }

  public RegistryImpl_Stub(RemoteRef remoteRef) {
    super(remoteRef);
  }

  /**
   * A missing class becomes NoClassDefFoundError so it can leave the static initializer unchecked.
   */
  static Class loadClass(String className) {
    try {
      return (Class.forName(className));
    } catch (ClassNotFoundException eException) {
      throw new NoClassDefFoundError(eException.getMessage());
    }
  }

  public Remote getRemoteServer() throws NotBoundException, RemoteException {
    try {
      // The argument array is null because getRemoteServer takes no parameters.
      Object object = ref.invoke(this, $method_getRemoteServer_0, null, 8016960039142169585L);
      return ((Remote) object);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (NotBoundException e) {
      throw e;
    } catch (Exception e) {
      // RuntimeException, RemoteException and NotBoundException are rethrown unchanged; any other
      // checked exception is wrapped, since the interface declares no others.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
