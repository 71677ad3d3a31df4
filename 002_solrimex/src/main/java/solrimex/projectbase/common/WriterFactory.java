/*
 * Remote write operations on output streams addressed by integer handle, mirroring OutputStream's
 * single-byte and array writes, flush and close.
 */
package solrimex.projectbase.common;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import solrimex.projectbase.io.ItemNotFoundException;

public interface WriterFactory extends Remote {
	public void write(int id,int b) throws RemoteException,IOException,ItemNotFoundException;
	public void write(int id,byte b[]) throws RemoteException,IOException,ItemNotFoundException;
	public void flush(int id) throws RemoteException,IOException,ItemNotFoundException;
	public void close(int id) throws RemoteException,IOException,ItemNotFoundException;
}
