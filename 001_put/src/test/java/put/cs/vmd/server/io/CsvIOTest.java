/*
 * Tests the CSV stores of users and types against temporary files by reading entries, adding and
 * removing them, and reading the file back after each change.
 */
package put.cs.vmd.server.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solrimex.serverKernel.utils.TypeData;
import solrimex.serverKernel.utils.UserData;

public class CsvIOTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void usersAreReadAddedAndRemoved() throws Exception {
		File file = temp.newFile("users.csv");
		// A user line holds login, password hash, name, type and root. The short second line is
		// skipped, so one user is read.
		Files.write(file.toPath(), "demo;hash1;Demo User;demo;users/demo\nbroken;line\n".getBytes());
		CsvUserIO io = new CsvUserIO(file.getPath());

		Map<String, UserData> users = io.readUsers();
		assertEquals(1, users.size());
		UserData demo = users.get("demo");
		assertEquals("hash1", demo.getEncodedPasswd());
		assertEquals("Demo User", demo.getName());
		assertEquals("demo", demo.getType());
		assertEquals("users/demo", demo.getRoot());

		assertTrue(io.addNewUser(new UserData("guest", "hash2", "Guest", "demo", "users/guest")));
		users = io.readUsers();
		assertEquals("users/guest", users.get("guest").getRoot());

		// Removing an unknown login returns false. Removing demo returns true, drops it from the
		// map passed in, and leaves only guest in the file.
		assertFalse(io.removeUser("nobody", users));
		assertTrue(io.removeUser("demo", users));
		assertFalse(users.containsKey("demo"));
		assertEquals(Arrays.asList("guest"), Arrays.asList(io.readUsers().keySet().toArray()));
	}

	@Test
	public void typesAreReadAddedAndRemoved() throws Exception {
		File file = temp.newFile("types.csv");
		// A type line holds the type name followed by its plugin directories. The line of empty
		// fields yields no type.
		Files.write(file.toPath(), "demo;talk;editor\n;;\n".getBytes());
		CsvTypeIO io = new CsvTypeIO(file.getPath());

		Map<String, TypeData> types = io.readTypes();
		assertEquals(1, types.size());
		String[] dirs = types.get("demo").getPluginDirNames();
		// Sorted before the comparison, because the order of the returned names is not fixed.
		Arrays.sort(dirs);
		assertArrayEquals(new String[] { "editor", "talk" }, dirs);

		TypeData admin = new TypeData();
		admin.setTypeName("admin");
		admin.addPluginPath("desktop");
		assertTrue(io.addNewType(admin));
		types = io.readTypes();
		assertArrayEquals(new String[] { "desktop" }, types.get("admin").getPluginDirNames());

		assertFalse(io.removeType("nobody", types));
		assertTrue(io.removeType("demo", types));
		assertEquals(Arrays.asList("admin"), Arrays.asList(io.readTypes().keySet().toArray()));
	}
}
