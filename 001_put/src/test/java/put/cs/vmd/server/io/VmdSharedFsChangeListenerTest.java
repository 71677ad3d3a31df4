/*
 * Checks that the shared change listener passes a login's listener only the changes under that
 * login's root, with the source rewritten relative to the root.
 */
package put.cs.vmd.server.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solrimex.projectbase.io.FsChangeDescriptor;
import solrimex.projectbase.io.UserRootPathManager;

public class VmdSharedFsChangeListenerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static FsChangeDescriptor deletion(File file) {
		FsChangeDescriptor change = new FsChangeDescriptor(FsChangeDescriptor.FILE_DELETE);
		change.setSource(file.getAbsolutePath());
		return change;
	}

	@Test
	public void aLoginsListenerHearsOnlyChangesInsideItsRoot() throws Exception {
		// Canonical, so the root matches the absolute paths of the changes even when the temporary
		// folder lies behind a link.
		File root = temp.newFolder("home").getCanonicalFile();
		UserRootPathManager paths = new UserRootPathManager();
		paths.setUserRootPath(root.getPath());
		VmdSharedFsChangeListener shared = new VmdSharedFsChangeListener(paths);
		List<String> heard = new ArrayList<String>();
		// Records each change's source, or null for a null change.
		shared.addFsChangeListener(change -> heard.add(change == null ? null : change.getSource()), null, paths);

		shared.fsChangeNotify(deletion(new File(root, "a.txt")));
		shared.fsChangeNotify(deletion(new File(temp.getRoot(), "c.txt")));
		// root/a.txt arrives as "/a.txt", and c.txt, which lies beside the root, is dropped.
		assertEquals(List.of("/a.txt"), heard);
	}
}
