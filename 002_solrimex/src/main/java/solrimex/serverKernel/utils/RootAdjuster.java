package solrimex.serverKernel.utils;

import solrimex.projectbase.io.FileDescriptor;
import solrimex.projectbase.io.FsChangeDescriptor;
import solrimex.projectbase.io.UserRootPathManager;

/**
 * Converts server base paths in file system descriptors to user root paths.
 */
public class RootAdjuster {
	
	/**
	 * <p>Adjusts change info paths by resolving them from user root.</p>
	 * @param fsDescriptor object describing changes in server base
	 * @param rootManager object used to produce actual user paths
	 * @return adjusted fs descriptor object
	 */
	public static FsChangeDescriptor adjustRootPath(FsChangeDescriptor fsDescriptor, UserRootPathManager rootManager) {
		FsChangeDescriptor result = new FsChangeDescriptor(fsDescriptor.getChangeType());
		
		if(fsDescriptor.getSource() != null) {
			String tmpStr = adjustRootPath(fsDescriptor.getSource(), rootManager);
			if(tmpStr == null)
				return null;
			result.setSource(tmpStr);
		}
		
		if(fsDescriptor.getTarget() != null) {
			String tmpStr = adjustRootPath(fsDescriptor.getTarget(), rootManager);
			if(tmpStr == null)
				return null;
			result.setTarget(tmpStr);
		}
		
		if(fsDescriptor.getChangeInfo() != null) {
			FileDescriptor tmp = adjustRootPath(fsDescriptor.getChangeInfo(), rootManager);
			if(tmp == null)
				return null;
			result.setChangeInfo(tmp);
		}
		
		return result;
	} // adjustRootPath(FsChangeDescriptor, UserRootPathManager)
	
	/**
	 * <p>Adjusts single file descriptor for a client.</p>
	 * @param changeInfo object describing changes in server base
	 * @param rootManager object used to produce actual user paths
	 * @return adjusted changeInfo object.
	 */
	public static FileDescriptor adjustRootPath(FileDescriptor changeInfo, UserRootPathManager rootManager) {
		String tmp = adjustRootPath(changeInfo.getPath(), rootManager);
		if(tmp == null)
			return null;
		FileDescriptor result = new FileDescriptor();
		result.setPath(tmp);
		result.setHidden(changeInfo.isHidden());
		result.setLastModified(changeInfo.getLastModified());
		result.setIsFile(changeInfo.isFile());
		result.setLength(changeInfo.getLength());
		result.setName(changeInfo.getName());
		return result;
	} // adjustRootPath(FileDescriptor, UserRootPathManager)
	
	/**
	 * <p>Method perform local server base file absolute path conversion
	 * to user root path.
	 * </p>
	 * @param absolutePath local server base path (absolute),
	 * @param rootManager object used to produce actual user paths
	 * @return the converted path or null if the path is not in user root area.
	 */
	public static String adjustRootPath(String absolutePath, UserRootPathManager rootManager) {
		return rootManager.getUserAbsolutePath(absolutePath);
	}
}
