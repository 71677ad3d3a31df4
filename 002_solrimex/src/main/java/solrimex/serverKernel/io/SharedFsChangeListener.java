package solrimex.serverKernel.io;

import solrimex.projectbase.common.FsChangeListener;
import solrimex.projectbase.io.LocalFsChangeListener;
import solrimex.projectbase.io.UserRootPathManager;
import solrimex.serverKernel.impl.UserImpl;

/**
 * Interfejs definujący contract for services classes, maintaining
 * a collection of listeners, on the user base.
 *
 */
public interface SharedFsChangeListener extends LocalFsChangeListener 
{
	/**
	 * Adds listener to listener collection owned by usr object..
	 * 
	 * @param listener FsChangeListener object to be added
	 * @param usr user, who is listener owner
	 * @param rootManager object, maintaining user environment root
	 */
	public void addFsChangeListener(FsChangeListener listener,
			UserImpl usr, UserRootPathManager rootManager);
	
	/**
	 * Removes listener from collection owned by user.
	 * 
	 * @param listener listener to remove
	 * @param usr listener owner
	 * @return true if listener has been properly removed, otherwise false
	 */
	public boolean removeFsChangeListener(FsChangeListener listener, UserImpl usr);
	
	
	/**
	 * Removes whole listener collection for some user.
	 * @param user listeners owner
	 */
	public void removeUserListeners(UserImpl user);
}
