package put.cs.vmd.plugins.vmdDraw.io;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class ImageIoManager
{
    protected BufferedImage bufImage;

    protected int width;

    protected int height;

    public ImageIoManager(InputStream inputStream, String filename) throws Exception
    {
        read(inputStream, filename);
    }

    /**
     * width and height stay 0 with this constructor, because only read() sets them.
     */
    public ImageIoManager(BufferedImage img)
    {
        bufImage = img;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Reads the image from the given stream
     *
     * @param inputStream File stream
     * @param filename filename
     * @throws Exception
     */
    public void read(InputStream inputStream, String filename) throws Exception
    {
        // The text after the last dot picks the codec, so "a.b.png" gives "png", in any case. A
        // name with no dot has lastIndexOf -1, so the whole name is used as the suffix.
        String ext = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase();
        Iterator imageReaders = ImageIO.getImageReadersBySuffix(ext);
        if (imageReaders.hasNext())
        {
            // Only the first reader registered for the suffix is tried. Another reader for the
            // same suffix is never used.
            ImageReader reader = (ImageReader) imageReaders.next();
            MemoryCacheImageInputStream imageInputStream = new MemoryCacheImageInputStream(inputStream);
            try {
                reader.setInput(imageInputStream);
                // Size is taken from image index 0, the same image read below.
                this.width = reader.getWidth(0);
                this.height = reader.getHeight(0);

                bufImage = reader.read(0);
            } finally {
                reader.dispose();
                imageInputStream.close();
            }
        }
        else
        {
            throw new IIOException("Unsupported image format");
        }
    }

    /**
     * Writes the current active image to the given stream
     *
     * @param outputStream File stream
     * @param filename filename
     * @throws Exception
     */
    public void write(OutputStream outputStream, String filename) throws Exception
    {
        String ext = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase();
        Iterator imageWriters = ImageIO.getImageWritersBySuffix(ext);
        if (imageWriters.hasNext())
        {
            // Only the first writer registered for the suffix is used, so the file's name alone
            // decides the output format.
            ImageWriter writer = (ImageWriter) imageWriters.next();
            MemoryCacheImageOutputStream imageOutputStream = new MemoryCacheImageOutputStream(outputStream);
            try {
                writer.setOutput(imageOutputStream);
                writer.write(bufImage);
            } finally {
                writer.dispose();
                // closing hands on what the cache still holds
                imageOutputStream.close();
            }
        }
        else
        {
            throw new IIOException("Unsupported image format");
        }
    }

    public void draw(Graphics gc, int x, int y)
    {
        gc.drawImage(bufImage, x, y, null);
    }

    public BufferedImage getImage()
    {
        return bufImage;
    }
}
