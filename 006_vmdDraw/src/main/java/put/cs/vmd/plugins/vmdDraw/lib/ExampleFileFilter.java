/*
 * Filters a file chooser by extension, comparing extensions in lower case so that any case
 * matches. It always accepts folders, and it builds a description listing each extension in the
 * order added.
 */
package put.cs.vmd.plugins.vmdDraw.lib;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files whose extension is one of the filter's, whatever their case.
 */
public class ExampleFileFilter extends FileFilter {

	/**
	 * A LinkedHashSet keeps the order in which extensions were added for the description, and
	 * drops duplicates.
	 */
	private final Set<String> extensions = new LinkedHashSet<String>();
	private String description = "";

	public void addExtension(String extension) {
		extensions.add(extension.toLowerCase(Locale.ROOT));
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory())
			return true;
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 rejects names with no dot and names that start with one, such as ".png"; only
		// the part after the last dot counts, so "d.png.txt" is checked as "txt".
		return dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
	}

	@Override
	public String getDescription() {
		// With "All supported types" plus jpg and png this gives "All supported types (*.jpg,
		// *.png)".
		StringBuilder text = new StringBuilder(description).append(" (");
		String separator = "";
		for (String extension : extensions) {
			text.append(separator).append("*.").append(extension);
			separator = ", ";
		}
		return text.append(')').toString();
	}
}
