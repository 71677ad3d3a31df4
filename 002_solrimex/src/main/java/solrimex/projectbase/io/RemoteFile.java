package solrimex.projectbase.io;

import java.io.Serializable;
import java.rmi.RemoteException;

import solrimex.projectbase.common.FileFactory;

public class RemoteFile implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final int fileID;
	private final FileFactory rff;

	RemoteFile(int fileID, FileFactory rff) throws NullPointerException
	{
		if(rff==null) throw new NullPointerException("RemoteFileFactory is null");
		this.fileID = fileID;
		this.rff = rff;
	}
	
	public boolean disposeFileHandle(){
		try {
			return rff.disposeFileHandle(fileID);
		} catch (RemoteException e) {
			return false;
		} catch (ItemNotFoundException e) {
			return false;
		}
	}
	
	public Character getSeparatorChar()
	{
		try {
			return rff.getSeparatorChar();
		} catch (RemoteException e) {
			return null;
		}
	}
	
	//Remote method
	public String getSeparator(){
		try {
			return rff.getSeparator();
		} catch (RemoteException e) {
			return null;
		}
	}
	
	public Character getPathSeparatorChar(){
		try {
			return rff.getPathSeparatorChar();
		} catch (RemoteException e) {
			return null;
		}
		
	}
	
	//Remote method
	public String getPathSeparator() throws SecurityException
	{
		try {
			return rff.getPathSeparator();
		} catch (RemoteException e) {
			return null;
		}
	}
	
	//Remote method
	public String getName() throws SecurityException{

		try {
			return rff.getName(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public String getParent() throws SecurityException{

		try {
			return rff.getParent(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}

	//Remote method
	public String getPath() throws SecurityException{

		try {
			return rff.getPath(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public Boolean canRead() throws SecurityException{

		try {
			return rff.canRead(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public Boolean canWrite() throws SecurityException{

		try {
			return rff.canWrite(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public Boolean exists() throws SecurityException{

		try {
			return rff.exists(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public Boolean isDirectory() throws SecurityException{

		try {
			return rff.isDirectory(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public Boolean isFile() throws SecurityException{

		try {
			return rff.isFile(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public Boolean isHidden() throws SecurityException{

		try {
			return rff.isHidden(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public Long lastModified() throws SecurityException{
		
		try {
			return rff.lastModified(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public Long length() throws SecurityException{
		
		try {
			return rff.length(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method	
	public Boolean createNewFile() throws SecurityException{

		
		try {
			return rff.createNewFile(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (Exception infe) {
			return null;
		}
	}
	
	//Remote method
	public Boolean delete() throws SecurityException{

		try {
			return rff.delete(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
    }
    
	//Remote method
	public FileDescriptor[] list() throws SecurityException{

		try {
			return rff.list(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public Boolean mkdir() throws SecurityException{

		try {
			return rff.mkdir(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public Boolean mkdirs() throws SecurityException{

		try {
			return rff.mkdirs(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public Boolean renameTo(String dest) throws SecurityException{

		try {
			return rff.renameTo(fileID, dest);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public Boolean setLastModified(long time) throws SecurityException{

		try {
			return rff.setLastModified(fileID, time);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	//Remote method
	public Boolean setReadOnly() throws SecurityException{

		try {
			return rff.setReadOnly(fileID);
		} catch (RemoteException e) {
			return null;
		} catch (ItemNotFoundException infe) {
			return null;
		}
	}
	
	public FileDescriptor getDescriptor(){
		
		try {
			return rff.getDescriptor(fileID);
		} catch (Exception e) {
			return null;
		}
	}

/* Methods from File that are not invoked remotely
	
	File(File)   : Creates a new File instance from a parent abstract pathname and a child pathname string.
	File(String) : Creates a new File instance by converting the given pathname string into an abstract pathname.
	File(String, File) : Creates a new File instance from a parent abstract pathname and a child pathname string.
	File(String, String) : Creates a new File instance from a parent abstract pathname and a child pathname string.
	File(URI) : Creates a new File instance by converting the given file: URI into an abstract pathname.
	getAbsoluteFile() : Returns the absolute form of this abstract pathname.
	getAbsolutePath() : Returns the absolute pathname string of this abstract pathname.
	getCanonicalFile() : Returns the canonical form of this abstract pathname.
	getCanonicalPath() : Returns the canonical pathname string of this abstract pathname.
	getFreeSpace() : Returns the number of unallocated bytes in the partition named by this abstract path name.
	getParentFile() : Returns the abstract pathname of this abstract pathname's parent, or null if this pathname does not name a parent directory.
	getTotalSpace() : Returns the number of bytes in the partition named by this abstract pathname.
	getUsableSpace() : Returns the number of bytes available to this virtual machine on the partition named by this abstract pathname.
	hashCode() : Computes a hash code for this abstract pathname.
	isAbsolute() : Tests whether this abstract pathname is absolute.
	listFiles() : Returns an array of abstract pathnames denoting the files in the directory denoted by this abstract pathname.
	listFiles(FileFilter) : Returns an array of abstract pathnames denoting the files and directories in the directory denoted by this abstract pathname that satisfy the specified filter.
	listFiles(FilenameFilter) : Returns an array of abstract pathnames denoting the files and directories in the directory denoted by this abstract pathname that satisfy the specified filter.
	listRoots() : List the available filesystem roots.
	toString(): Returns the pathname string of this abstract pathname.
	toURI() : Constructs a file: URI that represents this abstract pathname.
	toURL() : Converts this abstract pathname into a file: URL.
*/

}
