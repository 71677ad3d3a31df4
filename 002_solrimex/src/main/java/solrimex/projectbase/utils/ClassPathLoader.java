package solrimex.projectbase.utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Appends a jar to the running program's class path, so that Class.forName finds its classes
 * afterwards. On Java 17 the application class loader is no URLClassLoader: the jar is handed to
 * its appendToClassPathForInstrumentation method, which needs java.base/jdk.internal.loader opened
 * to the unnamed module.
 */
public class ClassPathLoader {

	public static void addFile(String path) throws IOException {
		addFile(new File(path));
	}

	public static void addFile(File file) throws IOException {
		if (!file.isFile())
			throw new IOException("No such jar: " + file.getPath());
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		try {
			Method append = loader.getClass().getDeclaredMethod("appendToClassPathForInstrumentation", String.class);
			append.setAccessible(true);
			append.invoke(loader, file.getAbsolutePath());
		} catch (Exception e) {
			throw new IOException("Cannot add " + file.getPath() + " to the class path: " + e, e);
		}
	}
}
