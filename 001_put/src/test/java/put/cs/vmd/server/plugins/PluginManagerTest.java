/*
 * Builds a PluginManager over a copied Plugins folder and a rewritten types file, then checks the
 * handle container it yields. The checks cover which plugins each type sees, how the talk server
 * builder is loaded, and whether the two broken folders are logged and left out. A LogWriter
 * collects error messages with their type and ignores user and info logs.
 */
package put.cs.vmd.server.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import put.cs.vmd.server.ServerProcess;
import put.cs.vmd.server.io.CsvTypeIO;
import solrimex.projectbase.plugins.PluginDescriptor;
import solrimex.serverKernel.io.LogWriter;
import solrimex.serverKernel.plugins.PluginHandle;
import solrimex.serverKernel.plugins.PluginHandleContainer;
import solrimex.serverKernel.utils.RegisteredTypes;

public class PluginManagerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final List<String> errors = new ArrayList<String>();

	private final LogWriter log = new LogWriter() {
		public void writeUserLog(String message, int type) {
		}

		public void writeErrorLog(String message, int type) {
			errors.add(type + " " + message);
		}

		public void writeInfoLog(String info) {
		}
	};

	private static Set<String> names(PluginDescriptor[] descriptors) {
		Set<String> names = new TreeSet<String>();
		for (PluginDescriptor descriptor : descriptors)
			names.add(descriptor.name);
		return names;
	}

	@Test
	public void handlesPerTypeWithRemoteBuilderLoadedFromServerJar() throws Exception {
		File run = ServerProcess.copyRunDirectory(temp.newFolder("run"));
		File plugins = new File(run, "Plugins");
		// nodescriptor holds a client jar without a descriptor, and noclient holds a descriptor
		// without a client jar; type t1 names both.
		File noDescriptor = new File(plugins, "nodescriptor");
		noDescriptor.mkdir();
		Files.copy(new File(plugins, "dummy/client.jar").toPath(), new File(noDescriptor, "client.jar").toPath());
		File noClient = new File(plugins, "noclient");
		noClient.mkdir();
		Files.copy(new File(plugins, "dummy/descriptor").toPath(), new File(noClient, "descriptor").toPath());
		File types = new File(run, "types.csv");
		Files.write(types.toPath(), "t1;talk;dummy;nodescriptor;noclient\nt2;dummy\n".getBytes());

		try {
			// Precondition: the talk builder must not be loadable yet, so finding it later shows
			// that the manager loaded it from the plugin's jar.
			Class.forName("put.cs.vmd.talk.server.TalkServerBuilder");
			fail("the talk plugin must not be on the class path before it is loaded");
		} catch (ClassNotFoundException expected) {
		}

		PluginHandleContainer container = new PluginManager(plugins.getPath(),
				new RegisteredTypes(new CsvTypeIO(types.getPath())), log).getPluginHandleContainer();

		// t1 sees only the two complete plugins, and t3, which is undefined, gets an empty array.
		assertEquals(new TreeSet<String>(List.of("dummy", "talk")), names(container.getUserPluginsDescriptors("t1")));
		assertEquals(new TreeSet<String>(List.of("dummy")), names(container.getUserPluginsDescriptors("t2")));
		assertEquals(0, container.getUserPluginsDescriptors("t3").length);

		PluginHandle talk = container.getUserPluginByClientPackagePath("t1", "put.cs.vmd.talk.client.TalkClient");
		assertEquals("put.cs.vmd.talk.server.TalkServerBuilder", talk.serverPluginBuilder.getClass().getName());
		// Expects the builder's class on the system class loader, so the plugin's server jar is
		// added to that loader's path.
		assertSame(ClassLoader.getSystemClassLoader(), talk.serverPluginBuilder.getClass().getClassLoader());
		assertEquals(new File(plugins, "talk/client.jar").length(), talk.getClientPluginData().length);
		assertNull(container.getUserPluginByClientPackagePath("t2", "put.cs.vmd.talk.client.TalkClient"));
		// talk is not a t2 plugin, so it yields null, and dummy has a handle but no server
		// builder.
		assertNull(container.getUserPluginByClientPackagePath("t2", "put.cs.vmd.plugins.dummy.DummyClient").serverPluginBuilder);

		// Exactly two errors of type 2 are expected, one for each broken folder, naming the
		// folder's path.
		assertEquals(errors.toString(), 2, errors.size());
		assertTrue(errors.contains("2 Could not find descriptor for plugin: " + noDescriptor.getPath()));
		assertTrue(errors.contains("2 Client JAR not found for plugin: " + noClient.getPath()));
	}
}
