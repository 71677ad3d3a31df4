/*
 * Tests that a PaintFrame picture with a drawn frame and two flood fills survives saving and
 * reading back pixel for pixel. It does this through a local file, under an upper-case name and as
 * a gif, and through the remote file system rooted in a temporary folder. It also checks that a
 * fill whose colour the canvas stores as the pixel's present value changes nothing.
 */
package put.cs.vmd.plugins.vmdDraw.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import put.cs.vmd.plugins.vmdDraw.io.FileStreamContainer;
import put.cs.vmd.plugins.vmdDraw.io.LocalFileStreamContainer;
import put.cs.vmd.plugins.vmdDraw.io.RemoteFileStreamContainer;
import solrimex.clientKernel.desktop.FrameManager;
import solrimex.projectbase.io.FileSecurityManager;
import solrimex.projectbase.io.RemoteFileSystemImpl;
import solrimex.projectbase.io.UserRootPathManager;

public class PaintFrameTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** A picture with a frame in the front colour, its inside filled. */
	private static PaintFrame drawnPicture(PaintBrush brush) {
		brush.frontColor = Color.BLUE;
		PaintFrame frame = new PaintFrame(brush, "picture", new Dimension(20, 10));
		// The rectangle runs from (2, 2) to (12, 7) and so encloses (5, 4) but not (0, 0) or (19,
		// 9).
		frame.g2.drawRect(2, 2, 10, 5);
		// This fill starts inside the rectangle; the next starts outside it and must reach the far
		// corner (19, 9).
		frame.fill(5, 4, Color.RED);
		frame.fill(0, 0, Color.GREEN);
		return frame;
	}

	/**
	 * The message "x,y" names the first pixel that differs.
	 */
	private static void assertSamePixels(BufferedImage expected, BufferedImage actual) {
		assertEquals(expected.getWidth(), actual.getWidth());
		assertEquals(expected.getHeight(), actual.getHeight());
		for (int x = 0; x < expected.getWidth(); x++)
			for (int y = 0; y < expected.getHeight(); y++)
				assertEquals(x + "," + y, expected.getRGB(x, y), actual.getRGB(x, y));
	}

	/**
	 * Draws, checks the fills, saves to the target, then opens a new frame from the same container
	 * and compares every pixel.
	 */
	private static void saveAndReadBack(PaintBrush brush, FileStreamContainer target) {
		PaintFrame drawn = drawnPicture(brush);
		// the fill stays inside the frame, and the outside gets its own colour
		assertEquals(new Color(255, 0, 0).getRGB(), drawn.image.getRGB(5, 4));
		assertNotEquals(drawn.image.getRGB(5, 4), drawn.image.getRGB(2, 2));
		assertEquals(Color.GREEN.getRGB(), drawn.image.getRGB(19, 9));

		// Save reports success as a boolean.
		assertTrue(drawn.Save(false, target));
		PaintFrame opened = new PaintFrame(target, brush);
		assertSamePixels(drawn.image, opened.image);
	}

	@Test
	public void filledPictureSavedLocallyReadsBackTheSame() throws Exception {
		// PaintBrush's constructor calls setFrameTitle and setMenu, so a mocked FrameManager
		// stands in for the desktop.
		PaintBrush brush = new PaintBrush(mock(FrameManager.class));
		saveAndReadBack(brush, new LocalFileStreamContainer(new File(temp.getRoot(), "picture.png").getPath()));
	}

	@Test
	public void pictureSavedUnderAnUpperCaseOrGifNameReadsBackTheSame() throws Exception {
		PaintBrush brush = new PaintBrush(mock(FrameManager.class));
		// An upper-case extension must still save and read back.
		saveAndReadBack(brush, new LocalFileStreamContainer(new File(temp.getRoot(), "PICTURE.PNG").getPath()));
		// the gif writer leaves its bytes in the image stream's cache until the stream is closed
		saveAndReadBack(brush, new LocalFileStreamContainer(new File(temp.getRoot(), "picture.gif").getPath()));
	}

	@Test
	public void fillWithAColourThatTheCanvasStoresAsThePixelsOwnChangesNothing() {
		PaintFrame frame = new PaintFrame(new PaintBrush(mock(FrameManager.class)), "picture", new Dimension(20, 10));
		int before = frame.image.getRGB(3, 3);
		// the lowest bit of blue is not kept by the canvas
		frame.fill(3, 3, new Color(before ^ 1));
		assertEquals(before, frame.image.getRGB(3, 3));
	}

	@Test
	public void filledPictureSavedRemotelyReadsBackTheSameInsideTheRoot() throws Exception {
		File root = temp.newFolder("user");
		// The remote path "/picture.png" is resolved under this root, as the file length check at
		// the end shows.
		UserRootPathManager paths = new UserRootPathManager();
		paths.setUserRootPath(root.getPath());
		// The security manager mock answers only the call for the root path manager.
		FileSecurityManager security = mock(FileSecurityManager.class);
		when(security.getUserRootPathManager()).thenReturn(paths);
		RemoteFileSystemImpl fs = new RemoteFileSystemImpl(security);

		PaintBrush brush = new PaintBrush(mock(FrameManager.class));
		saveAndReadBack(brush, new RemoteFileStreamContainer(fs, "/picture.png"));
		// The picture landed as a non-empty file inside the user's root.
		assertTrue(new File(root, "picture.png").length() > 0);
	}
}
