/*
 * Server-side registry of file handles. newRemoteFile resolves a user path through a
 * FileSecurityManager and checks it against the user's roots. It then stores the File and its
 * manager under a fresh random int id and returns a RemoteFile that carries the id back to this
 * factory. Each later call looks up both maps by that id, checks read or write access with the
 * stored manager, and then delegates to java.io.File. Successful changes (create, delete, mkdir,
 * mkdirs, rename, timestamp, read-only) build an FsChangeDescriptor and pass it to the listener
 * collection given to the constructor. Paths sent back to clients are converted to the user's form
 * by the manager's root path manager.
 */
package solrimex.projectbase.io;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import solrimex.projectbase.common.FileFactory;

public class FileFactoryImpl implements FileFactory
{
	/**
	 * Supplied by the constructor and iterated in place, so this collection is shared with whoever
	 * created the factory.
	 */
	private Collection<LocalFsChangeListener> fsListeners=null;

	/**
	 * Maps handle id to local File. The synchronized wrapper protects single get, put and remove
	 * calls, and id allocation also holds idPointerMutex.
	 */
	private Map<Integer,File> fileMap=Collections.synchronizedMap(new HashMap<Integer,File>());
	/**
	 * Holds the security manager registered with each id; newRemoteFile adds it and
	 * disposeFileHandle removes it together with the fileMap entry.
	 */
	private Map<Integer,FileSecurityManager> securityMap=Collections.synchronizedMap(new HashMap<Integer,FileSecurityManager>());
	/**
	 * One shared instance, rethrown as the same object each time access is refused.
	 */
	private static final SecurityException illegalAccess=new SecurityException();
	/**
	 * One shared instance, thrown by getFile for any id absent from fileMap.
	 */
	private static final ItemNotFoundException fileNotFound=new ItemNotFoundException();
	/**
	 * Makes the collision check and the insert in newRemoteFile a single step, so two threads
	 * cannot claim the same id.
	 */
	private Object idPointerMutex=new Object();
	/**
	 * Handle ids are drawn from the whole int range, negative values included.
	 */
	private final SecureRandom idGenerator=new SecureRandom();
	/**
	 * Manager used by the one-argument newRemoteFile.
	 */
	private FileSecurityManager defaultSecManager = null;

	/**
	 * Both arguments are required; if either is null, NullPointerException is thrown before any
	 * field is set.
	 */
	public FileFactoryImpl(FileSecurityManager defaultSecManager, Collection<LocalFsChangeListener> listeners) throws NullPointerException
	{
		super();
		if(defaultSecManager != null && listeners != null)
		{
			this.defaultSecManager = defaultSecManager;
			fsListeners = listeners;
		}
		else
		{
			throw(new NullPointerException());
		}
	}

	public RemoteFile newRemoteFile(String path) throws SecurityException, RemoteException, IOException
	{
		return newRemoteFile(path, defaultSecManager);
	}

	/**
	 * The manager is stored with the handle, so every later operation on this id is judged by this
	 * manager rather than by the default one.
	 */
	public RemoteFile newRemoteFile(String path, FileSecurityManager secManager) throws SecurityException, IOException
	{
        File localFile=secManager.getUserRootPathManager().getFile(path);
        // Only root membership is checked here; read and write rights are checked by each
        // operation later.
        if(secManager.checkRootPath(localFile)==FileSecurityManager.ACC_ILLEGAL)
            //not included
            throw(illegalAccess);

        RemoteFile rFile=null;
        synchronized(idPointerMutex)
        {
          int id;
          // Draws again on collision: if nextInt returns an id already in fileMap, the loop
          // repeats until it finds an unused one.
          do
          {
            id=idGenerator.nextInt();
          }
          while(fileMap.containsKey(id));
          fileMap.put(id, localFile);
		  securityMap.put(id, secManager);
          rFile=new RemoteFile(id,this);
        }
		return rFile;
	}
	
	
	/**
	 * Returns false rather than throwing when the id is unknown, so disposing twice is harmless.
	 */
	public boolean disposeFileHandle(int fileID) throws RemoteException
	{
		//it would be handy to dispose remote stream objects
		//bound to the selected file at the same time
		boolean result=fileMap.remove(Integer.valueOf(fileID))!=null;
		securityMap.remove(Integer.valueOf(fileID));
		return(result);
	}

	/**
	 * The separator getters report the server JVM's File constants, so clients build paths in the
	 * server platform's format.
	 */
	public char getSeparatorChar() throws RemoteException
	{
		return(File.separatorChar);
	}
	
	public String getSeparator()throws RemoteException
	{
		return(File.separator);
	}
	
	public char getPathSeparatorChar()throws RemoteException
	{
		return(File.pathSeparatorChar);
	}

    public String getPathSeparator()throws RemoteException
	{
		return(File.pathSeparator);
	}

	/**
	 * Needs only a registered handle; no read or write check is made.
	 */
	public String getName(int fileID) throws RemoteException, SecurityException, ItemNotFoundException
	{
		File file=getFile(fileID);
		return(file.getName());
	}
	
	/**
	 * A parent outside the user's roots is refused, so climbing upward from a root ends in
	 * SecurityException. An accepted parent is returned in the user's path form.
	 */
	public String getParent(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		File parentFile=file.getParentFile();
		if(secManager.checkRootPath(parentFile)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in user's roots
			throw(illegalAccess);

		return(secManager.getUserRootPathManager().getUserAbsolutePath(parentFile.getAbsolutePath()));
	}
	
	public String getPath(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		String result=secManager.getUserRootPathManager().getUserAbsolutePath(file.getAbsolutePath());
		//null for paths outside the user's roots
		return(result);
	}
	
	/**
	 * canRead and canWrite return false when access is denied, whereas the other query methods
	 * throw SecurityException, so that a denied file's existence is not revealed.
	 */
	public boolean canRead(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkReadAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in readroot
		    return(false);
		else
		   return(file.canRead());
	}
	
	public boolean canWrite(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkWriteAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in writeroot
		   return(false);
		else
		    return(file.canWrite());
	}
	
	public boolean exists(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkReadAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		   //not included in readroot - do not show existence
		   throw(illegalAccess);
		else
		   return(file.exists());
	}
	
	public boolean isDirectory(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkReadAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in readroot - do not show existence
		    throw(illegalAccess);
		else
		    return(file.isDirectory());
	}
    public boolean isFile(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkReadAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in readroot - do not show existence
		    throw(illegalAccess);
		else	    
		    return(file.isFile());
	}
	
	public boolean isHidden(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkReadAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in readroot - do not show existence
		   throw(illegalAccess);
		else
		   return(file.isHidden());
	}
	
	public long lastModified(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkReadAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in readroot - do not show existence
		    throw(illegalAccess);
		else
		    return(file.lastModified());
	}

	public long length(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkReadAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in readroot - do not show existence
		    throw(illegalAccess);
		else
		    return(file.length());
	}
	
	/**
	 * The creation event is fired only when createNewFile returns true, meaning the file did not
	 * exist before. Its descriptor carries the local parent path, not the user's form.
	 */
	public boolean createNewFile(int fileID) throws RemoteException,SecurityException,ItemNotFoundException,IOException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkWriteAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in write root
		    throw(illegalAccess);
		else
		{
            boolean result=false;
            try
            {
                result=file.createNewFile();
                if(result)
                {
                    //creation event
                    FsChangeDescriptor fd=new FsChangeDescriptor(FsChangeDescriptor.FILE_CREATE);
                    fd.setChangeInfo(getFileDescriptor(file));
                    this.fireFsListeners(fd);
                }
            }
            catch(IOException ie)
            {throw(ie);}
            return(result);
		}
	}

	/**
	 * The deletion event carries only the absolute local source path, because the file can no
	 * longer be described.
	 */
	public boolean delete(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkWriteAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in write root
		    throw(illegalAccess);
		else
		{
            boolean result=false;
            result=file.delete();
            if(result)
            {
                //deletion event
                FsChangeDescriptor fd=new FsChangeDescriptor(FsChangeDescriptor.FILE_DELETE);
                fd.setSource(file.getAbsolutePath());
		        this.fireFsListeners(fd);
            }
            return(result);
		}
	}

	public FileDescriptor[] list(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkReadAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in read root -- do not show existence
		    throw(illegalAccess);
		else
		{
            // listFiles also returns null on an I/O error, and that case likewise becomes an empty
            // result.
            File[] fileList=file.listFiles();
            // a regular file or a missing path has no children
            if(fileList==null) fileList=new File[0];
            FileDescriptor[] fileDsc=new FileDescriptor[fileList.length];
	        for(int i=0;i<fileList.length;i++)
	        {
	           fileDsc[i]=getFileDescriptor(fileList[i]);
	           // Each child's path starts as the local parent directory and is rewritten to the
	           // user's form before it is returned.
	           fileDsc[i].path = secManager.getUserRootPathManager().getUserAbsolutePath(fileDsc[i].path);
	        }
		    return(fileDsc);
		}
	}

	public boolean mkdir(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkWriteAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in write root
		    throw(illegalAccess);
		else
		{
            boolean result=false;
            result=file.mkdir();
            if(result)
            {
                //creation event
                FsChangeDescriptor fd=new FsChangeDescriptor(FsChangeDescriptor.FILE_CREATE);
                fd.setChangeInfo(getFileDescriptor(file));
		        this.fireFsListeners(fd);
            }
            return(result);
		}
	}

	/**
	 * Fires FILE_MKDIRS rather than FILE_CREATE because several directories may have been made;
	 * the descriptor describes only the deepest one.
	 */
	public boolean mkdirs(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkWriteAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in write root
		    throw(illegalAccess);
		else
		{
            boolean result=false;
            result=file.mkdirs();
            if(result)
            {
                //tree creation event
                FsChangeDescriptor fd=new FsChangeDescriptor(FsChangeDescriptor.FILE_MKDIRS);
                fd.setChangeInfo(getFileDescriptor(file));
		        this.fireFsListeners(fd);
            }
            return(result);
		}
	}

	public boolean renameTo(int fileID, String newName) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		// The destination is the parent joined with newName. Example: file /r/a/x.txt with newName
		// y.txt gives /r/a/y.txt, while ../b/y.txt gives /r/a/../b/y.txt. Both the old and the new
		// location must pass the write check.
		File destFile=new File(file.getParent()+"/"+newName);
		//just getting parent dir is not sufficient - rename can send it ANYWHERE !
		if(secManager.checkWriteAccess(file)==FileSecurityManager.ACC_ILLEGAL
			||secManager.checkWriteAccess(destFile)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in write root
		    throw(illegalAccess);
		else
		{
            boolean result=false;
            String srcPath=file.getAbsolutePath();
            result=file.renameTo(destFile);
            if(result)
            {
                //rename event
                FsChangeDescriptor fd=new FsChangeDescriptor(FsChangeDescriptor.FILE_RENAME);
                fd.setSource(srcPath);
                // The target is the bare newName as passed, not the full destination path.
                fd.setTarget(newName);
		        this.fireFsListeners(fd);
            }
            return(result);
		}
	}

	/**
	 * Both attribute setters fire FILE_REFRESH with a descriptor reread after the change.
	 */
	public boolean setLastModified(int fileID, long time) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);		
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkWriteAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in write root
		    throw(illegalAccess);
		else
		{
            boolean result=false;
            result=file.setLastModified(time);
            if(result)
            {
                //change event
                FsChangeDescriptor fd=new FsChangeDescriptor(FsChangeDescriptor.FILE_REFRESH);
                fd.setChangeInfo(getFileDescriptor(file));
		        this.fireFsListeners(fd);
            }
            return(result);
		}
	}

	public boolean setReadOnly(int fileID) throws RemoteException,SecurityException,ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		if(secManager.checkWriteAccess(file)==FileSecurityManager.ACC_ILLEGAL)
		    //not included in write root
		    throw(illegalAccess);
		else
		{
            boolean result=false;
            result=file.setReadOnly();
            if(result)
            {
                //change event
                FsChangeDescriptor fd=new FsChangeDescriptor(FsChangeDescriptor.FILE_REFRESH);
                fd.setChangeInfo(getFileDescriptor(file));
		        this.fireFsListeners(fd);
            }
            return(result);
		}
	}
	
	public FileDescriptor getDescriptor(int fileID) throws RemoteException, SecurityException, ItemNotFoundException
	{
		File file=getFile(fileID);
		FileSecurityManager secManager = securityMap.get(fileID);
		FileDescriptor result=getFileDescriptor(file);	
		// result.path holds the parent directory here. When the parent has no user form, for
		// example when the handle is itself a user root, the entry is shown as the top directory
		// "/" with an empty path.
		result.path = secManager.getUserRootPathManager().getUserAbsolutePath(result.path);
		if (result.path == null) {
			result.path = "";
			result.name = "/";	
		}
		return(result);
	}
	
	/**
	 * Drops all file handles held by this factory.
	 */
	public void releaseAllResources()
	{
		// Later calls with the old ids then fail in getFile with ItemNotFoundException.
		fileMap.clear();
	}
	
	/**
	 * Every handle-based method calls this first, so an unknown or disposed id fails before
	 * securityMap is read.
	 */
	private File getFile(int fileID) throws ItemNotFoundException
	{
		File file=fileMap.get(fileID);
		if(file==null) throw(fileNotFound);
		return(file);
	}
	
	/**
	 * Listeners run synchronously on the caller's thread in collection order; an exception from
	 * one stops the loop and reaches the caller.
	 */
	private void fireFsListeners(FsChangeDescriptor desc)
	{
		for(LocalFsChangeListener fsL : fsListeners)
		{
			  fsL.fsChangeNotify(desc);
		}
	}
	
	/**
	 * Static helper that reads attributes at call time and leaves path as the raw local parent
	 * path; callers that return the descriptor to users convert it themselves. For a missing file,
	 * isFile is false and length and lastModified are 0.
	 */
	public static FileDescriptor getFileDescriptor(File file)
	{
		FileDescriptor result=new FileDescriptor();
		result.name=file.getName();
		result.path=file.getParent();
		result.isFile=file.isFile();
		result.isHidden=file.isHidden();
		result.lastModified=file.lastModified();
		result.length=file.length();
		return(result);
	}


}
