package solrimex.clientKernel.io.test;

import junit.framework.TestCase;

import solrimex.clientKernel.io.FsChangeListenerServer;
import solrimex.projectbase.io.FsChangeDescriptor;
import solrimex.projectbase.io.LocalFsChangeListener;

/**
 * The Class FsChangeListenerServerTest
 * tests if listener server works fine.
 */
public class FsChangeListenerServerTest extends TestCase {
	
	/**
	 * Test register local listener.
	 */
	public void testRegisterLocalListener() {
		FsChangeListenerServer fscls = new FsChangeListenerServer();
		LocalFsChangeListener lfscl = new LocalFsChangeListener() {
			
			public void fsChangeNotify(FsChangeDescriptor fsDescriptor) {
				
			}
		};
		LocalFsChangeListener lfscl2 = new LocalFsChangeListener() {
			
			public void fsChangeNotify(FsChangeDescriptor fsDescriptor) {
				
			}
		};
		// Two distinct listeners on the same path with different flags, 32 and 8; the test passes
		// as long as registering does not throw.
		fscls.registerLocalListener(lfscl, "/home/sampleuser/", 32);
		fscls.registerLocalListener(lfscl2, "/home/sampleuser/", 8);
	
		System.out.println();
	}
}
