/*
 * Remote entry point to a user's files: it creates RemoteFile handles by path and opens remote
 * output and input streams by name, declaring SecurityException and FileNotFoundException for
 * refused or missing paths.
 */
package solrimex.projectbase.common;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import solrimex.projectbase.io.RemoteFile;
import solrimex.projectbase.io.RemoteFileInputStream;
import solrimex.projectbase.io.RemoteFileOutputStream;

public interface RemoteFileSystem extends Remote 
{
		public RemoteFile newRemoteFile(String pathname) throws RemoteException, SecurityException,IOException;
		public RemoteFileOutputStream newFileOutputStream(String name) throws RemoteException,FileNotFoundException,SecurityException;
		public RemoteFileInputStream newFileInputStream(String name) throws RemoteException,FileNotFoundException,SecurityException;
}
