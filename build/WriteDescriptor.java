import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import solrimex.projectbase.plugins.PluginDescriptor;

/**
 * Build step: writes a plugin's descriptor file, one Java-serialized PluginDescriptor.
 * Arguments: file author description name client server remote builder.
 */
public class WriteDescriptor {
	public static void main(String[] args) throws Exception {
		PluginDescriptor descriptor = new PluginDescriptor(args[1], args[2], args[3], args[4], args[5],
				Boolean.parseBoolean(args[6]), args[7]);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(args[0]))) {
			out.writeObject(descriptor);
		}
	}
}
