package solrimex.clientKernel.utils.fileChooserClasses;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.IOException;

import solrimex.clientKernel.io.FsChangeListenerServer;
import solrimex.clientKernel.utils.CommonVariablesContainer;
import solrimex.projectbase.io.FileSecurityManager;
import solrimex.projectbase.io.RemoteFileSystemImpl;
import solrimex.projectbase.io.UserRootPathManager;

/**
 * Test helper: a RemoteFileSystemImpl over a folder, set into CommonVariablesContainer as VMDClient
 * sets the user's file system and change listener. Its security manager, which it returns,
 * allows every path until a test stubs it.
 */
public class ClientFileSystem {

	public static FileSecurityManager install(File root) throws IOException {
		UserRootPathManager paths = new UserRootPathManager();
		paths.setUserRootPath(root.getPath());
		FileSecurityManager security = mock(FileSecurityManager.class);
		when(security.getUserRootPathManager()).thenReturn(paths);
		CommonVariablesContainer.rff = new RemoteFileSystemImpl(security);
		CommonVariablesContainer.fsListener = new FsChangeListenerServer();
		return security;
	}
}
