/*
 * Client-side RMI proxy for RemoteFileSystem. Each of the three methods forwards its String
 * argument through the RemoteRef given to the constructor and casts the returned object to the
 * interface's declared return type. The Method handles that name each call are looked up once,
 * when the class loads, and all instances share them. Runtime exceptions and the checked
 * exceptions each method declares are rethrown unchanged. Any other checked exception is wrapped
 * in java.rmi.UnexpectedException, so callers only see what the interface declares.
 */
package solrimex.projectbase.io;

import java.rmi.server.RemoteStub;

import solrimex.projectbase.common.RemoteFileSystem;

public final class RemoteFileSystemImpl_Stub
    extends RemoteStub
    implements RemoteFileSystem
{
    private static final long serialVersionUID = 2;
    
    /**
     * Resolved from the RemoteFileSystem interface in the static block below, and passed to
     * ref.invoke so the remote side knows which method is being called.
     */
    private static java.lang.reflect.Method $method_newFileInputStream_0;
    private static java.lang.reflect.Method $method_newFileOutputStream_1;
    private static java.lang.reflect.Method $method_newRemoteFile_2;
    
    static {
	try {
	    $method_newFileInputStream_0 = (solrimex.projectbase.common.RemoteFileSystem.class).getMethod("newFileInputStream", new java.lang.Class[] {java.lang.String.class });
	    
	    $method_newFileOutputStream_1 = (solrimex.projectbase.common.RemoteFileSystem.class).getMethod("newFileOutputStream", new java.lang.Class[] {java.lang.String.class });
	    
	    $method_newRemoteFile_2 = (solrimex.projectbase.common.RemoteFileSystem.class).getMethod("newRemoteFile", new java.lang.Class[] {java.lang.String.class });
	    
	} catch (java.lang.NoSuchMethodException e) {
	    // If the interface lacks any of the three String-taking methods, class initialization
	    // fails here, and no stub can exist with a null handle.
	    throw new java.lang.NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    public RemoteFileSystemImpl_Stub(java.rmi.server.RemoteRef ref) {
	// The RemoteRef is kept by RemoteStub as the protected field ref, which every method below
	// uses for the call.
	super(ref);
    }
    
    public solrimex.projectbase.io.RemoteFileInputStream
	newFileInputStream(java.lang.String $param_String_1)
	throws java.io.FileNotFoundException, java.lang.SecurityException,
	       java.rmi.RemoteException
    {
	try {
	    // The single argument travels in an Object array. The long is the operation hash that
	    // RemoteRef.invoke takes, and it has to agree with the server's view of the same method.
	    java.lang.Object $result = ref.invoke(this, $method_newFileInputStream_0, new java.lang.Object[] {$param_String_1}, 3309485498515332602L);
	    // A reply of any other type fails the cast with ClassCastException, which the first catch
	    // rethrows as is.
	    return ((solrimex.projectbase.io.RemoteFileInputStream) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.io.FileNotFoundException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Only checked exceptions outside the declared set reach this point.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public solrimex.projectbase.io.RemoteFileOutputStream
	newFileOutputStream(java.lang.String $param_String_1)
	throws java.io.FileNotFoundException, java.lang.SecurityException,
	       java.rmi.RemoteException
    {
	try {
	    // Same call pattern as newFileInputStream, with this method's own handle and operation
	    // hash.
	    java.lang.Object $result = ref.invoke(this, $method_newFileOutputStream_1, new java.lang.Object[] {$param_String_1}, -5754544435932553808L);
	    return ((solrimex.projectbase.io.RemoteFileOutputStream) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.io.FileNotFoundException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public solrimex.projectbase.io.RemoteFile
	newRemoteFile(java.lang.String $param_String_1)
	throws java.io.IOException, java.lang.SecurityException,
	       java.rmi.RemoteException
    {
	try {
	    // No separate RemoteException clause is needed here, because RemoteException is an
	    // IOException and the IOException clause rethrows it unchanged.
	    java.lang.Object $result = ref.invoke(this, $method_newRemoteFile_2, new java.lang.Object[] {$param_String_1}, 4749542553938282813L);
	    return ((solrimex.projectbase.io.RemoteFile) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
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
