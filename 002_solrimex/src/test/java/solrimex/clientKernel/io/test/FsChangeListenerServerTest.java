/*
 * Exercises FsChangeListenerServer by registering recording listeners on paths with change-type
 * flags. Each test then feeds change descriptors to fsChangeNotify and compares the lines appended
 * to the shared heard list. setUp installs a temporary directory holding home/sampleuser as the
 * client file system root before each test, and tearDown removes it. Each test builds its own
 * server.
 */
package solrimex.clientKernel.io.test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

import solrimex.clientKernel.io.FsChangeListenerServer;
import solrimex.clientKernel.utils.fileChooserClasses.ClientFileSystem;
import solrimex.projectbase.io.FileDescriptor;
import solrimex.projectbase.io.FsChangeDescriptor;
import solrimex.projectbase.io.LocalFsChangeListener;

/**
 * The Class FsChangeListenerServerTest
 * tests if listener server works fine.
 */
public class FsChangeListenerServerTest extends TestCase {

	private File root;
	/**
	 * Every listener in a test appends to this list, so its order is the delivery order. JUnit 3
	 * creates a fresh TestCase instance per test method, so the list starts empty each time.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Override
	protected void setUp() throws Exception {
		root = Files.createTempDirectory("fsroot").toFile();
		new File(root, "home/sampleuser").mkdirs();
		ClientFileSystem.install(root);
	}

	@Override
	protected void tearDown() throws Exception {
		// Children are deleted before parents because File.delete removes only empty directories;
		// any other order would leave the tree behind.
		new File(root, "home/sampleuser").delete();
		new File(root, "home").delete();
		root.delete();
	}

	private LocalFsChangeListener recorder(final String name) {
		return new LocalFsChangeListener() {
			public void fsChangeNotify(FsChangeDescriptor fsDescriptor) {
				// Deletions built by deletion carry only a source path, and other changes carry
				// only changeInfo. So the line holds either the source or the parent and name
				// joined by a space, for example "/home a.txt".
				String path = fsDescriptor.getSource() != null ? fsDescriptor.getSource()
						: fsDescriptor.getChangeInfo().getPath() + " " + fsDescriptor.getChangeInfo().getName();
				heard.add(name + " " + fsDescriptor.getChangeType() + " " + path);
			}
		};
	}

	/** A change as the server sends it, with the file's parent path and name in the user's terms. */
	private static FsChangeDescriptor change(int type, String parent, String name) {
		FsChangeDescriptor change = new FsChangeDescriptor(type);
		change.setChangeInfo(new FileDescriptor(name, parent, 0L, true, false, 0L));
		return change;
	}

	private static FsChangeDescriptor deletion(String path) {
		FsChangeDescriptor change = new FsChangeDescriptor(FsChangeDescriptor.FILE_DELETE);
		change.setSource(path);
		return change;
	}

	/**
	 * Test register local listener.
	 */
	public void testRegisterLocalListener() throws Exception {
		FsChangeListenerServer fscls = new FsChangeListenerServer();
		LocalFsChangeListener lfscl = recorder("first");
		LocalFsChangeListener lfscl2 = recorder("second");
		// Two distinct listeners on the same path with different flags, FILE_CREATE and
		// FILE_DELETE; each hears only its own type of change.
		fscls.registerLocalListener(lfscl, "/home/sampleuser/", FsChangeDescriptor.FILE_CREATE);
		fscls.registerLocalListener(lfscl2, "/home/sampleuser/", FsChangeDescriptor.FILE_DELETE);
		// Only the FILE_DELETE listener should record, and getChangeType prints that flag as 8.
		fscls.fsChangeNotify(deletion("/home/sampleuser/"));
		assertEquals(List.of("second 8 /home/sampleuser/"), heard);
	}

	public void testChangeReachesListenersOfItsPathAndType() throws Exception {
		FsChangeListenerServer server = new FsChangeListenerServer();
		server.registerLocalListener(recorder("refresh"), "/home/a.txt", FsChangeDescriptor.FILE_REFRESH);
		server.registerLocalListener(recorder("other"), "/home/b.txt", FsChangeDescriptor.FILE_REFRESH);
		server.fsChangeNotify(change(FsChangeDescriptor.FILE_REFRESH, "/home", "a.txt"));
		// No listener takes FILE_CREATE on /home/a.txt and none watches /home, so this create is
		// expected to add nothing.
		server.fsChangeNotify(change(FsChangeDescriptor.FILE_CREATE, "/home", "a.txt"));
		assertEquals(List.of("refresh 64 /home a.txt"), heard);
	}

	public void testCreateAndDeleteTellTheParentFolder() throws Exception {
		FsChangeListenerServer server = new FsChangeListenerServer();
		// the files are registered paths; only their own refreshes concern their listener
		server.registerLocalListener(recorder("file"), "/home/sampleuser/new.txt", FsChangeDescriptor.FILE_REFRESH);
		server.registerLocalListener(recorder("file"), "/home/sampleuser/old.txt", FsChangeDescriptor.FILE_REFRESH);
		server.registerLocalListener(recorder("folder"), "/home/sampleuser", FsChangeDescriptor.FILE_REFRESH);
		server.fsChangeNotify(change(FsChangeDescriptor.FILE_CREATE, "/home/sampleuser", "new.txt"));
		server.fsChangeNotify(deletion("/home/sampleuser/old.txt"));
		// a file that nobody registered still tells its folder
		server.fsChangeNotify(change(FsChangeDescriptor.FILE_CREATE, "/home/sampleuser", "other.txt"));
		server.fsChangeNotify(deletion("/home/sampleuser/gone.txt"));
		// Each create or delete, whether or not the file is registered, is expected to become one
		// FILE_REFRESH (64) for the parent folder, whose changeInfo gives /home as path and
		// sampleuser as name. The file listeners hear nothing because they take only refreshes.
		assertEquals(Collections.nCopies(4, "folder 64 /home sampleuser"), heard);
	}

	public void testUnregisteredListenerHearsNothing() throws Exception {
		FsChangeListenerServer server = new FsChangeListenerServer();
		LocalFsChangeListener listener = recorder("gone");
		server.registerLocalListener(listener, "/home/a.txt", FsChangeDescriptor.FILE_REFRESH, FsChangeDescriptor.FILE_CREATE);
		server.registerLocalListener(listener, "/home", FsChangeDescriptor.FILE_REFRESH);
		// This single call must remove the listener from both paths and from both flags given for
		// /home/a.txt.
		server.unregisterLocalListener(listener);
		server.fsChangeNotify(change(FsChangeDescriptor.FILE_CREATE, "/home", "a.txt"));
		server.fsChangeNotify(change(FsChangeDescriptor.FILE_REFRESH, "/home", "a.txt"));
		assertTrue(heard.isEmpty());
	}
}
