/*
 * Tests the server's switch parsing by calling main in this JVM with stdout captured, and its
 * start and stop in a child JVM through ServerProcess. Switch errors must be printed and must keep
 * the server from starting. A user of an undefined type must make the child exit with code 1, and
 * a start from the run directory must exit with 0 after one console line.
 */
package put.cs.vmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VMDserverTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static String runMain(String... args) {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Uses an autoflushing stream. System.out is restored in finally so that a failing main
		// does not leave the console redirected.
		System.setOut(new PrintStream(out, true));
		try {
			VMDserver.main(args);
		} finally {
			System.setOut(console);
		}
		return out.toString();
	}

	@Test
	public void helpListsEverySwitch() {
		String help = runMain("--help");
		// Each switch must start a line of the help, followed by " - ".
		for (String name : new String[] { "port", "gc", "ct", "shl", "gui", "tpath", "upath", "plugins", "ulog", "elog", "ilog" })
			assertTrue(name, help.contains("\n" + name + " - "));
	}

	@Test
	public void badSwitchesAreReportedAndTheServerDoesNotStart() {
		String out = runMain("port=abc");
		assertTrue(out, out.contains("An error occured while processing parameter: 'port=abc'"));
		out = runMain("port=1410", "shl=other");
		assertTrue(out, out.contains("Allowed values: user/global"));
		out = runMain("gc");
		// A switch given without its value and a flag given a value each produce their own
		// message.
		assertTrue(out, out.contains("Ten prze\u0142\u0105cznik wymaga parametru"));
		out = runMain("gui=yes");
		assertTrue(out, out.contains("Ten prze\u0142\u0105cznik nie wymaga parametru"));
		out = runMain("ct=100", "nosuch=1");
		assertTrue(out, out.contains("Incorrect parameter: 'nosuch=1'"));
		// A switch containing two '=' signs is reported as incorrect.
		out = runMain("a=b=c");
		assertTrue(out, out.contains("Incorrect parameter: 'a=b=c'"));
		assertFalse(out.contains("successfully started"));
	}

	@Test
	public void startRefusesUserOfUndefinedType() throws Exception {
		File dir = temp.newFolder();
		// User ann has type ghost, which the types file does not define.
		Files.write(new File(dir, "users.csv").toPath(), "ann;x;Ann;ghost;.\n".getBytes());
		Files.write(new File(dir, "types.csv").toPath(), "demo;talk\n".getBytes());
		ServerProcess server = new ServerProcess(dir, "port=" + ServerProcess.freePort());
		assertEquals(1, server.waitForExit(20000));
		assertTrue(server.output(), server.output().contains("cannot load configuration: Undefined user type for user: ann"));
		assertFalse(server.output().contains("successfully started"));
	}

	@Test
	public void startsFromRunDirectoryAndStopsOnConsoleInput() throws Exception {
		File dir = ServerProcess.copyRunDirectory(temp.newFolder());
		ServerProcess server = new ServerProcess(dir, "port=" + ServerProcess.freePort());
		try {
			assertTrue(server.output(), server.waitFor("VMD server successfully started.", 20000));
			assertFalse(server.output(), server.output().contains("ERROR"));
			// A single newline on the child's stdin triggers the shutdown.
			server.typeLine();
			assertEquals(0, server.waitForExit(20000));
			assertTrue(server.output(), server.output().contains("Server shut down successfully"));
		} finally {
			// Runs even after a failed assertion, so the child never outlives the test.
			server.kill();
		}
	}
}
