package solrimex.projectbase.io;

/**
 * 本地文件系统变化监听
 */
public interface LocalFsChangeListener {
	
	/**
	 * 监听到变化时
	 */
  public void fsChangeNotify(FsChangeDescriptor changeType);
}
