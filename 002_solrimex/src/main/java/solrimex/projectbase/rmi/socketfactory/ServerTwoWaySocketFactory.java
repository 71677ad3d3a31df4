package solrimex.projectbase.rmi.socketfactory;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Server side of the two-way connections. Clients open a signalling channel to the server's RMI
 * port; a call from the server to such a client asks, over that channel, for a passive connection
 * that the client opens to the same port, so a client the server cannot reach directly still gets
 * its callbacks.
 */
public class ServerTwoWaySocketFactory extends RMISocketFactory {

	/** First four bytes of a signalling channel. */
	static final byte[] SIGNALLING_HEADER = { 'V', 'M', 'D', 'S' };
	/** First four bytes of a passive connection. */
	static final byte[] PASSIVE_HEADER = { 'V', 'M', 'D', 'P' };

	private final int connectionTimeout;

	/** Signalling channels by client address. */
	private final Map<String, Socket> channels = new ConcurrentHashMap<String, Socket>();

	/** Passive connections that arrived, by "address:port" of the client endpoint. */
	private final Map<String, BlockingQueue<Socket>> passive = new ConcurrentHashMap<String, BlockingQueue<Socket>>();

	public ServerTwoWaySocketFactory(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		Socket channel = channels.get(host);
		if (channel != null) {
			BlockingQueue<Socket> queue = passiveQueue(EndpointInfo.getEndpointString(host, port));
			try {
				synchronized (channel) {
					DataOutputStream out = new DataOutputStream(channel.getOutputStream());
					out.writeInt(port);
					out.flush();
				}
				Socket socket = queue.poll(connectionTimeout, TimeUnit.MILLISECONDS);
				if (socket != null)
					return socket;
			} catch (IOException e) {
				channels.remove(host, channel);
				closeQuietly(channel);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return new Socket(host, port);
	}

	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		return new TwoWayServerSocket(port);
	}

	private BlockingQueue<Socket> passiveQueue(String key) {
		return passive.computeIfAbsent(key, k -> new LinkedBlockingQueue<Socket>());
	}

	/** Closes the socket, if any, and ignores a failure to close. */
	static void closeQuietly(Socket socket) {
		if (socket == null)
			return;
		try {
			socket.close();
		} catch (IOException ignore) {
		}
	}

	/**
	 * Reads the first four bytes of each accepted connection: signalling channels and passive
	 * connections are taken here, anything else goes to RMI with those bytes put back.
	 */
	private class TwoWayServerSocket extends ServerSocket {

		TwoWayServerSocket(int port) throws IOException {
			super(port);
		}

		@Override
		public Socket accept() throws IOException {
			while (true) {
				HeadSocket socket = new HeadSocket();
				implAccept(socket);
				try {
					socket.setSoTimeout(connectionTimeout);
					DataInputStream in = new DataInputStream(socket.rawInputStream());
					byte[] head = new byte[4];
					int read = in.readNBytes(head, 0, head.length);
					if (read == head.length && Arrays.equals(head, SIGNALLING_HEADER)) {
						byte[] address = new byte[4];
						in.readFully(address);
						socket.setSoTimeout(0);
						Socket old = channels.put(EndpointInfo.getAddressString(address), socket);
						if (old != null)
							closeQuietly(old);
						continue;
					}
					if (read == head.length && Arrays.equals(head, PASSIVE_HEADER)) {
						byte[] address = new byte[4];
						in.readFully(address);
						int port = in.readInt();
						socket.setSoTimeout(0);
						passiveQueue(EndpointInfo.getEndpointString(address, port)).add(socket);
						continue;
					}
					socket.setSoTimeout(0);
					socket.setHead(Arrays.copyOf(head, read));
					return socket;
				} catch (IOException e) {
					// a connection that sent nothing within the timeout, or failed, is dropped
					closeQuietly(socket);
				}
			}
		}
	}

	/**
	 * An accepted socket whose input stream starts with the bytes that accept already read.
	 */
	private static class HeadSocket extends Socket {
		private byte[] head = new byte[0];
		private InputStream in;

		InputStream rawInputStream() throws IOException {
			return super.getInputStream();
		}

		void setHead(byte[] head) {
			this.head = head;
		}

		@Override
		public synchronized InputStream getInputStream() throws IOException {
			if (in == null)
				in = new SequenceInputStream(new ByteArrayInputStream(head), super.getInputStream());
			return in;
		}
	}
}
