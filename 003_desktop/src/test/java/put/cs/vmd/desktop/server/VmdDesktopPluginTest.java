/*
 * Checks that every session of one login gets the same desktop plugin and that a change made
 * through one session's DesktopSettingsServer reaches each session's client agent, in the order it
 * was made. It also checks that the desktop is written to settings/desktop.cfg under the user's
 * root only when the last of those sessions logs out. A new plugin instance then reads that file
 * back, keeping the icons, background, window settings and panel size.
 */
package put.cs.vmd.desktop.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import put.cs.vmd.desktop.BackgroundImage;
import put.cs.vmd.desktop.DesktopClientAgent;
import put.cs.vmd.desktop.DesktopIcon;
import put.cs.vmd.desktop.DesktopSettingsServer;
import put.cs.vmd.desktop.WindowSettings;
import solrimex.projectbase.plugins.PluginDescriptor;
import solrimex.serverKernel.impl.UserImpl;

public class VmdDesktopPluginTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The third constructor argument is the name that the restored icon's descriptor still carries
	 * after the file is read back.
	 */
	private static final PluginDescriptor DUMMY = new PluginDescriptor("demo", "", "dummy",
			"put.cs.vmd.plugins.dummy.DummyClient", "", false, "");

	/** A session's client agent that writes down the server's events. */
	private static class RecordingAgent implements DesktopClientAgent {
		/**
		 * Events are kept in call order, so the assertions compare the exact sequence each session
		 * was sent.
		 */
		final List<String> events = new ArrayList<String>();

		public void dispose() {
		}

		public void backgroundChange() {
			events.add("background");
		}

		public void removeIcon(int iconKey) {
			events.add("remove " + iconKey);
		}

		public void addIcon(DesktopIcon icon) {
			events.add("add " + icon.getKey());
		}

		public void refreshIcon(int iconKey) {
			events.add("refresh " + iconKey);
		}
	}

	/**
	 * A mock that answers only the login and the root path; two calls with the same login and
	 * folder stand for two sessions of one user.
	 */
	private static UserImpl session(String login, File root) {
		UserImpl user = mock(UserImpl.class);
		when(user.getUserLogin()).thenReturn(login);
		when(user.getUserRootPath()).thenReturn(root.getPath());
		return user;
	}

	@Test
	public void sessionsOfALoginShareTheDesktopAndItSurvivesTheLastLogout() throws Exception {
		File root = temp.newFolder("ann");
		// The saved desktop is expected inside this folder, as settings/desktop.cfg.
		new File(root, "settings").mkdir();
		UserImpl first = session("ann", root);
		UserImpl second = session("ann", root);
		RecordingAgent firstAgent = new RecordingAgent();
		RecordingAgent secondAgent = new RecordingAgent();
		VmdDesktopPlugin plugin = (VmdDesktopPlugin) VmdDesktopPlugin.getInstance(first, firstAgent, null);
		// The second session of the same login is handed the very plugin built for the first.
		assertSame(plugin, VmdDesktopPlugin.getInstance(second, secondAgent, null));
		// The server agent is taken through the second session, yet the first session's agent must
		// record the same events.
		DesktopSettingsServer server = (DesktopSettingsServer) plugin.getOwnAgent(second);

		// Keys are given in the order icons are added, so these two become 1 and 2, as the
		// expected "add 1", "add 2" show.
		server.addIcon(new DesktopIcon(DUMMY, 10, 20));
		server.addIcon(new DesktopIcon(DUMMY, 30, 40));
		DesktopIcon moved = new DesktopIcon(DUMMY, 200, 100);
		// Key 2 makes refreshIcon replace the second icon, so its new place (200, 100) is what the
		// restored desktop must show.
		moved.setKey(2);
		server.refreshIcon(moved);
		// Removing key 1 leaves only key 2, the single key expected after the restore.
		server.removeIcon(1);
		// A 4 by 3 image, so a width of 4 read back proves the background was stored, not just a
		// placeholder.
		server.setBackground(new BackgroundImage(new ImageIcon(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB))));
		List<String> expected = List.of("add 1", "add 2", "refresh 2", "remove 1", "background");
		assertEquals(expected, firstAgent.events);
		assertEquals(expected, secondAgent.events);

		WindowSettings window = new WindowSettings();
		window.setX(5);
		window.setY(6);
		window.setWidth(700);
		window.setHeight(500);
		server.setWindowSettings(window);
		server.setRootPanelSize(1024, 768);
		File config = new File(root, "settings/desktop.cfg");
		plugin.logoutUser(first);
		// One session of the login is still open, so nothing has been written yet.
		assertFalse(config.exists());
		plugin.logoutUser(second);
		assertTrue(config.exists());

		UserImpl next = session("ann", root);
		VmdDesktopPlugin restored = (VmdDesktopPlugin) VmdDesktopPlugin.getInstance(next, new RecordingAgent(), null);
		// The last logout dropped the shared instance, so this one is built fresh from the saved
		// file.
		assertNotSame(plugin, restored);
		DesktopSettingsServer again = (DesktopSettingsServer) restored.getOwnAgent(next);
		assertEquals(List.of(2), new ArrayList<Integer>(again.getIconsList().keySet()));
		assertEquals(200, again.getIcon(2).getX());
		assertEquals(100, again.getIcon(2).getY());
		assertEquals("dummy", again.getIcon(2).getDescriptor().name);
		assertNotNull(again.getBackground().getImage());
		assertEquals(4, again.getBackground().getImage().getIconWidth());
		assertEquals(700, again.getWindowSettings().getWidth());
		assertEquals(5, again.getWindowSettings().getX());
		assertEquals(1024, again.getWidth());
		assertEquals(768, again.getHeight());
		// Logs out the restored instance's only session.
		restored.logoutUser(next);
	}
}
