/*
 * Client-side RMI stub that forwards fsChangeNotify calls to a remote FsChangeListener through the
 * RemoteRef it was built with. The remote Method object is resolved once, when the class
 * initializes, and reused for every call.
 */
package solrimex.clientKernel.io;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import solrimex.projectbase.common.FsChangeListener;
import solrimex.projectbase.io.FsChangeDescriptor;

public final class FsChangeListenerServer_Stub extends RemoteStub implements FsChangeListener {

    private static final long serialVersionUID = 2;
    private static Method $method_fsChangeNotify_0;

    static
    {
        try
        {
            // A lookup failure becomes a linkage error, so the stub class cannot initialize
            // without the interface and its method.
            $method_fsChangeNotify_0 = Class.forName("solrimex.projectbase.common.FsChangeListener").getMethod("fsChangeNotify", new Class[] {
                Class.forName("solrimex.projectbase.io.FsChangeDescriptor")
            });
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        catch(NoSuchMethodException e)
        {
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    public FsChangeListenerServer_Stub(RemoteRef remoteref)
    {
        super(remoteref);
    }

    public void fsChangeNotify(FsChangeDescriptor fschangedescriptor)
		throws RemoteException
    {
        try
        {
            // invoke receives this stub, the cached Method, the argument array and the fixed long
            // that identifies the method to the remote side.
            super.ref.invoke(this, $method_fsChangeNotify_0, new Object[] {
                fschangedescriptor
            }, 288866405207275220L);
            return;
        }
        catch(RuntimeException e)
        {
            // Runtime and remote exceptions propagate unchanged.
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // The interface declares only RemoteException, so any other checked exception is
            // wrapped.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
