/*
 * Client-side InputStream that turns each read, skip, available and close into a call on a
 * ReaderFactory, passing the streamID it was built with. ItemNotFoundException from the factory is
 * mapped to one shared IOException, so callers see only IOException.
 */
package solrimex.projectbase.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import solrimex.projectbase.common.ReaderFactory;

/**
 * A client-side surrogate that implements InputStream but whose read methods
 * result on remote calls.
 *
 */
public class RemoteFileInputStream extends InputStream implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int streamID;
	private final ReaderFactory rf;
	/**
	 * Local flag only. It makes a second close return without a remote call.
	 */
	private boolean closed = false;

	private static final IOException streamNotFound = new IOException("Stream not found");


	public RemoteFileInputStream(int streamID, ReaderFactory rf){
		this.streamID = streamID;
		this.rf = rf;
	}


	@Override
	public int read() throws IOException {
		int result=0;
		try{
			// The remote result is used as is, so -1 at end of file reaches the caller as the
			// standard InputStream end marker.
			result=rf.read(streamID).readResult;
		} catch(ItemNotFoundException snfe){
			throw streamNotFound;
		}
		return result;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
        ReadResult rr=null;
		if (b == null) {
            throw new NullPointerException();
        } else if ((off < 0) || (off > b.length) || (len < 0) ||
                   ((off + len) > b.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            // A zero-length request returns without any remote call.
            return 0;
        }
		try{
			rr=rf.read(streamID, len);
		} catch(ItemNotFoundException snfe){
			throw streamNotFound;
		}
        // Only readResult bytes are copied. At end of file readResult is -1, the loop does not
        // run, and -1 is returned. For example, off 4, len 10 and a result of 6 fill b[4] to b[9].
        for(int i=0;i<rr.readResult;++i){
        	b[off+i]=rr.buffer[i];
        }
		return rr.readResult;
	}

	@Override
	public int read(byte[] b) throws IOException {
		// A null array throws NullPointerException here on b.length, before the bounds checks run.
		return read(b, 0, b.length);
	}

	@Override
	public long skip(long off) throws IOException {
		long result=0;
		try{
			result=rf.skip(streamID,off);
		} catch(ItemNotFoundException snfe){
			throw streamNotFound;
		}
		return result;
	}

	@Override
	public int available() throws IOException {
		int result=0;
		try{
			result=rf.available(streamID);
		} catch(ItemNotFoundException snfe){
			throw streamNotFound;
		}
		return result;
	}

	@Override
	public void close() throws IOException {
		if(closed) return;
		try{
			rf.close(streamID);
			// The flag is set only after the remote close succeeds, so a failed close can be tried
			// again.
			closed = true;
		} catch(ItemNotFoundException snfe){
			throw streamNotFound;
		}
	}

}
