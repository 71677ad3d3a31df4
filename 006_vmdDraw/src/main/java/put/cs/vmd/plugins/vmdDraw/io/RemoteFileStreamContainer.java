/*
 * Sends each stream request for the stored path to a RemoteFileSystem given at construction, and
 * reports its streams as remote.
 */
package put.cs.vmd.plugins.vmdDraw.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import solrimex.projectbase.common.RemoteFileSystem;

public class RemoteFileStreamContainer extends FileStreamContainer
{
    /**
     * The constructor stores this without a check, so a null one fails only on the first stream
     * request.
     */
    private final RemoteFileSystem rff;

    public RemoteFileStreamContainer(RemoteFileSystem rff, String filePath)
    {
        setFileName(filePath);
        this.rff = rff;
    }

    public OutputStream getOutputStream() throws IOException, SecurityException
    {
        // The path goes to the file system unchanged, so it must be in that system's own form.
        return rff.newFileOutputStream(filename);
    }

    public InputStream getInputStream() throws IOException, SecurityException
    {
        return rff.newFileInputStream(filename);
    }

    @Override
    public int getStreamType()
    {
        return REMOTE_STREAM;
    }
}
