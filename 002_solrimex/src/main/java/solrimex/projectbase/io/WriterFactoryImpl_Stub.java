/*
 * Client-side RMI proxy for WriterFactory. Each method sends a stream id, and any data, through
 * the RemoteRef given to the constructor. The four Method handles are looked up once when the
 * class loads and are shared by all instances. Runtime exceptions and IOException, including
 * RemoteException, are rethrown unchanged. Any other checked exception is wrapped in
 * java.rmi.UnexpectedException.
 */
package solrimex.projectbase.io;

import java.rmi.server.RemoteStub;

import solrimex.projectbase.common.WriterFactory;

public final class WriterFactoryImpl_Stub
    extends RemoteStub
    implements WriterFactory
{
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method $method_close_0;
    private static java.lang.reflect.Method $method_flush_1;
    private static java.lang.reflect.Method $method_write_2;
    /**
     * The two write overloads are told apart only by the parameter types passed to getMethod:
     * (int, int) versus (int, byte[]).
     */
    private static java.lang.reflect.Method $method_write_3;
    
    static {
	try {
	    $method_close_0 = (solrimex.projectbase.common.WriterFactory.class).getMethod("close", new java.lang.Class[] {int.class });
	    
	    $method_flush_1 = (solrimex.projectbase.common.WriterFactory.class).getMethod("flush", new java.lang.Class[] {int.class });
	    
	    $method_write_2 = (solrimex.projectbase.common.WriterFactory.class).getMethod("write", new java.lang.Class[] {int.class, int.class });
	    
	    $method_write_3 = (solrimex.projectbase.common.WriterFactory.class).getMethod("write", new java.lang.Class[] {int.class, byte[].class });
	    
	} catch (java.lang.NoSuchMethodException e) {
	    // If the interface lacks any of the four methods, class initialization fails here instead
	    // of leaving a null handle.
	    throw new java.lang.NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    public WriterFactoryImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    public void close(int $param_int_1)
	throws java.io.IOException, java.rmi.RemoteException,
	       solrimex.projectbase.io.ItemNotFoundException
    {
	try {
	    // The int id is boxed as an Integer because invoke takes an Object array. The long is the
	    // operation hash for close. The method returns nothing, so invoke's result is ignored.
	    ref.invoke(this, $method_close_0, new java.lang.Object[] {new java.lang.Integer($param_int_1) }, -8813479922535946172L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void flush(int $param_int_1)
	throws java.io.IOException, java.rmi.RemoteException,
	       solrimex.projectbase.io.ItemNotFoundException
    {
	try {
	    // Same pattern as close, with the handle and operation hash for flush.
	    ref.invoke(this, $method_flush_1, new java.lang.Object[] {new java.lang.Integer($param_int_1) }, 6781437054232827323L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void write(int $param_int_1, int $param_int_2)
	throws java.io.IOException, java.rmi.RemoteException,
	       solrimex.projectbase.io.ItemNotFoundException
    {
	try {
	    // Each call sends one byte value across the connection, so writing byte by byte costs one
	    // remote round trip per byte.
	    ref.invoke(this, $method_write_2, new java.lang.Object[] {new java.lang.Integer($param_int_1), new java.lang.Integer($param_int_2) }, 1931522643257384499L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void write(int $param_int_1, byte[] $param_arrayOf_byte_2)
	throws java.io.IOException, java.rmi.RemoteException,
	       solrimex.projectbase.io.ItemNotFoundException
    {
	try {
	    // The whole array is sent as one argument. Only that call's contents cross the connection,
	    // and later changes to the caller's array are not seen on the server.
	    ref.invoke(this, $method_write_3, new java.lang.Object[] {new java.lang.Integer($param_int_1), $param_arrayOf_byte_2 }, -6047237704507632803L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Only checked exceptions that are neither IOException nor runtime exceptions reach this
	    // point.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    static java.lang.Class class$(java.lang.String className) {
	try {
	    return Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(
		e.getMessage());
	}
    }
}
