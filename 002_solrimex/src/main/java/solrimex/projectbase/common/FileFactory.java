/*
 * Remote interface for working on server-side files through integer handles instead of paths. Each
 * method except the four separator getters takes an id issued when a file was opened and mirrors
 * one java.io.File operation on it. Every handle method declares ItemNotFoundException for ids the
 * server does not know, and most also declare SecurityException for access the server refuses.
 * disposeFileHandle ends the use of an id, so calls made with it afterwards find no file.
 */
package solrimex.projectbase.common;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import solrimex.projectbase.io.FileDescriptor;
import solrimex.projectbase.io.ItemNotFoundException;

public interface FileFactory extends Remote
{
	/**
	 * In the implementation this returns true only when the id was still registered.
	 */
	public boolean disposeFileHandle(int id) throws RemoteException,ItemNotFoundException;
	public char getSeparatorChar() throws RemoteException;
	public String getSeparator()throws RemoteException;
	public char getPathSeparatorChar() throws RemoteException;
	public String getPathSeparator()throws RemoteException;
	public String getName(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	public String getParent(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	public String getPath(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	public boolean canRead(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	public boolean canWrite(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	public boolean exists(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	public boolean isDirectory(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	public boolean isFile(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	public boolean isHidden(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	public long lastModified(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	public long length(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	public boolean createNewFile(int id) throws RemoteException,SecurityException,ItemNotFoundException, IOException;
	public boolean delete(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	/**
	 * Children come back as attribute descriptors, not as new handles, so a client must open a
	 * child by path before operating on it.
	 */
	public FileDescriptor[] list(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	public boolean mkdir(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	public boolean mkdirs(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	/**
	 * newName is resolved against the file's parent directory, not used as a full path.
	 */
	public boolean renameTo(int id, String newName) throws RemoteException,SecurityException,ItemNotFoundException;
	public boolean setLastModified(int id, long time) throws RemoteException,SecurityException,ItemNotFoundException;
	public boolean setReadOnly(int id) throws RemoteException,SecurityException,ItemNotFoundException;
	/**
	 * Returns a snapshot of name, parent path, type, hidden flag, modification time and length,
	 * read at call time.
	 */
	public FileDescriptor getDescriptor(int id)throws RemoteException,SecurityException,ItemNotFoundException;
}
