/*
 * Opens files for reading on behalf of remote callers and serves reads on them by numeric stream
 * ID. newFileInputStream resolves a path through a FileSecurityManager, checks read access, opens
 * a FileInputStream, stores it in streamMap under the next ID and returns a RemoteFileInputStream
 * holding that ID and this factory. The read, skip, available and close methods look the stream up
 * by ID and run while holding that stream's own monitor. Calls on one ID are therefore serialized,
 * while calls on different IDs can run in parallel. releaseAllResources closes and forgets every
 * stream still open.
 */
package solrimex.projectbase.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import solrimex.projectbase.common.ReaderFactory;

public class ReaderFactoryImpl implements ReaderFactory {

    /**
     * Open streams by ID. newFileInputStream adds entries, close removes one, and
     * releaseAllResources clears them all.
     */
    private Map<Integer, FileInputStream> streamMap = Collections.synchronizedMap(new HashMap<Integer, FileInputStream>());

    /**
     * One instance of each exception is built at class load and thrown again on every matching
     * failure, so no exception is created per call.
     */
    private static final FileNotFoundException fileNotFound = new FileNotFoundException();
    private static final SecurityException illegalAccess = new SecurityException();
    private static final ItemNotFoundException streamNotFound = new ItemNotFoundException();

    /**
     * Guards idPointer so the ID stored in streamMap and the ID given to the returned stream are
     * the same value.
     */
    private Object idPointerMutex = new Object();
    /**
     * The next ID to hand out. It starts at 0 and goes up by one for each stream that opens
     * successfully.
     */
    private int idPointer = 0;
    private FileSecurityManager defaultSecManager=null;

    /**
     * Constructs a ReaderFactoryImpl with the given FileSecurityManager used by the methods that use default
     * security manager
     * @param defaultSecManager the default FileSecurityManager
     */
    public ReaderFactoryImpl(FileSecurityManager defaultSecManager) throws NullPointerException{
        // The one-argument newFileInputStream relies on this manager, so a null one is rejected
        // here.
        if (defaultSecManager==null){
            throw new NullPointerException("FileSecurityManager==null");
        }
        this.defaultSecManager=defaultSecManager;
    }

    public RemoteFileInputStream newFileInputStream(String filePath) throws RemoteException,
            FileNotFoundException, SecurityException {
        return newFileInputStream(filePath,defaultSecManager);
    }

    public RemoteFileInputStream newFileInputStream(String filePath,FileSecurityManager secManager) throws RemoteException,
            FileNotFoundException, SecurityException {
        File file=null;
        try{
            // The path is resolved against the user's root through the manager rather than being
            // opened as given.
            file = secManager.getUserRootPathManager().getFile(filePath);
        }
        catch(IOException e1){//User is trying to get a file in a parent directory of the root path!
            throw new FileNotFoundException();
        }
        // Only ACC_NOT_FOUND and ACC_ILLEGAL stop the call; any other result falls through and the
        // file is opened.
        switch(secManager.checkReadAccess(file)){
            case FileSecurityManager.ACC_NOT_FOUND:
                throw fileNotFound;
            case FileSecurityManager.ACC_ILLEGAL:
                throw illegalAccess;
        }
        RemoteFileInputStream rfis = null;
        try {
            // The file is opened before the lock is taken, so a failed open never uses up an ID.
            FileInputStream fis = new FileInputStream(file);
            // Storing, building the surrogate and incrementing under one lock keeps two concurrent
            // opens from getting the same ID.
            synchronized (idPointerMutex) {
                streamMap.put(idPointer, fis);
                rfis = new RemoteFileInputStream(idPointer, this);
                ++idPointer;
            }
        } catch (FileNotFoundException e) {
            throw e;
        }
        return rfis;
    }

    @Override
    public ReadResult read(int streamID) throws RemoteException, IOException, ItemNotFoundException {
        FileInputStream is = getStream(streamID);
        Integer intResult = null;
        synchronized (is) {
            // FileInputStream.read returns the byte as 0 to 255, or -1 at end of file. The value
            // goes back with a null buffer.
            intResult = is.read();
        }
        return new ReadResult(intResult, null);
    }

    @Override
    public ReadResult read(int streamID, int len) throws RemoteException, IOException, ItemNotFoundException {
        FileInputStream is = getStream(streamID);
        // A negative length is rejected before any channel or stream work is done.
        if (len < 0) {
            throw new IndexOutOfBoundsException();
        }
        byte[] buffer = null;
        Integer intResult = null;
        synchronized (is) {
            FileChannel channel = is.getChannel();
            // Bytes left from the current position to the end of the file.
            long remaining = channel.size() - channel.position();
            // The buffer is capped at the bytes left, but is at least 1, so a read at end of file
            // still reaches the stream and gets -1. For example, a 10-byte file at position 8 with
            // len 100 gives size 2. At position 10 it gives size 1. A len of 0 gives size 0.
            int size = (int) Math.min(len, Math.max(remaining, 1L));
            buffer = new byte[size];
            // The result may be less than size. The caller must copy only that many bytes from the
            // buffer.
            intResult = is.read(buffer, 0, size);
        }
        return new ReadResult(intResult, buffer);
    }

    @Override
    public long skip(int streamID, long off) throws RemoteException, IOException, ItemNotFoundException {
        FileInputStream is = getStream(streamID);
        long skipResult = 0;
        synchronized (is) {
            skipResult = is.skip(off);
        }
        return skipResult;
    }

    @Override
    public int available(int streamID) throws RemoteException, IOException, ItemNotFoundException {
        FileInputStream is = getStream(streamID);
        int avResult = 0;
        synchronized (is) {
            avResult = is.available();
        }
        return avResult;
    }

    @Override
    public void close(int streamID) throws RemoteException, IOException, ItemNotFoundException {
        FileInputStream is = getStream(streamID);
        // Closing and removing under the stream's lock keeps another call on the same ID from
        // using the stream between the two steps.
        synchronized (is) {
            is.close();
            streamMap.remove(streamID);
        }
    }

    public void releaseAllResources() {
        // Iterating a synchronized map's values must be done while holding the map itself, which
        // is also the lock its own methods use.
        synchronized (streamMap) {
            Collection<FileInputStream> streams = streamMap.values();
            for(FileInputStream fStream: streams){
                // A failing close is ignored so the remaining streams are still closed.
                try{
                    synchronized(fStream){
                        fStream.close();
                    }
                } catch(IOException ioe){
                }
            }
            // Every entry is dropped, so every ID handed out earlier now makes getStream throw.
            streamMap.clear();
        }
    }

    private FileInputStream getStream(int streamID) throws ItemNotFoundException {
        FileInputStream is = streamMap.get(streamID);
        // An ID that was never issued, or whose stream was closed or released, has no entry here.
        if (is == null) {
            throw streamNotFound;
        }
        return is;
    }
}
