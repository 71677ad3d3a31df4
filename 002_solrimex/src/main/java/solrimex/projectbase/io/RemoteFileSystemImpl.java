/*
 * Front for a remote file service that builds one file, writer and reader factory around a single
 * FileSecurityManager and routes each newRemoteFile, newFileOutputStream and newFileInputStream
 * call to the matching factory. One CopyOnWriteArraySet of change listeners is shared with the
 * file and writer factories, so listeners added or removed here are seen by them directly.
 * releaseAllResources fans out to all three factories.
 */
package solrimex.projectbase.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import solrimex.projectbase.common.RemoteFileSystem;

public class RemoteFileSystemImpl implements RemoteFileSystem {

	/**
	 * A copy-on-write set lets the factories iterate listeners while others are added or removed,
	 * without locking.
	 */
	private Set<LocalFsChangeListener> fsListeners;

	public final ReaderFactoryImpl readerFactory;
	public final WriterFactoryImpl writerFactory;
	public final FileFactoryImpl fileFactory;
	public final FileSecurityManager defaultSecurityManager;


	public RemoteFileSystemImpl(FileSecurityManager manager){
        // The set must exist before the factories are built, because two of them receive it in
        // their constructors.
        fsListeners = new CopyOnWriteArraySet<LocalFsChangeListener>();
        this.defaultSecurityManager=manager;
		fileFactory=new FileFactoryImpl(defaultSecurityManager,fsListeners);
		writerFactory=new WriterFactoryImpl(defaultSecurityManager,fsListeners);
		// A null manager makes this constructor throw NullPointerException, so it cannot be built
		// without one.
		readerFactory=new ReaderFactoryImpl(defaultSecurityManager);
	}

	/**
	 * @see RemoteFileSystem#newRemoteFile(java.lang.String)
	 */
	@Override
	public RemoteFile newRemoteFile(String filePath) throws RemoteException,
			SecurityException, IOException {
		return fileFactory.newRemoteFile(filePath);
	}

	/**
	 * @see RemoteFileSystem#newFileOutputStream(java.lang.String)
	 */
	@Override
	public RemoteFileOutputStream newFileOutputStream(String filePath)
			throws RemoteException, FileNotFoundException, SecurityException {
		return writerFactory.newFileOutputStream(filePath);
	}

	/**
	 * @see RemoteFileSystem#newFileInputStream(String)
	 */
	@Override
	public  RemoteFileInputStream newFileInputStream(String filePath)
			throws RemoteException, FileNotFoundException, SecurityException {
		return readerFactory.newFileInputStream(filePath);
	}

	/**
	 * @see RemoteFileSystem#addFilesystemChangeListener(LocalFsChangeListener)
	 */
	public boolean addFilesystemChangeListener(LocalFsChangeListener fsChL) {
		// Null listeners are refused. Adding a listener that is already present also returns
		// false, because the set keeps no duplicates.
		if (fsChL != null){
			return fsListeners.add(fsChL);
		}else{
			return false;
		}
	}

	/**
	 * @see RemoteFileSystem#removeFilesystemChangeListener(LocalFsChangeListener)
	 */
	public boolean removeFilesystemChangeListener(LocalFsChangeListener fsChL) {
		return fsListeners.remove(fsChL);
	}

	/**
	 * @see RemoteFileSystem#releaseAllResources()
	 */
	public void releaseAllResources(){
		// Streams from the reader factory are closed first, then the writer factory's, then the
		// file factory's resources.
		readerFactory.releaseAllResources();
		writerFactory.releaseAllResources();
		fileFactory.releaseAllResources();
	}

}
