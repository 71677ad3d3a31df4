/*
 * Client-side RMI stub for `FsChangeListener` that forwards `fsChangeNotify` through its
 * `RemoteRef`. Runtime and remote exceptions are rethrown unchanged, and any other checked
 * exception is wrapped in `UnexpectedException`.
 */
package solrimex.clientKernel.io;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import solrimex.projectbase.common.FsChangeListener;
import solrimex.projectbase.io.FsChangeDescriptor;

public final class FsChangeListenerServer_Stub extends RemoteStub
    implements FsChangeListener {
    private static final long serialVersionUID = 2L;
    private static Method fsChangeNotifyMethod;
    static Class fsChangeListenerClass;
    static Class fsChangeDescriptorClass;

    static {
        try {
            // The method is resolved once at class initialisation; if it is missing, loading the
            // stub fails with `NoSuchMethodError`.
            fsChangeNotifyMethod = FsChangeListener.class.getMethod("fsChangeNotify",new Class[]{FsChangeDescriptor.class});
        }
        catch(NoSuchMethodException e) {
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    public FsChangeListenerServer_Stub(RemoteRef ref) {
        super(ref);
    }
    public void fsChangeNotify(FsChangeDescriptor descriptor) throws RemoteException {
        try {
            // The long constant is the method hash the RMI protocol uses to identify
            // `fsChangeNotify` on the receiving side, so it must match that side.
            ref.invoke(this,fsChangeNotifyMethod,
                    new Object[]{ descriptor },288866405207275220L);
        }
        catch (RuntimeException e) { throw e; }
        catch (RemoteException e) { throw e; }
        catch (java.lang.Exception e) { throw new UnexpectedException("undeclared checked exception",e);}
    }

}
