/*
 * Maps between paths on the local disk and user paths that are relative to one root directory and
 * always use forward slashes. setUserRootPath must succeed before any other call, because the
 * other methods read the canonical root it stores. getUserAbsolutePath strips the root from a disk
 * path. getGlobalAbsolutePath and getFile do the reverse.
 */
package solrimex.projectbase.io;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserRootPathManager {
	
	private String rootPath;
	private int rootPathLength;
	/**
	 * Matches one backslash; correctSlash uses it to turn Windows separators into "/".
	 */
	private static Pattern regex = Pattern.compile("\\\\");
	private static final String slash = "/";
	
	
	public void setUserRootPath(String rootPath) throws IOException{
		File file = new File(rootPath);		
		if(!file.exists())
			throw new IOException("Incorrect root path: " + rootPath);
		else{
			// Canonical form, so that the prefix test in getUserAbsolutePath compares like with
			// like.
			this.rootPath = file.getCanonicalPath();
			this.rootPathLength = this.rootPath.length();
		}
	}
	
	
	public String getUserAbsolutePath(String globalPath){		
		if(!globalPath.startsWith(rootPath)) return null;			
		String midRes = correctSlash(globalPath.substring(rootPathLength));  //absolute				
		// a sibling whose name only begins with the root's name lies outside the root
		if(!midRes.isEmpty() && !midRes.startsWith(slash) && !rootPath.endsWith(File.separator)) return null;
		if(!midRes.startsWith(slash))
			midRes = slash + midRes;
		
		return midRes;
	}
	
	
	private static String correctSlash(String root) {		
			Matcher match = regex.matcher(root);
			return match.replaceAll(slash);		
	}


	public String getUserAbsolutePath(File file) {
		// getAbsolutePath does not resolve "..", so a relative or unresolved path may fail the
		// prefix test and return null.
		return getUserAbsolutePath(file.getAbsolutePath());
	}


	public String getGlobalAbsolutePath(String userPath){
		// With root "/data/u1" and "docs\a.txt", this gives "/data/u1/docs/a.txt". A leading slash
		// in userPath just doubles the separator.
		String midRes = rootPath + slash + userPath;
		return correctSlash(midRes);
	}
	
	public File getFile(String userPath) throws IOException{		
		// The canonical form resolves "." and ".." and any links in the joined path.
		return (new File(getGlobalAbsolutePath(userPath))).getCanonicalFile();
	}
	
	
	public String getRootPath(){
		return rootPath;
	}

}
