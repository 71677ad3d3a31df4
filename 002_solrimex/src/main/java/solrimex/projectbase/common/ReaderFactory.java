/*
 * Remote read operations on input streams addressed by integer handle, mirroring InputStream's
 * read, skip, available and close. Reads return a ReadResult, and the second overload limits the
 * amount by maxsize.
 */
package solrimex.projectbase.common;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import solrimex.projectbase.io.ItemNotFoundException;
import solrimex.projectbase.io.ReadResult;

public interface ReaderFactory extends Remote 
{
	public ReadResult read(int id) throws RemoteException,IOException,ItemNotFoundException;
	public ReadResult read(int id,int maxsize) throws RemoteException,IOException,ItemNotFoundException;
	public long skip(int id,long length) throws RemoteException,IOException,ItemNotFoundException;
	public int available(int id) throws RemoteException,IOException,ItemNotFoundException;
	public void close(int id) throws RemoteException,IOException,ItemNotFoundException;
}
