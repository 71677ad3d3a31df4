/*
 * Exercises FileSystemModel over a temporary folder installed through ClientFileSystem, reading
 * each row as a "name|type|size" string so the checks ignore row order. The tests cover regex
 * filtering, following the ".." row up to the root, a folder the mocked security manager refuses,
 * a path naming a regular file, and the path folding done by FileSystemUtils.preparePath.
 */
package solrimex.clientKernel.utils.fileChooserClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.Mockito.when;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solrimex.projectbase.io.FileSecurityManager;

public class FileSystemModelTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Joins the first three columns of each row with "|" into a TreeSet, so assertions compare
	 * contents and not order; two identical rows would count once.
	 */
	private static Set<String> rows(FileSystemModel model) {
		Set<String> rows = new TreeSet<String>();
		for (int row = 0; row < model.getRowCount(); row++)
			rows.add(model.getValueAt(row, 0) + "|" + model.getValueAt(row, 1) + "|" + model.getValueAt(row, 2));
		return rows;
	}

	@Test
	public void listsFiltersAndFollowsTheParentRow() throws Exception {
		File root = temp.getRoot();
		File docs = new File(root, "docs");
		new File(docs, "sub").mkdirs();
		new File(docs, "a.txt").createNewFile();
		new File(docs, "b.png").createNewFile();
		ClientFileSystem.install(root);

		// With ".*\\.txt" a.txt stays and b.png goes, while the directory and the ".." row still
		// appear, as the expected set shows.
		FileSystemModel model = new FileSystemModel("/docs", ".*\\.txt");
		assertEquals("..", model.getValueAt(0, 0));
		assertFalse(model.getSelectedFiles(0).isFile());
		// The empty a.txt shows as name "a", type "txt" and size 0.
		assertEquals(Set.of("..|<dir>|0", "a|txt|0", "sub|<dir>|0"), rows(model));

		// The new regex takes effect through filter(); afterwards b.png is listed too.
		model.setFilterRegExp(".*");
		model.filter();
		assertEquals(Set.of("..|<dir>|0", "a|txt|0", "b|png|0", "sub|<dir>|0"), rows(model));

		// Appending the ".." row's name gives "/docs/..", which list() turns into "/"; the root's
		// listing has no ".." row.
		model.setCurrentDir(model.getCurrentDir() + "/" + model.getSelectedFiles(0).getName());
		model.list();
		model.filter();
		assertEquals("/", model.getCurrentDir());
		assertEquals(Set.of("docs|<dir>|0"), rows(model));
	}

	@Test
	public void aFolderThatCannotBeListedShowsOnlyItsParentRow() throws Exception {
		File root = temp.getRoot();
		File secret = new File(root, "secret");
		secret.mkdir();
		new File(root, "docs").mkdir();
		new File(root, "docs/a.txt").createNewFile();
		new File(root, "plain.txt").createNewFile();
		FileSecurityManager security = ClientFileSystem.install(root);
		// Returning 2 for the canonical secret folder makes the model refuse it; every other path
		// gets the mock's default of 0.
		when(security.checkReadAccess(secret.getCanonicalFile())).thenReturn(2);

		// the first listing is refused: the chooser still opens
		FileSystemModel model = new FileSystemModel("/secret", ".*");
		assertEquals(Set.of("..|<dir>|0"), rows(model));

		// The refusal also holds when the model moves into the folder after being built on a
		// readable one.
		model = new FileSystemModel("/docs", ".*");
		model.setCurrentDir("/secret");
		model.list();
		model.filter();
		assertEquals(Set.of("..|<dir>|0"), rows(model));

		// a path that names a regular file has nothing to list
		model.setCurrentDir("/plain.txt");
		model.list();
		model.filter();
		assertEquals(Set.of("..|<dir>|0"), rows(model));
	}

	@Test
	public void preparePathFoldsSlashesAndParentSteps() {
		assertEquals("/a/b", FileSystemUtils.preparePath("//a///b"));
		assertEquals("/a/c", FileSystemUtils.preparePath("/a/b/../c"));
		assertEquals("/", FileSystemUtils.preparePath("/docs//.."));
		assertEquals("/x.txt", FileSystemUtils.preparePath("/" + "/x.txt"));
	}
}
