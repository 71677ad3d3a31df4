/*
 * Client-side proxy for ReaderFactory that forwards available, close, both read overloads and skip
 * to a remote object through RemoteRef.invoke. The reflected Method objects are looked up once
 * when the class loads. Each method boxes its primitive arguments into an Object array, invokes,
 * and unboxes or casts the returned Object. Exceptions are split so that runtime and I/O failures
 * reach the caller unchanged, while any other checked exception is wrapped.
 */
package solrimex.projectbase.io;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import solrimex.projectbase.common.ReaderFactory;

public final class ReaderFactoryImpl_Stub
    extends RemoteStub
    implements ReaderFactory {
    private static final long serialVersionUID = 2;
    
    /**
     * Reflected interface methods used as the target of each remote call. They are set once in the
     * static block below.
     */
    private static Method $method_available_0;
    private static Method $method_close_1;
    private static Method $method_read_2;
    private static Method $method_read_3;
    private static Method $method_skip_4;
    
    /**
     * Cached ReaderFactory class, so that Class.forName runs once during initialization instead of
     * once per method.
     */
    static Class readerFactoryClass;
    
    static {
	// getMethod matches by name and exact parameter types. This is how the two read overloads,
	// (int) and (int, int), end up in separate fields.
	try {
	    $method_available_0 = ((readerFactoryClass != null) ? readerFactoryClass : (readerFactoryClass = classForName("solrimex.projectbase.common.ReaderFactory"))).getMethod("available", new Class[] {int.class});
	    $method_close_1 = ((readerFactoryClass != null) ? readerFactoryClass : (readerFactoryClass = classForName("solrimex.projectbase.common.ReaderFactory"))).getMethod("close", new Class[] {int.class});
	    $method_read_2 = ((readerFactoryClass != null) ? readerFactoryClass : (readerFactoryClass = classForName("solrimex.projectbase.common.ReaderFactory"))).getMethod("read", new Class[] {int.class});
	    $method_read_3 = ((readerFactoryClass != null) ? readerFactoryClass : (readerFactoryClass = classForName("solrimex.projectbase.common.ReaderFactory"))).getMethod("read", new Class[] {int.class, int.class});
	    $method_skip_4 = ((readerFactoryClass != null) ? readerFactoryClass : (readerFactoryClass = classForName("solrimex.projectbase.common.ReaderFactory"))).getMethod("skip", new Class[] {int.class, long.class});
	} catch (NoSuchMethodException e) {
	    // If any method is absent from the interface, the stub class fails to initialize and
	    // cannot be used at all.
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    /**
     * The RemoteRef is kept by RemoteStub as the protected field ref, which every method below
     * calls.
     */
    public ReaderFactoryImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    public int available(int streamID)
	throws IOException, RemoteException, ItemNotFoundException
    {
	try {
	    // The argument array order must follow the parameter order of the reflected method. The
	    // long constant is the method-hash argument of RemoteRef.invoke.
	    Object $result = ref.invoke(this, $method_available_0, new Object[] {new Integer(streamID)}, 8830007801421842990L);
	    // The remote int comes back boxed as an Integer and is unboxed here.
	    return ((Integer) $result).intValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * A missing interface class is turned into an Error, since the static initializer has no
     * checked exception to report it with.
     */
    static Class classForName(String $className) {
	try {
	    return Class.forName($className);
	} catch (ClassNotFoundException $classUnknown) {
	    throw new NoClassDefFoundError($classUnknown.getMessage());
	}
    }
    
    public void close(int streamID)
	throws IOException, RemoteException, ItemNotFoundException
    {
	try {
	    // close returns void, so the invoke result is discarded.
	    ref.invoke(this, $method_close_1, new Object[] {new Integer(streamID)}, -8813479922535946172L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public ReadResult read(int streamID)
	throws IOException, RemoteException, ItemNotFoundException
    {
	try {
	    Object $result = ref.invoke(this, $method_read_2, new Object[] {new Integer(streamID)}, 3997850075883518221L);
	    return ((ReadResult) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public ReadResult read(int streamID, int len)
	throws IOException, RemoteException, ItemNotFoundException
    {
	try {
	    // Two boxed arguments, streamID then len, matching the (int, int) overload.
	    Object $result = ref.invoke(this, $method_read_3, new Object[] {new Integer(streamID), new Integer(len)}, -5319951401622662019L);
	    return ((ReadResult) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public long skip(int streamID, long off)
	throws IOException, RemoteException, ItemNotFoundException
    {
	try {
	    // The long offset is boxed as a Long, and the result comes back as a Long.
	    Object $result = ref.invoke(this, $method_skip_4, new Object[] {new Integer(streamID), new Long(off)}, 840311705402301564L);
	    return ((Long) $result).longValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
