package solrimex.projectbase.io;

import java.io.Serializable;

/**
 * Describes one file of the remote file system as it crosses RMI: its name, the path of its
 * parent, whether it is a file and hidden, its last modification time and its length.
 */
public class FileDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	String name;
	String path;
	boolean isFile;
	boolean isHidden;
	long lastModified;
	long length;

	public FileDescriptor() {
	}

	public FileDescriptor(String name, String path, long lastModified, boolean isFile, boolean isHidden, long length) {
		this.name = name;
		this.path = path;
		this.lastModified = lastModified;
		this.isFile = isFile;
		this.isHidden = isHidden;
		this.length = length;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public boolean isFile() {
		return isFile;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public long getLastModified() {
		return lastModified;
	}

	public long getLength() {
		return length;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setIsFile(boolean isFile) {
		this.isFile = isFile;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setLength(long length) {
		this.length = length;
	}
}
