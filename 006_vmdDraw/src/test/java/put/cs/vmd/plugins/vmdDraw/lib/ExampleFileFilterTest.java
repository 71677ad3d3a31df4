/*
 * Checks that the file filter accepts folders and its own extensions in any case, and rejects
 * other extensions, names with no dot and names whose last extension is not one of its own. It
 * also checks the description text with its extensions in the order added.
 */
package put.cs.vmd.plugins.vmdDraw.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleFileFilterTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void acceptsFoldersAndItsExtensionsInAnyCase() throws Exception {
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("jpg");
		filter.addExtension("png");
		filter.setDescription("All supported types");

		// The folder's ".gif" name does not matter, since folders are always accepted.
		assertTrue(filter.accept(temp.newFolder("pictures.gif")));
		assertTrue(filter.accept(temp.newFile("a.png")));
		assertTrue(filter.accept(temp.newFile("B.JPG")));
		assertFalse(filter.accept(temp.newFile("c.gif")));
		// A name with no dot has no extension to match.
		assertFalse(filter.accept(temp.newFile("png")));
		// The file is never created; it is judged by its last extension, "txt".
		assertFalse(filter.accept(new File(temp.getRoot(), "d.png.txt")));
		assertEquals("All supported types (*.jpg, *.png)", filter.getDescription());
	}
}
