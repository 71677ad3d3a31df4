/*
 * Server side of remote file writing. newFileOutputStream resolves a user path through a
 * FileSecurityManager, checks write access, opens the file and registers the stream under a new
 * integer id. The caller receives a RemoteFileOutputStream that carries that id and this factory.
 * Later write, flush and close calls find the stream by that id in a synchronized map. Creating a
 * new file, and closing any stream, each produce a change descriptor that goes to every registered
 * LocalFsChangeListener. releaseAllResources closes everything that is still open.
 */
package solrimex.projectbase.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import solrimex.projectbase.common.WriterFactory;

public class WriterFactoryImpl implements WriterFactory{
	
	private Collection<LocalFsChangeListener> fsListeners = null;
	/**
	 * Holds the id of every open stream until close or releaseAllResources removes it.
	 */
	private Map<Integer, FileAndStream> fileAndStreamMap =
			Collections.synchronizedMap(new HashMap<Integer, FileAndStream>());	
	
	private static final FileNotFoundException fileNotFound =
			new FileNotFoundException();
	
	private static final SecurityException illegalAccess =
			new SecurityException();
	
	private static final ItemNotFoundException streamNotFound
		= new ItemNotFoundException();
	
	private Object idPointerMutex = new Object();
	/**
	 * Next id to give out. Ids start at 0 and are only read or advanced while holding
	 * idPointerMutex.
	 */
	private int idPointer = 0;
	
	private FileSecurityManager defaultSecManager = null;
	

	
	
	public WriterFactoryImpl(FileSecurityManager defaultSecurityManager,
			Collection<LocalFsChangeListener> listeners) throws NullPointerException{
		
		// Both arguments are required. The listener collection is kept by reference, so later
		// changes to it by its owner change who gets notified.
		if((defaultSecurityManager == null) || (listeners == null)) throw new NullPointerException();
		
		this.defaultSecManager = defaultSecurityManager;
		this.fsListeners = listeners;
	}
	
	
	
	public RemoteFileOutputStream newFileOutputStream(String filePath)
			throws RemoteException, FileNotFoundException, SecurityException {
		
		// Uses the security manager given to the constructor.
		return newFileOutputStream(filePath, this.defaultSecManager);
		
	}

	
	public RemoteFileOutputStream newFileOutputStream(String filePath, FileSecurityManager secManager)
			throws RemoteException, FileNotFoundException, SecurityException {
		
		
		File file;
		try {
			
			// Resolves the path against the user root of the given manager. A failure to
			// canonicalize is reported as a missing file.
			file = secManager.getUserRootPathManager().getFile(filePath);
			
		} catch (IOException e1) {			
			throw new FileNotFoundException();
		}
		
		// Must be read before the stream is opened, because opening it creates the file.
		boolean fileExists = file.exists();		
		
		// Any result other than these two cases lets the open go ahead.
		switch(secManager.checkWriteAccess(file)){
		case FileSecurityManager.ACC_NOT_FOUND:
			throw fileNotFound;
		case FileSecurityManager.ACC_ILLEGAL:
			throw illegalAccess;
		}
		
		RemoteFileOutputStream rfos = null;		
		
		try {
			   
			// Opening with FileOutputStream(File) truncates an existing file. If it throws, no id
			// is reserved and no event is sent.
			FileOutputStream fos = new FileOutputStream(file);
			if(!fileExists){
				// change type for a newly created file
				FsChangeDescriptor fd = new FsChangeDescriptor(FsChangeDescriptor.FILE_CREATE);			
				fd.setChangeInfo(FileFactoryImpl.getFileDescriptor(file));			
				fireFsListeners(fd);
			}
	
			//it is necessary to reserve the idPointer counter				
			synchronized(idPointerMutex){
				// Storing the entry, building the handle and advancing the counter under one lock
				// keeps two callers from getting the same id.
				fileAndStreamMap.put(new Integer(idPointer), new FileAndStream(file, fos));
				rfos = new RemoteFileOutputStream(idPointer, this);
				idPointer++;
			}
		} catch (FileNotFoundException e) {			
			throw e;
		}
		
		return rfos;
	}

	

	@Override
	public void write(int fileID, int b) throws RemoteException, IOException,
			ItemNotFoundException {
		
		FileOutputStream os = getStream(fileID);

		
		// Locking on the stream keeps writes, flushes and close on the same id from interleaving.
		synchronized (os) {
			os.write(b);
		}
	}

	@Override
	public void write(int fileID, byte[] b) throws RemoteException,
			IOException, ItemNotFoundException {		
		
		FileOutputStream os = getStream(fileID);
		
		
		synchronized (os) {		
			os.write(b);
		}
	}

	@Override
	public void flush(int fileID) throws RemoteException, IOException,
			ItemNotFoundException {	
		
		FileOutputStream os = getStream(fileID);
		
		
		synchronized (os) {		
			os.flush();
		}
	}

	@Override
	public void close(int fileID) throws RemoteException, IOException,
			ItemNotFoundException  {
		
		FileAndStream fAndS = fileAndStreamMap.get(fileID);
		if(fAndS == null){ throw streamNotFound ;}
		
		// If closing throws, the remove below never runs and the id stays registered.
		close(fAndS);
		fileAndStreamMap.remove(fileID);
	}
	
	
	
	public void releaseAllResources(){
		
		// The map's values view must be iterated while holding the map's own lock, or concurrent
		// puts could break the loop.
		synchronized (fileAndStreamMap) {
			Collection<FileAndStream> streams = fileAndStreamMap.values();
			for (FileAndStream fAndS : streams) {
				try {
					// Failures are ignored, so that every remaining stream still gets closed
					// before the map is cleared.
					close(fAndS);
				} catch (IOException e) {	}
			}
			fileAndStreamMap.clear();
		}
	}
	
	
	
	private void close(FileAndStream fAndS) throws  IOException {

		synchronized (fAndS.fStream) {

			fAndS.fStream.close();
			// change type for a closed file
			FsChangeDescriptor fd = new FsChangeDescriptor(
					64);
			// The listeners are told which file was closed. That needs the File stored next to the
			// stream.
			fd.setChangeInfo(FileFactoryImpl.getFileDescriptor(fAndS.file));
			fireFsListeners(fd);
		}	
	}
	
	
	private FileOutputStream getStream(int fileID) throws ItemNotFoundException{
		
		FileAndStream fAndS= fileAndStreamMap.get(fileID);
		if(fAndS == null) throw streamNotFound;
		return fAndS.fStream;
	}
	
	
	private void fireFsListeners(FsChangeDescriptor desc){
		
		// Listeners run one after another on the calling thread. An exception from one of them
		// stops the rest and reaches the caller.
		for (LocalFsChangeListener fsL : fsListeners)
			fsL.fsChangeNotify(desc);
				
	}

	

	private static class FileAndStream{
		
		public final File file;
		public final FileOutputStream fStream;		
		
		public FileAndStream(File file, FileOutputStream fStream){
			
			this.file = file;
			this.fStream = fStream;			
		}		
	}
}
