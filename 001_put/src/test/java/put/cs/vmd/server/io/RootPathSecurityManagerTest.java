/*
 * Checks that RootPathSecurityManager allows access only to files under a user's root. A missing
 * file is reported as not found for reading but may still be written.
 */
package put.cs.vmd.server.io;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solrimex.projectbase.io.FileSecurityManager;
import solrimex.serverKernel.utils.UserData;

public class RootPathSecurityManagerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void accessIsConfinedToTheUserRoot() throws Exception {
		File root = temp.newFolder("home");
		File sibling = temp.newFolder("home2");
		File inside = new File(root, "notes.txt");
		inside.createNewFile();
		// Only the root field of UserData matters here.
		RootPathSecurityManager manager = new RootPathSecurityManager(new UserData("u", "", "", "t", root.getPath()));

		assertEquals(FileSecurityManager.ACC_OK, manager.checkRootPath(root));
		assertEquals(FileSecurityManager.ACC_OK, manager.checkReadAccess(inside));
		assertEquals(FileSecurityManager.ACC_NOT_FOUND, manager.checkReadAccess(new File(root, "missing")));
		// Writing to a file that does not exist is allowed, so new files can be created inside the
		// root.
		assertEquals(FileSecurityManager.ACC_OK, manager.checkWriteAccess(new File(root, "missing")));

		// "../x" from the root points outside it and is refused for both the root check and
		// writing.
		File climbing = new File(root, "../x");
		assertEquals(FileSecurityManager.ACC_ILLEGAL, manager.checkRootPath(climbing));
		assertEquals(FileSecurityManager.ACC_ILLEGAL, manager.checkWriteAccess(climbing));
		// home2 starts with the same characters as home, yet a file in it must still be refused.
		File inSibling = new File(sibling, "x");
		inSibling.createNewFile();
		assertEquals(FileSecurityManager.ACC_ILLEGAL, manager.checkReadAccess(inSibling));
		// the user's path "/../x" is resolved against the root and lands outside it
		assertEquals(FileSecurityManager.ACC_ILLEGAL,
				manager.checkRootPath(manager.getUserRootPathManager().getFile("/../home2/x")));
	}
}
