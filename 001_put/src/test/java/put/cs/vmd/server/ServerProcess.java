/*
 * Runs the server main class in a child JVM, using the same java executable and the test class
 * path, with the given folder as its working directory. A daemon thread copies the child's merged
 * stdout and stderr into a shared buffer. Tests poll that buffer with waitFor or read it with
 * output, send a newline with typeLine, and end the child with waitForExit or kill. The static
 * helpers pick a free port and copy a run directory tree into a target folder.
 */
package put.cs.vmd.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Test helper: the server program in a child JVM, started as the README starts it, with its
 * console on a pipe.
 */
public class ServerProcess {

	/**
	 * Passed to every child JVM so that classes in the unnamed module may use these internal
	 * packages of java.rmi and java.base.
	 */
	public static final String[] JVM_OPTIONS = { "--add-exports", "java.rmi/sun.rmi.server=ALL-UNNAMED",
			"--add-exports", "java.rmi/sun.rmi.transport=ALL-UNNAMED", "--add-exports",
			"java.rmi/sun.rmi.transport.tcp=ALL-UNNAMED", "--add-opens", "java.base/jdk.internal.loader=ALL-UNNAMED" };

	private final Process process;
	/**
	 * A StringBuffer, which is synchronized, because the reader thread appends to it while the
	 * test thread reads it.
	 */
	private final StringBuffer output = new StringBuffer();

	public ServerProcess(File directory, String... args) throws IOException {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.addAll(Arrays.asList(JVM_OPTIONS));
		command.add("-cp");
		// Uses the surefire.test.class.path property when it is set, and otherwise
		// java.class.path, so the child sees the same classes as the test.
		command.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
		command.add(VMDserver.class.getName());
		command.addAll(Arrays.asList(args));
		// Merging stderr into stdout lets the single reader thread below drain all of the output,
		// and an error message can be matched with waitFor like any other line.
		process = new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
		Thread reader = new Thread() {
			public void run() {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					String line;
					while ((line = in.readLine()) != null)
						output.append(line).append('\n');
				} catch (IOException ignore) {
				}
			}
		};
		// A daemon thread, so a reader still blocked on a live child does not keep the test JVM
		// running.
		reader.setDaemon(true);
		reader.start();
	}

	/** Waits until the output holds text; false when the time runs out first. */
	public boolean waitFor(String text, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Searches the whole buffer each time, so text printed before the call also counts; the
		// buffer is checked about every 50 ms.
		while (output.indexOf(text) < 0) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(50);
		}
		return true;
	}

	public String output() {
		return output.toString();
	}

	public int waitForExit(long millis) throws InterruptedException {
		if (!process.waitFor(millis, TimeUnit.MILLISECONDS))
			process.destroyForcibly();
		// After a forced kill, the untimed waitFor returns the killed process's exit code, so this
		// call always returns a code.
		return process.waitFor();
	}

	/** Console input stops the server. */
	public void typeLine() throws IOException {
		OutputStream in = process.getOutputStream();
		in.write('\n');
		in.flush();
	}

	public void kill() {
		process.destroyForcibly();
	}

	public static int freePort() throws IOException {
		// Binding port 0 lets the system choose an unused port; try-with-resources closes the
		// socket so the server can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Copies the project's run directory (sample data and the built Plugins) into target. */
	public static File copyRunDirectory(File target) throws IOException {
		// The vmd.run property names the source, with ../run relative to the working directory as
		// the default.
		Path source = new File(System.getProperty("vmd.run", "../run")).toPath();
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				// Files.walk lists the source itself first as an empty relative path, so the
				// target is created first, and each directory comes before its contents. Existing
				// files in the target are overwritten.
				Path to = target.toPath().resolve(source.relativize(path).toString());
				if (Files.isDirectory(path))
					Files.createDirectories(to);
				else
					Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return target;
	}
}
