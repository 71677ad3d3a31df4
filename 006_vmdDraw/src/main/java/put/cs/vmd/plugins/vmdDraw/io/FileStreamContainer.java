/*
 * Keeps one file name and leaves it to subclasses to open input and output streams for it and to
 * report, as a code, where those streams lead.
 */
package put.cs.vmd.plugins.vmdDraw.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileStreamContainer
{
    public static final int LOCAL_STREAM = 0;

    public static final int REMOTE_STREAM = 1;

    protected String filename;

    public String getFileName()
    {
        return filename;
    }

    public void setFileName(String filename)
    {
        this.filename = filename;
    }

    public abstract OutputStream getOutputStream() throws IOException, SecurityException;

    public abstract InputStream getInputStream() throws IOException, SecurityException;

    /**
     * Gives LOCAL_STREAM (0) or REMOTE_STREAM (1), so callers can tell the kind of source without
     * checking the class.
     */
    public abstract int getStreamType();
}
