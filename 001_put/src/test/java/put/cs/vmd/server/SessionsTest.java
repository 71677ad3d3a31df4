/*
 * Integration tests that start the server in child JVMs from a copied run directory and drive it
 * over RMI through the client two-way socket factory. Each test picks a free port, starts a
 * server, opens a signalling channel, logs in, and then checks the results through remote calls,
 * console output or files in the run directory. The factory is installed once for the JVM. Each
 * test copies the run directory once and reuses it for every server it starts, and every started
 * server is killed after the test.
 */
package put.cs.vmd.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.rmi.NoSuchObjectException;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solrimex.clientKernel.io.FsChangeListenerServer;
import solrimex.clientKernel.plugins.ClientPlugin;
import solrimex.clientKernel.plugins.ClientPluginLoader;
import solrimex.clientKernel.utils.CommonVariablesContainer;
import solrimex.clientKernel.utils.ConnectionSustainer;
import solrimex.projectbase.common.RemoteAgent;
import solrimex.projectbase.common.RemoteFileSystem;
import solrimex.projectbase.common.RemoteServer;
import solrimex.projectbase.common.User;
import solrimex.projectbase.io.FileDescriptor;
import solrimex.projectbase.io.FsChangeDescriptor;
import solrimex.projectbase.io.LocalFsChangeListener;
import solrimex.projectbase.io.RemoteFile;
import solrimex.projectbase.plugins.PluginDescriptor;
import solrimex.projectbase.rmi.registry.LocateRegistry;
import solrimex.projectbase.rmi.socketfactory.ClientTwoWaySocketFactory;
import solrimex.projectbase.utils.ClassPathLoader;

/**
 * The server in a child JVM, started from a run directory, driven from this JVM as VMDClient
 * drives it.
 */
public class SessionsTest {

	private static final String TALK_CLIENT = "put.cs.vmd.talk.client.TalkClient";
	private static ClientTwoWaySocketFactory factory;

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final List<ServerProcess> servers = new ArrayList<ServerProcess>();
	private File run;

	@BeforeClass
	public static void installClientSocketFactory() throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		factory = new ClientTwoWaySocketFactory();
		// RMISocketFactory.setSocketFactory may succeed only once per JVM, so it is done in a
		// static @BeforeClass method.
		RMISocketFactory.setSocketFactory(factory);
	}

	@After
	public void stopServers() {
		for (ServerProcess server : servers)
			server.kill();
	}

	private ServerProcess startServer(int port, String... switches) throws Exception {
		// The copy is made lazily and kept for the rest of the test, so a second server started in
		// the same test sees changes made to the first server's files.
		if (run == null)
			run = ServerProcess.copyRunDirectory(temp.newFolder("run"));
		List<String> args = new ArrayList<String>(Arrays.asList(switches));
		args.add("port=" + port);
		ServerProcess server = new ServerProcess(run, args.toArray(new String[0]));
		servers.add(server);
		// Passing the output as the assertion message shows the child's console when the start
		// message does not appear within 20 s.
		assertTrue(server.output(), server.waitFor("VMD server successfully started.", 20000));
		return server;
	}

	private static RemoteServer connect(int port) throws Exception {
		// The channel is opened before the registry lookup so that the server can reach objects
		// exported here by asking for passive connections.
		factory.establishSignallingChannel("127.0.0.1", port);
		return (RemoteServer) LocateRegistry.getRegistry("127.0.0.1", port, factory).getRemoteServer();
	}

	/** A file change listener registered as VMDClient registers it. */
	private static FsChangeListenerServer listen(User user) throws Exception {
		FsChangeListenerServer listener = new FsChangeListenerServer();
		// The listener is exported so that the stub handed to setFsChangeListener lets the server
		// call back into this JVM.
		UnicastRemoteObject.exportObject(listener);
		user.setFsChangeListener(listener);
		return listener;
	}

	private static void write(RemoteFileSystem fs, String path, String text) throws Exception {
		OutputStream out = fs.newFileOutputStream(path);
		out.write(text.getBytes());
		out.close();
	}

	@Test
	public void loginChecksThePasswordAndLogoutEndsTheSession() throws Exception {
		int port = ServerProcess.freePort();
		ServerProcess server = startServer(port);
		RemoteServer remote = connect(port);

		// A wrong password yields null rather than an exception, and the attempt is logged on the
		// console.
		assertNull(remote.login("demo", "wrong"));
		assertTrue(server.output(), server.waitFor("Incorrect login/password attempt for user: \"demo\"", 5000));

		User user = remote.login("demo", "demo");
		assertNotNull(user);
		user.ping();
		assertTrue(server.output(), server.waitFor("User: \"demo\" (127.0.0.1) successfully logged in.", 5000));
		user.logout();
		assertTrue(server.output(), server.waitFor("User \"demo\" (127.0.0.1) has successfully logged out.", 5000));
		// After logout, the session's remote object is no longer exported, so a call on its stub
		// raises NoSuchObjectException.
		try {
			user.ping();
			fail("a session that logged out is gone");
		} catch (NoSuchObjectException expected) {
		}
	}

	@Test
	public void pluginsAreListedDownloadedAndTalkAgentsCallEachOther() throws Exception {
		int port = ServerProcess.freePort();
		startServer(port);
		User user = connect(port).login("demo", "demo");

		List<String> names = new ArrayList<String>();
		for (PluginDescriptor descriptor : user.listClientPlugins())
			names.add(descriptor.name);
		// Uses containsAll rather than equality, so extra plugins in the run directory do not fail
		// the test.
		assertTrue(names.toString(), names.containsAll(List.of("dummy", "editor", "talk")));
		byte[] jar = user.downloadClientPlugin(TALK_CLIENT);
		assertArrayEquals(Files.readAllBytes(new File(run, "Plugins/talk/client.jar").toPath()), jar);

		File downloaded = temp.newFile("talk.jar");
		Files.write(downloaded.toPath(), jar);
		// The test does not compile against the talk plugin. The downloaded jar is put on the
		// class path, and both TalkClient and its listener interface are then reached by name.
		ClassPathLoader.addFile(downloaded.getPath());
		ClientPlugin talk = ClientPluginLoader.createPlugin(TALK_CLIENT);
		RemoteAgent ownAgent = talk.getOwnAgent();
		final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
		Class<?> listenerType = Class.forName("put.cs.vmd.talk.client.TalkClientListener");
		// The proxy records each call as its method name followed by its arguments, so
		// receiveMsg("demo", "demo", "hello") is stored as "receiveMsg[demo, demo, hello]".
		Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType },
				(proxy, method, args) -> {
					heard.add(method.getName() + Arrays.toString(args));
					return null;
				});
		ownAgent.getClass().getMethod("addListener", listenerType).invoke(ownAgent, listener);
		// Exported on an anonymous port. The server reaches it through a passive connection
		// requested on the signalling channel.
		UnicastRemoteObject.exportObject(ownAgent, 0);

		// The server-side agent is a stub of a type unknown at compile time, so sendMsg is looked
		// up on its runtime class.
		RemoteAgent serverAgent = user.getRemotePluginAgent(TALK_CLIENT, ownAgent);
		Method sendMsg = serverAgent.getClass().getMethod("sendMsg", String.class, String.class);
		sendMsg.invoke(serverAgent, "demo", "hello");
		// The poll waits up to 10 s for the callback and returns null on timeout, which then fails
		// the equality check.
		assertEquals("receiveMsg[demo, demo, hello]", heard.poll(10, TimeUnit.SECONDS));
		user.logout();
	}

	@Test
	public void remoteFileSystemWorksInsideTheRootOnly() throws Exception {
		int port = ServerProcess.freePort();
		startServer(port);
		User user = connect(port).login("demo", "demo");
		RemoteFileSystem fs = user.getUserFileSystem();

		RemoteFile file = fs.newRemoteFile("/a.txt");
		assertTrue(file.createNewFile());
		write(fs, "/a.txt", "hello");
		InputStream in = fs.newFileInputStream("/a.txt");
		assertEquals("hello", new String(in.readAllBytes()));
		in.close();
		assertTrue(fs.newRemoteFile("/dir").mkdir());
		List<String> listed = new ArrayList<String>();
		// Directories get a trailing slash, and getPath is the parent path, so a.txt in the root
		// reads "a.txt in /".
		for (FileDescriptor descriptor : fs.newRemoteFile("/").list())
			listed.add(descriptor.getName() + (descriptor.isFile() ? "" : "/") + " in " + descriptor.getPath());
		assertTrue(listed.toString(), listed.containsAll(List.of("a.txt in /", "dir/ in /")));
		// The relative target "dir/b.txt" moves the file into dir. The check reads the file on
		// disk under users/demo in the run directory, which is demo's root.
		assertTrue(file.renameTo("dir/b.txt"));
		assertEquals("hello", new String(Files.readAllBytes(new File(run, "users/demo/dir/b.txt").toPath())));
		assertTrue(fs.newRemoteFile("/dir/b.txt").delete());
		assertFalse(new File(run, "users/demo/dir/b.txt").exists());

		try {
			fs.newRemoteFile("../x");
			fail("a path above the root is refused");
		} catch (SecurityException expected) {
		}
		try {
			write(fs, "../x", "out");
			fail("a path above the root is refused");
		} catch (SecurityException expected) {
		}
		assertFalse(new File(run, "users/x").exists());
		user.logout();
	}

	@Test
	public void changesReachTheSessionsOfTheLoginAndWithGlobalPolicyOtherRoots() throws Exception {
		final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
		LocalFsChangeListener recorder = new LocalFsChangeListener() {
			public void fsChangeNotify(FsChangeDescriptor change) {
				heard.add(change.getChangeType() + " " + change.getChangeInfo().getPath() + " " + change.getChangeInfo().getName());
			}
		};

		int port = ServerProcess.freePort();
		// With shl=user, the first session's listener must hear a file created by a second session
		// of the same login.
		startServer(port, "shl=user");
		RemoteServer remote = connect(port);
		User first = remote.login("demo", "demo");
		CommonVariablesContainer.rff = first.getUserFileSystem();
		listen(first).registerLocalListener(recorder, "/x.txt", FsChangeDescriptor.FILE_CREATE);
		User second = remote.login("demo", "demo");
		write(second.getUserFileSystem(), "/x.txt", "from the second session");
		// The recorder formats each change as its type, the parent path and the name.
		assertEquals("32 / x.txt", heard.poll(10, TimeUnit.SECONDS));
		first.logout();
		second.logout();

		// Appends an admin user of type demo whose root is the users folder, the parent of demo's
		// root, so in admin's view demo's files sit under /demo.
		Files.write(new File(run, "users.csv").toPath(),
				"admin;21232f297a57a5a743894a0e4a801fc3;Admin;demo;users\n".getBytes(), java.nio.file.StandardOpenOption.APPEND);
		port = ServerProcess.freePort();
		// A second server on a new port, using the same run directory and the global policy; the
		// first server keeps running until @After.
		startServer(port, "shl=global");
		remote = connect(port);
		User admin = remote.login("admin", "admin");
		listen(admin).registerLocalListener(recorder, "/demo/y.txt", FsChangeDescriptor.FILE_CREATE);
		User demo = remote.login("demo", "demo");
		CommonVariablesContainer.rff = demo.getUserFileSystem();
		write(demo.getUserFileSystem(), "/y.txt", "seen from another root");
		// The write at /y.txt in demo's root reaches admin's listener registered for /demo/y.txt,
		// and it is reported with admin's parent path /demo.
		assertEquals("32 /demo y.txt", heard.poll(10, TimeUnit.SECONDS));
		admin.logout();
		demo.logout();
	}

	@Test
	public void sessionThatStopsPingingIsKicked() throws Exception {
		int port = ServerProcess.freePort();
		// Started with gc=1000 so that the idle demo session is expected to be kicked within the
		// 10 s wait below.
		ServerProcess server = startServer(port, "gc=1000");
		RemoteServer remote = connect(port);
		User idle = remote.login("demo", "demo");
		User alive = remote.login("guest", "guest");
		// Only the guest session is kept pinging, every 200 by setInterval, so only demo goes
		// idle.
		ConnectionSustainer sustainer = new ConnectionSustainer();
		sustainer.setUser(alive);
		sustainer.setInterval(200);
		sustainer.enable();

		assertTrue(server.output(), server.waitFor("User \"demo\" (owner: 127.0.0.1) has been successfully kicked out.", 10000));
		// Waits a further 1.5 s after demo is kicked so that at least one more check passes while
		// guest is still pinging.
		Thread.sleep(1500);
		sustainer.disable();
		assertFalse(server.output(), server.output().contains("User \"guest\" (owner: 127.0.0.1) has been successfully kicked out."));
		alive.ping();
		try {
			idle.ping();
			fail("a kicked session is gone");
		} catch (NoSuchObjectException expected) {
		}
		alive.logout();
	}
}
