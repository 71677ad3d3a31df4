package put.cs.vmd.server.io;

import java.io.File;
import java.io.IOException;

import solrimex.projectbase.io.FileSecurityManager;
import solrimex.projectbase.io.UserRootPathManager;
import solrimex.serverKernel.utils.UserData;

/**
 * Manager of the user root path
 *
 */
public class RootPathSecurityManager implements FileSecurityManager {
	// user root path
	private String rootPath;

	// user root path manager
	private UserRootPathManager pathManager = new UserRootPathManager();

	/**
	 * Constructor
	 * @param userData data of the user
	 */
	public RootPathSecurityManager(final UserData userData) throws IOException {
		// rootPath caches the manager's root; setRootPath refreshes both together.
		pathManager.setUserRootPath(userData.getRoot());
		rootPath = pathManager.getRootPath();
	}

	/**
	 * Checks user access to the given file
	 * @param file file to be checked if user can access
	 * @return access status: 0 - ok, 1 - file does not exist, 2 - no access
	 */
	public int checkReadAccess(final File file) {
		// Existence is checked only after the root check, so a file outside the root reports 2
		// whether or not it exists.
		if (checkRootPath(file) == ACC_OK) {
			if (file.exists())
				return ACC_OK;
			else
				return ACC_NOT_FOUND;
		} else
			return ACC_ILLEGAL;
	}

	/**
	 * Checks user access to the given file
	 * @param file file to be checked if user can access
	 * @return access status: 0 - ok, 2 - no access
	 */
	public int checkWriteAccess(final File file) {
		// Writing does not require the file to exist.
		if (checkRootPath(file) == ACC_OK) {
			return ACC_OK;
		} else
			return ACC_ILLEGAL;
	}

	/**
	 * Checks user access to the given file
	 * @param file file to be checked if user can access
	 * @return access status: 0 - inside the root path, 2 - outside or error
	 */
	public int checkRootPath(final File file) {
		String path = null;
		try {
			// The canonical path resolves ".." and links, so the check uses where the file really
			// is. An IOException counts as outside.
			path = file.getCanonicalPath();
			if (isInsideRoot(path))
				return ACC_OK;
			else
				return ACC_ILLEGAL;
		} catch (IOException e) {
			return ACC_ILLEGAL;
		}

	}

	private boolean isInsideRoot(String path) {
		// An empty root allows every path.
		if (rootPath.length() == 0 || path.equals(rootPath))
			return true;
		// The separator stops root "/home/a" from matching "/home/ab": the prefix "/home/a/"
		// rejects "/home/ab/x".
		String prefix = (rootPath.endsWith(File.separator) || rootPath.endsWith("/"))
				? rootPath : rootPath + File.separator;
		return path.startsWith(prefix);
	}

	/**
	 * Returns the user root path manager
	 * @return user root path manager
	 */
	public UserRootPathManager getUserRootPathManager() {
		return pathManager;
	}

	public void setRootPath(String userRootPath) throws IOException {
		pathManager.setUserRootPath(userRootPath);
		rootPath = pathManager.getRootPath();
	}
}
