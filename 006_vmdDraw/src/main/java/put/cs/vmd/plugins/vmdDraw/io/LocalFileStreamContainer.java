/*
 * Opens the stored path as a file on the local disk, with a new stream on each call that the
 * caller must close.
 */
package put.cs.vmd.plugins.vmdDraw.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalFileStreamContainer extends FileStreamContainer
{
    public LocalFileStreamContainer(String filePath)
    {
        setFileName(filePath);
    }

    public OutputStream getOutputStream() throws IOException, SecurityException
    {
        // FileOutputStream creates the file or truncates an existing one; a path that can't be
        // opened throws FileNotFoundException.
        return new FileOutputStream(filename);
    }

    public InputStream getInputStream() throws IOException, SecurityException
    {
        // A missing or unreadable file throws FileNotFoundException here.
        return new FileInputStream(filename);
    }

    public int getStreamType()
    {
        return LOCAL_STREAM;
    }
}
