/*
 * Checks that RmiManager can start its registry server, stop it and start it again on the same
 * port. A free port is found by binding and closing a ServerSocket on port 0, and between the two
 * runs the test polls until the port can be bound again.
 */
package solrimex.serverKernel.utils;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.rmi.RemoteException;

import org.junit.Test;

import solrimex.projectbase.common.RemoteServer;
import solrimex.projectbase.common.User;

public class RmiManagerTest {

	/** RMI closes its listening socket a moment after the last object on the port is unexported. */
	private static void waitUntilFree(int port) throws InterruptedException {
		// Up to 50 tries, 100 ms apart, about five seconds; after that it returns anyway and
		// leaves the second start to meet a busy port.
		for (int tries = 0; tries < 50; tries++) {
			try (ServerSocket probe = new ServerSocket(port)) {
				return;
			} catch (IOException inUse) {
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void aStoppedRegistryServerStartsAgain() throws Exception {
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		RmiManager manager = new RmiManager(port, false, 1000);
		RemoteServer server = new RemoteServer() {
			public User login(String userName, String password) throws RemoteException {
				return null;
			}
		};
		manager.startRegistryServer(server);
		assertTrue(manager.stopRegistryServer());
		waitUntilFree(port);
		manager.startRegistryServer(server);
		assertTrue(manager.stopRegistryServer());
	}
}
