/*
 * Drives a RootPanel through DesktopClientAgentImpl, with a DesktopSettingsServerAgent as the
 * server. Where the server would call the agent back, the test calls it by hand, and it drains the
 * Swing queue before asking iconAt. A second test checks that reordering a frame keeps the surface
 * below it.
 */
package put.cs.vmd.desktop.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Dimension;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import put.cs.vmd.desktop.DesktopIcon;
import put.cs.vmd.desktop.server.DesktopSettingsServerAgent;
import solrimex.projectbase.plugins.PluginDescriptor;

public class RootPanelTest {

	private static final PluginDescriptor TALK = new PluginDescriptor("demo", "", "talk",
			"put.cs.vmd.talk.client.TalkClient", "put.cs.vmd.talk.server.TalkServer", true,
			"put.cs.vmd.talk.server.TalkServerBuilder");

	/**
	 * An empty task run with invokeAndWait returns only after the agent's earlier invokeLater
	 * updates have run.
	 */
	private static void swingDone() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void rootPanelFollowsTheServersEvents() throws Exception {
		DesktopSettingsServerAgent server = new DesktopSettingsServerAgent();
		server.addIcon(new DesktopIcon(TALK, 10, 10));
		DesktopClientAgentImpl agent = new DesktopClientAgentImpl();
		RootPanel panel = agent.setServerSettings(server);
		// The 800 by 600 size comes from the server agent's getWidth and getHeight.
		assertEquals(new Dimension(800, 600), panel.getPreferredSize());
		// (12,12) lies just inside the box of the icon placed at (10,10).
		assertEquals("talk", panel.iconAt(12, 12).getDescriptor().name);

		DesktopIcon added = new DesktopIcon(TALK, 300, 200);
		server.addIcon(added);
		agent.addIcon(added);
		swingDone();
		// The server numbers icons in order, 1 and then 2, as these assertions show.
		assertEquals(2, panel.iconAt(302, 202).getKey());

		DesktopIcon moved = new DesktopIcon(TALK, 500, 400);
		moved.setKey(2);
		server.refreshIcon(moved);
		// The agent fetches icon 2 from the server, and the panel's put replaces the old entry, so
		// the old spot empties.
		agent.refreshIcon(2);
		swingDone();
		assertNull(panel.iconAt(302, 202));
		assertEquals(2, panel.iconAt(502, 402).getKey());

		// Only the agent is told; the server still holds icon 2, but the panel does not ask it.
		agent.removeIcon(2);
		swingDone();
		assertNull(panel.iconAt(502, 402));
		assertEquals(1, panel.iconAt(12, 12).getKey());
	}

	@Test
	public void onlyFrameStaysAboveTheSurfaceWhenDeactivated() throws Exception {
		RootPanel panel = new DesktopClientAgentImpl().setServerSettings(new DesktopSettingsServerAgent());
		JInternalFrame frame = new JInternalFrame();
		// as VmdDesktop adds a frame and moves it when it is deactivated
		panel.add(frame, -1);
		panel.setComponentZOrder(frame, 0);
		// Moving the frame below the surface is undone by the override, so the frame ends at 0.
		panel.setComponentZOrder(frame, 1);
		assertEquals(0, panel.getComponentZOrder(frame));
		assertEquals(2, panel.getComponentCount());
	}
}
