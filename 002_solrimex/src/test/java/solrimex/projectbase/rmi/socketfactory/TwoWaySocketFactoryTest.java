/*
 * Tests the two-way RMI socket factories. The server factory, asked to connect to a client, first
 * sends the request over a signalling channel that the client opened, then uses the connection the
 * client opens to the server's own port; if none comes within the timeout, it connects directly. A
 * daemon thread accepts on the factory's server socket into a queue. A probe connection shows that
 * ordinary traffic leaves accept unchanged, and that the connections opened before it have been
 * dealt with.
 */
package solrimex.projectbase.rmi.socketfactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class TwoWaySocketFactoryTest {

	/**
	 * Written after the signalling header in the silent-client test, as the client's four address
	 * bytes.
	 */
	private static final byte[] LOCALHOST = { 127, 0, 0, 1 };

	private ServerSocket serverSocket;
	private final BlockingQueue<Socket> accepted = new LinkedBlockingQueue<Socket>();

	@After
	public void closeServerSocket() throws IOException {
		// Closing the socket makes the blocked accept throw, which ends the acceptor's loop.
		serverSocket.close();
	}

	/** Accepts in a loop, as RMI does, keeping what accept hands on. */
	private int listen(ServerTwoWaySocketFactory factory) throws IOException {
		// Port 0 lets the system pick a free port, which is returned once the acceptor runs.
		serverSocket = factory.createServerSocket(0);
		Thread acceptor = new Thread() {
			public void run() {
				try {
					while (true)
						accepted.add(serverSocket.accept());
				} catch (IOException closed) {
				}
			}
		};
		// A daemon, so an acceptor still blocked in accept does not keep the JVM alive.
		acceptor.setDaemon(true);
		acceptor.start();
		return serverSocket.getLocalPort();
	}

	/**
	 * A JRMP-like connection comes back from accept with its first bytes intact; as accept takes
	 * connections in order, the connections opened before it have been handled by then.
	 */
	private void probeRmiConnection(int port) throws Exception {
		Socket probe = new Socket("127.0.0.1", port);
		probe.getOutputStream().write("JRMI!".getBytes());
		// Waits up to five seconds; a null result would fail on the next line.
		Socket got = accepted.poll(5, TimeUnit.SECONDS);
		byte[] read = new byte[5];
		new DataInputStream(got.getInputStream()).readFully(read);
		assertArrayEquals("JRMI!".getBytes(), read);
		probe.close();
		got.close();
	}

	@Test
	public void serverCallReachesClientOverPassiveConnection() throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		// The argument is the wait in milliseconds, as the timeout test's elapsed-time check
		// shows.
		ServerTwoWaySocketFactory server = new ServerTwoWaySocketFactory(5000);
		int serverPort = listen(server);
		ServerSocket clientRmiPort = new ServerSocket(0);
		new ClientTwoWaySocketFactory().establishSignallingChannel("127.0.0.1", serverPort);
		probeRmiConnection(serverPort);

		Socket call = server.createSocket("127.0.0.1", clientRmiPort.getLocalPort());
		// a passive connection is one the server accepted on its own port
		assertEquals(serverPort, call.getLocalPort());
		// "ping" travels from call to the client's RMI port and "pong" comes back, so the
		// connection carries data both ways.
		Socket atClient = clientRmiPort.accept();
		call.getOutputStream().write("ping".getBytes());
		byte[] read = new byte[4];
		new DataInputStream(atClient.getInputStream()).readFully(read);
		assertArrayEquals("ping".getBytes(), read);
		atClient.getOutputStream().write("pong".getBytes());
		new DataInputStream(call.getInputStream()).readFully(read);
		assertArrayEquals("pong".getBytes(), read);
		call.close();
		clientRmiPort.close();
	}

	@Test
	public void silentChannelFallsBackToDirectConnectionAfterTimeout() throws Exception {
		ServerTwoWaySocketFactory server = new ServerTwoWaySocketFactory(300);
		int serverPort = listen(server);
		// This client sends the header and its address but never answers a request, so the factory
		// must time out.
		Socket silentClient = new Socket("127.0.0.1", serverPort);
		OutputStream out = silentClient.getOutputStream();
		out.write(ServerTwoWaySocketFactory.SIGNALLING_HEADER);
		out.write(LOCALHOST);
		out.flush();
		probeRmiConnection(serverPort);
		ServerSocket target = new ServerSocket(0);

		long start = System.currentTimeMillis();
		Socket call = server.createSocket("127.0.0.1", target.getLocalPort());
		// With a 300 ms timeout, the call blocks at least that long before falling back.
		assertTrue(System.currentTimeMillis() - start >= 300);
		// The fallback connects straight to the target port.
		assertEquals(target.getLocalPort(), call.getPort());
		// the request did go out on the channel first
		assertEquals(target.getLocalPort(), new DataInputStream(silentClient.getInputStream()).readInt());
		target.accept().close();
		call.close();
		target.close();
		silentClient.close();
	}
}
