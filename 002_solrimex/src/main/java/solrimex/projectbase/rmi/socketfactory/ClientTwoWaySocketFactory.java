package solrimex.projectbase.rmi.socketfactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * Client side of the two-way connections: plain sockets, plus a signalling channel to the
 * server on which the server asks for passive connections to the client's own RMI ports.
 */
public class ClientTwoWaySocketFactory extends RMISocketFactory {

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return new Socket(host, port);
	}

	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		return new ServerSocket(port);
	}

	/**
	 * Opens the signalling channel to the server's port and keeps it open; a daemon thread answers
	 * the server's requests on it.
	 */
	public void establishSignallingChannel(final String host, final int port) throws IOException {
		final byte[] address = InetAddress.getByName(System.getProperty("java.rmi.server.hostname",
				InetAddress.getLocalHost().getHostAddress())).getAddress();
		if (address.length != 4)
			throw new IOException("The client's RMI address is not an IPv4 address");
		final Socket channel = new Socket(host, port);
		DataOutputStream out = new DataOutputStream(channel.getOutputStream());
		out.write(ServerTwoWaySocketFactory.SIGNALLING_HEADER);
		out.write(address);
		out.flush();
		Thread reader = new Thread("signalling channel " + host + ":" + port) {
			public void run() {
				try {
					DataInputStream in = new DataInputStream(channel.getInputStream());
					while (true) {
						final int localPort = in.readInt();
						new Thread("passive connection " + localPort) {
							public void run() {
								openPassiveConnection(host, port, address, localPort);
							}
						}.start();
					}
				} catch (IOException e) {
					// the channel is closed
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	private void openPassiveConnection(String host, int port, byte[] address, int localPort) {
		Socket remote = null;
		Socket local = null;
		try {
			remote = new Socket(host, port);
			DataOutputStream out = new DataOutputStream(remote.getOutputStream());
			out.write(ServerTwoWaySocketFactory.PASSIVE_HEADER);
			out.write(address);
			out.writeInt(localPort);
			out.flush();
			local = new Socket(InetAddress.getLoopbackAddress(), localPort);
			pipe(remote, local);
			pipe(local, remote);
		} catch (IOException e) {
			ServerTwoWaySocketFactory.closeQuietly(remote);
			ServerTwoWaySocketFactory.closeQuietly(local);
		}
	}

	/**
	 * Copies from one socket to the other until either side closes, then closes both.
	 */
	private static void pipe(final Socket from, final Socket to) {
		Thread copier = new Thread("passive copy") {
			public void run() {
				byte[] buffer = new byte[8192];
				try {
					InputStream in = from.getInputStream();
					OutputStream out = to.getOutputStream();
					int n;
					while ((n = in.read(buffer)) >= 0) {
						out.write(buffer, 0, n);
						out.flush();
					}
				} catch (IOException e) {
					// one side closed
				} finally {
					ServerTwoWaySocketFactory.closeQuietly(from);
					ServerTwoWaySocketFactory.closeQuietly(to);
				}
			}
		};
		copier.setDaemon(true);
		copier.start();
	}
}
