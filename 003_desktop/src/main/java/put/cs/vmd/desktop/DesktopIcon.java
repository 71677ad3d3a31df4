package put.cs.vmd.desktop;

import java.io.Serializable;

import solrimex.projectbase.plugins.PluginDescriptor;

/**
 * An icon on the desktop that starts a plugin; the server numbers it with its key.
 */
public class DesktopIcon implements Serializable {

	private static final long serialVersionUID = 1L;

	private int key;
	private final PluginDescriptor descriptor;
	private int x;
	private int y;

	public DesktopIcon(PluginDescriptor descriptor, int x, int y) {
		this.descriptor = descriptor;
		this.x = x;
		this.y = y;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public PluginDescriptor getDescriptor() {
		return descriptor;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
