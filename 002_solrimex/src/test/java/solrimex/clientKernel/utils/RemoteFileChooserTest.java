/*
 * Checks that showing a RemoteFileChooser twice leaves it holding a single child component: the
 * user's file system is installed over a temporary folder first, and each headless show must end
 * in a HeadlessException.
 */
package solrimex.clientKernel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.HeadlessException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solrimex.clientKernel.utils.fileChooserClasses.ClientFileSystem;

public class RemoteFileChooserTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void aChooserShownTwiceHoldsOneBox() throws Exception {
		ClientFileSystem.install(temp.getRoot());
		RemoteFileChooser chooser = new RemoteFileChooser();
		// headless, the dialog itself cannot open; the panel is filled before it
		for (int shown = 0; shown < 2; shown++) {
			try {
				chooser.showOpenDialog();
				// fail throws an AssertionError, which the HeadlessException catch below does not
				// swallow, so an opened dialog fails the test.
				fail("a dialog opened headless");
			} catch (HeadlessException expected) {
			}
		}
		assertEquals(1, chooser.getComponentCount());
	}
}
