/*
 * Gives a plugin a FrameManager backed by one JInternalFrame, with each method passing straight
 * through to that frame. The constructor sizes the frame to 400 by 300, lets the plugin build its
 * panel against this manager, adds that panel and shows the frame. The plugin's own calls made
 * during construction therefore land on the same frame.
 */
package put.cs.vmd.desktop.client;

import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.event.InternalFrameListener;

import solrimex.clientKernel.desktop.FrameManager;
import solrimex.clientKernel.plugins.ClientPlugin;

/**
 * A FrameManager over an internal frame of the desktop that holds the plugin's panel.
 */
public class DummyFrameManager implements FrameManager {

	private static final int DEFAULT_WIDTH = 400;
	private static final int DEFAULT_HEIGHT = 300;

	/**
	 * The four flags make the frame resizable, closable, maximizable and iconifiable.
	 */
	private final JInternalFrame frame = new JInternalFrame("", true, true, true, true);

	public DummyFrameManager(ClientPlugin plugin) {
		frame.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		// the plugin may already set the title, size or menu while it builds its panel
		JComponent panel = plugin.getJPanel(this);
		// A plugin that returns no panel gets an empty frame.
		if (panel != null)
			frame.getContentPane().add(panel);
		frame.setVisible(true);
	}

	public JComponent getFrame() {
		return frame;
	}

	public void setPosition(int x, int y) {
		frame.setLocation(x, y);
	}

	public void setSize(int x, int y) {
		frame.setSize(x, y);
	}

	public void setMenu(JMenuBar menuBar) {
		frame.setJMenuBar(menuBar);
	}

	public void setFrameTitle(String title) {
		frame.setTitle(title);
	}

	public void showFrame() {
		frame.setVisible(true);
	}

	public void minimize() {
		try {
			// A vetoed change is ignored and the frame stays as it was.
			frame.setIcon(true);
		} catch (PropertyVetoException ignore) {
		}
	}

	public void maximize() {
		try {
			frame.setMaximum(true);
		} catch (PropertyVetoException ignore) {
		}
	}

	public void fullscreen() {
		// Fullscreen here is the same as maximizing inside the desktop.
		maximize();
	}

	public void addInternalFrameListener(InternalFrameListener listener) {
		frame.addInternalFrameListener(listener);
	}
}
