/*
 * Serializable record of one file-system change: a type code, optional source and target strings
 * and a FileDescriptor with details, the last three starting null until set.
 */
package solrimex.projectbase.io;

import java.io.Serializable;

public class FsChangeDescriptor implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private int changeType;
	private String source = null;
	private String target = null;
	private FileDescriptor changeInfo = null;
	
	/**
	 * The type codes are distinct single bits from 0x1 to 0x80, so they could be OR-ed together;
	 * the class stores whatever int it gets and never tests bits.
	 */
	public static final int PATH_REFRESH = 0x1;
	public static final int FILE_COPY = 0x2;
	public static final int FILE_MOVE = 0x4;
	public static final int FILE_DELETE = 0x8;
	public static final int FILE_RENAME = 0x10;
	public static final int FILE_CREATE = 0x20;
	public static final int FILE_REFRESH = 0x40;
	public static final int FILE_MKDIRS = 0x80;
	
	public FsChangeDescriptor(int changeType){
		this.changeType = changeType;
	}
	
	public int getChangeType(){
		return changeType;
	}
	
	public String getTarget() {
		return target;
	}

	public String getSource() {
		return source;
	}

	public FileDescriptor getChangeInfo() {
		return changeInfo;
	}

	public void setChangeInfo(FileDescriptor changeInfo) {
		this.changeInfo = changeInfo;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTarget(String target) {
		this.target = target;
	}

}
