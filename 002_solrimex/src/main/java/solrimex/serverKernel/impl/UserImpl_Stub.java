package solrimex.serverKernel.impl;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import solrimex.projectbase.common.FsChangeListener;
import solrimex.projectbase.common.RemoteAgent;
import solrimex.projectbase.common.RemoteFileSystem;
import solrimex.projectbase.common.User;
import solrimex.projectbase.plugins.PluginDescriptor;

/**
 * Special stub class (remote reference) for a "UserImpl" remote object.
 * This object is an object that a client gets calling login(),
 * that returns User instance if successful.
 * @see RemoteServerImpl
 * @see User
 */
@SuppressWarnings("all")
public final class UserImpl_Stub extends RemoteStub implements User {
	/**
	 * The stub reaches clients by serialization, so changing this value makes clients that hold
	 * the other value fail to deserialize it.
	 */
	private final static long serialVersionUID = 2l;
	/**
	 * Each Method object is resolved once per class load and reused by every call. Its name and
	 * parameter types must match the User interface, or class initialization fails.
	 */
	private static Method
	downloadClientPluginMethod, getActivityTimeoutMethod, getRemotePluginAgentMethod,
	getUserFileSystemMethod, listClientPluginsMethod, logoutMethod, pingMethod,
	setFsChangeListenerMethod;
	/**
	 * Class objects are cached lazily, and each lookup below resolves a class only while its field
	 * is still null.
	 */
	static Class
	userClass, stringClass, remoteAgentClass, fsChangeListenerClass;
	static {
		try {
			downloadClientPluginMethod = (userClass!=null?userClass:(userClass = classForName("solrimex.projectbase.common.User")))
				.getMethod("downloadClientPlugin",  (stringClass!=null?stringClass:(stringClass = classForName("java.lang.String"))));
			getActivityTimeoutMethod = (userClass!=null?userClass:(userClass = classForName("solrimex.projectbase.common.User")))
				.getMethod("getActivityTimeout");
			getRemotePluginAgentMethod = (userClass!=null?userClass:(userClass = classForName("solrimex.projectbase.common.User")))
				.getMethod("getRemotePluginAgent",  (stringClass!=null?stringClass:(stringClass = classForName("java.lang.String"))),  (remoteAgentClass!=null?remoteAgentClass:(remoteAgentClass = classForName("solrimex.projectbase.common.RemoteAgent"))));
			getUserFileSystemMethod = (userClass!=null?userClass:(userClass = classForName("solrimex.projectbase.common.User")))
				.getMethod("getUserFileSystem");
			listClientPluginsMethod = (userClass!=null?userClass:(userClass = classForName("solrimex.projectbase.common.User")))
				.getMethod("listClientPlugins");
			logoutMethod = (userClass!=null?userClass:(userClass = classForName("solrimex.projectbase.common.User")))
				.getMethod("logout");
			pingMethod = (userClass!=null?userClass:(userClass = classForName("solrimex.projectbase.common.User")))
				.getMethod("ping");
			setFsChangeListenerMethod = (userClass!=null?userClass:(userClass = classForName("solrimex.projectbase.common.User")))
				.getMethod("setFsChangeListener",  (fsChangeListenerClass!=null?fsChangeListenerClass:(fsChangeListenerClass = classForName("solrimex.projectbase.common.FsChangeListener"))));
		} catch(java.lang.NoSuchMethodException e) {
			// A missing method becomes an Error, so the stub class cannot be initialized at all
			// and every later use fails.
			throw new java.lang.NoSuchMethodError("stub class initialization failed");
		}
	}
	static Class classForName(String className) {
		try {return Class.forName(className);}
		catch(java.lang.ClassNotFoundException forName) {
			// The checked exception is wrapped as an Error because a static initializer cannot
			// throw checked exceptions.
			throw new java.lang.NoClassDefFoundError(forName.getMessage());
		}
	}
//--------------------------------------------------------------------
/**
 * Creates new object of a "UserImpl" stub class.
 */
	public UserImpl_Stub(RemoteRef ref) {super(ref);}
//--------------------------------------------------------------------
/**
 * Downloads client plugin given by its package path.
 * @param clientPackagePath package path of client plugin to be downloaded
 * @return binary data of a client plugin requested
 * @throws IOException if an I/O error occurs
 * @throws RemoteException if a remote error occurs
 * @see User#downloadClientPlugin(String)
 */
	public byte[] downloadClientPlugin(String clientPackagePath) throws IOException, RemoteException {
		try {
			// The long argument is the method hash RMI uses to identify the method on the server.
			// It must match the server's hash for this exact signature.
			Object $result = ref.invoke(this, downloadClientPluginMethod, new java.lang.Object[]{clientPackagePath}, -7751605553294529980l);
			return ((byte[])$result);
		} catch(RuntimeException e) {throw e;}
		catch(IOException e) {throw e;}
		catch(java.lang.Exception e) {throw new UnexpectedException("undeclared checked exception", e);}
	}
//--------------------------------------------------------------------
/**
 * Returns activity timeout of an object.
 * @return activity timeout of an object
 * @throws RemoteException if a remote error occurs
 * @see User#getActivityTimeout()
 */
public long getActivityTimeout() throws RemoteException {
		try {
			// A null argument array marks a call with no parameters.
			Object $result = ref.invoke(this, getActivityTimeoutMethod, (java.lang.Object[])null, -5166090206886865543l);
			// Primitive results come back boxed, so the long is unboxed from a Long.
			return ((Long)$result).longValue();
		} catch(RuntimeException e) {throw e;}
		catch(RemoteException e) {throw e;}
		catch(java.lang.Exception e) {throw new UnexpectedException("undeclared checked exception", e);}
	}
//--------------------------------------------------------------------
/**
 * Creates an instance of a remote server-side plugin. If called again (on the same plugin)
 * returns the same object if a plugin existed before.
 * If no such plugin exists - throws RemoteException.
 * @param clientPackagePath package path of a plugin to get an agent of
 * @param clientCallback a remote call-back object for the client to receive events
 * 	from the plugin created
 * @return remote agent of a server-side plugin received
 * @throws RemoteException if an error occurs or plugin does not exist
 * @see User#getRemotePluginAgent(String, RemoteAgent)
 */
	public RemoteAgent getRemotePluginAgent(String clientPackagePath, RemoteAgent clientCallback) throws RemoteException {
	try {
		// clientCallback is sent along so the server-side plugin can call the client back. On
		// repeat calls for the same path, the server ignores it.
		Object $result = ref.invoke(this, getRemotePluginAgentMethod, new java.lang.Object[]{clientPackagePath, clientCallback}, -6983281558932884174l);
		return ((RemoteAgent)$result);
	} catch(RuntimeException e) {throw e;}
	catch(RemoteException e) {throw e;}
	catch(java.lang.Exception e) {throw new UnexpectedException("undeclared checked exception", e);}
}
//--------------------------------------------------------------------
/**
 * Returns file system (including file resources) of a current server. The result is
 * restricted for a user.
 * @return file system of the server. The result always is the same object.
 * @throws RemoteException if a remote error occurs
 * @see User#getUserFileSystem()
 */
	public RemoteFileSystem getUserFileSystem() throws RemoteException {
		try {
			Object $result = ref.invoke(this, getUserFileSystemMethod, (java.lang.Object[])null, -2297195008624784782l);
			return ((RemoteFileSystem)$result);
		} catch(RuntimeException e) {throw e;}
		catch(RemoteException e) {throw e;}
		catch(java.lang.Exception e) {throw new UnexpectedException("undeclared checked exception", e);}
	}
//--------------------------------------------------------------------
/**
 * Returns list of client plugins that are available for downloading for
 * the user, depending on the user type.
 * @return list of downloadable plugins
 * @throws RemoteException if a remote error occurs
 * @see User#listClientPlugins()
 */
	public PluginDescriptor[] listClientPlugins() throws RemoteException {
	try {
		Object $result = ref.invoke(this, listClientPluginsMethod, (java.lang.Object[])null, 3740729041118123426l);
		return ((PluginDescriptor[])$result);
	} catch(RuntimeException e) {throw e;}
	catch(RemoteException e) {throw e;}
	catch(java.lang.Exception e) {throw new UnexpectedException("undeclared checked exception", e);}
}
//--------------------------------------------------------------------
/**
 * Logs the user out. After this call this object is no more valid for
 * the client.
 * @throws RemoteException if a remote error occurs
 * @see User#logout()
 */
	public void logout() throws RemoteException {
		try {
			// This is a void call, so the value returned by invoke is ignored.
			ref.invoke(this, logoutMethod, (java.lang.Object[])null, -2314256391406573046l);
		} catch(RuntimeException e) {throw e;}
		catch(RemoteException e) {throw e;}
		catch(java.lang.Exception e) {throw new UnexpectedException("undeclared checked exception", e);}
	}
//--------------------------------------------------------------------
/**
 * "Ping"-method for user object. Called it to say that user is alive.
 * @throws RemoteException if a remote error occurs
 * @see User#ping()
 */
	public void ping() throws RemoteException {
		try {
			// On the server this only refreshes the session timestamp. Calling it periodically
			// keeps the session from looking idle.
			ref.invoke(this, pingMethod, (java.lang.Object[])null, 5866401369815527589l);
		} catch(RuntimeException e) {throw e;}
		catch(RemoteException e) {throw e;}
		catch(java.lang.Exception e) {throw new UnexpectedException("undeclared checked exception", e);}
	}
//--------------------------------------------------------------------
/**
 * Set a listener for the filesystem changes. Set it to null for stop listening.
 * @param fsChangeListener object with methods that are to be called in case of
 * certain events in a server filesystem
 * @see User#setFsChangeListener(FsChangeListener)
 */
	public void setFsChangeListener(FsChangeListener fsChangeListener) throws RemoteException {
	try {
		// A null listener is sent unchanged, and the server then only removes the current
		// listener.
		ref.invoke(this, setFsChangeListenerMethod, new java.lang.Object[]{fsChangeListener}, 5957926308096303306l);
	} catch(RuntimeException e) {throw e;}
	catch(RemoteException e) {throw e;}
	catch(java.lang.Exception e) {throw new UnexpectedException("undeclared checked exception", e);}
}
}
