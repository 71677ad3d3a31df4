/*
 * Remote callback through which a client receives descriptors of file system changes such as
 * creation, deletion and rename.
 */
package solrimex.projectbase.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

import solrimex.projectbase.io.FsChangeDescriptor;

public interface FsChangeListener extends Remote 
{
	public void fsChangeNotify(FsChangeDescriptor desc) throws RemoteException;
}
