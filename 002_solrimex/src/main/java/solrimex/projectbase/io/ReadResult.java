/*
 * Serializable pair of an int read result and its byte buffer; the array stays mutable despite the
 * final field.
 */
package solrimex.projectbase.io;

import java.io.Serializable;

public class ReadResult implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public final int readResult;
	public final byte[] buffer;
	public ReadResult(int readResult,byte[] b){
		this.readResult = readResult;
		buffer = b;
	}

}
