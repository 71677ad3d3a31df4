package solrimex.clientKernel.utils.fileChooserClasses;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class FileSystemUtils
 * Simple set of path and file name functions.
 */
public class FileSystemUtils {
	
	/**
	 * Gets the file extension.
	 * @param fileName the file name
	 * @return the file extension
	 */
	public static String fileNameExt(String fileName) {
		int pointLastIdx = fileName.lastIndexOf(".");
		// A dot at index 0 marks no extension, so ".profile" has none; a trailing dot gives an
		// empty one, as in "a.".
		if(pointLastIdx < fileName.length() && pointLastIdx > 0) {
			return fileName.substring(pointLastIdx + 1);
		}
		else
			return "";
	}
	
	
	/**
	 * File name whitout ext.
	 * @param fileName the file name
	 * @return the string
	 */
	public static String fileNameWhitoutExt(String fileName) {
		int pointLastIdx = fileName.lastIndexOf(".");
		// Splits at the last dot: "archive.tar.gz" gives "archive.tar".
		if(pointLastIdx < fileName.length() && pointLastIdx > 0) {
			return fileName.substring(0, pointLastIdx);
		}
		else
			return fileName;
	}
	
	/**
	 * Prepare path: collapses repeated slashes and resolves "dir/.." segments.
	 * @param path the path
	 * @return the string
	 */
	public static String preparePath(String path) {
		String preparedPath = "";
		Pattern pattern = Pattern.compile("/+");
		Matcher matcher = pattern.matcher(path);
		// Slashes are collapsed first so that "a//.." reaches the next pattern as "a/..".
		preparedPath = matcher.replaceAll("/");
		
		// Removes a name together with the ".." after it. Example: "/a/b/../c" becomes "/a/c".
		pattern = Pattern.compile("[^/]*/\\.\\./?");
		matcher = pattern.matcher(preparedPath);
		preparedPath = matcher.replaceAll("");
		
		return preparedPath;
	}
}
