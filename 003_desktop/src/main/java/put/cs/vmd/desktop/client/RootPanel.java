/*
 * Shows a login's desktop as a JDesktopPane. The surface child paints the background and one box
 * per icon, and turns mouse actions into calls on DesktopSettingsServer. The icon map and
 * background change only when setBackgroundImage, addIcon and removeIcon are called, which
 * DesktopClientAgentImpl does as the server reports changes. A drag or a menu choice therefore
 * shows only after the server's event comes back. doLayout and setComponentZOrder keep the surface
 * covering the pane and below every frame. vmdDesktop, once set, supplies the plugins for the add
 * menu and starts a plugin on double click.
 */
package put.cs.vmd.desktop.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import put.cs.vmd.desktop.BackgroundImage;
import put.cs.vmd.desktop.DesktopIcon;
import put.cs.vmd.desktop.DesktopSettingsServer;
import solrimex.projectbase.plugins.PluginDescriptor;

/**
 * The desktop's surface: a child that fills the panel and stays below the frames paints the
 * background picture and the icons, each as its plugin's name, and takes the mouse. It changes
 * only through the server's events, so every session of the login shows the same desktop; the
 * mouse only sends requests to the server.
 */
public class RootPanel extends JDesktopPane {

	private static final long serialVersionUID = 1L;
	/**
	 * Pixels around the name on every side. Both bounds and painting use it, so the hit area
	 * equals the drawn box.
	 */
	private static final int PADDING = 4;

	private final DesktopSettingsServer server;
	/**
	 * Keyed by icon key. On an existing key, put keeps the entry's first position, so a moved icon
	 * keeps its stacking place. Later entries are painted over earlier ones.
	 */
	private final Map<Integer, DesktopIcon> icons = new LinkedHashMap<Integer, DesktopIcon>();
	private ImageIcon background;
	private VmdDesktop vmdDesktop;
	/**
	 * Only this child gets the mouse listeners, so clicks on frames above it never reach
	 * IconMouse.
	 */
	private final JComponent surface = new JComponent() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {
			paintSurface(g);
		}
	};

	public RootPanel(DesktopSettingsServer server) {
		this.server = server;
		IconMouse mouse = new IconMouse();
		surface.addMouseListener(mouse);
		surface.addMouseMotionListener(mouse);
		add(surface);
	}

	@Override
	public void doLayout() {
		// Sizes only the surface, to the whole pane; frames keep the bounds they were given.
		surface.setBounds(0, 0, getWidth(), getHeight());
	}

	/** Whatever moves, the surface goes back below all the frames. */
	@Override
	public void setComponentZOrder(Component comp, int index) {
		super.setComponentZOrder(comp, index);
		// The last index is the bottom of Swing's z-order. For example, with a frame at 0 and the
		// surface at 1, moving the frame to 1 is followed by moving the surface back to 1, which
		// leaves the frame at 0.
		super.setComponentZOrder(surface, getComponentCount() - 1);
	}

	public void setVmdDesktop(VmdDesktop vmdDesktop) {
		this.vmdDesktop = vmdDesktop;
	}

	void setBackgroundImage(BackgroundImage image) {
		// A null BackgroundImage clears the picture, as does one holding a null image.
		background = image == null ? null : image.getImage();
		repaint();
	}

	/** Adds the icon, or replaces the one of the same key. */
	void addIcon(DesktopIcon icon) {
		icons.put(icon.getKey(), icon);
		repaint();
	}

	void removeIcon(int iconKey) {
		icons.remove(iconKey);
		repaint();
	}

	void setRootSize(int width, int height) {
		// Sets only the preferred size; the actual size comes from the container.
		setPreferredSize(new Dimension(width, height));
	}

	/** The icon shown at the point, the topmost one where icons overlap; null if none. */
	DesktopIcon iconAt(int x, int y) {
		DesktopIcon found = null;
		for (DesktopIcon icon : icons.values()) {
			// Later matches overwrite earlier ones, so the result is the icon painted last.
			if (bounds(icon).contains(x, y))
				found = icon;
		}
		return found;
	}

	private Font iconFont() {
		// Falls back to the look-and-feel label font while the pane has none.
		return getFont() != null ? getFont() : UIManager.getFont("Label.font");
	}

	private Rectangle bounds(DesktopIcon icon) {
		FontMetrics metrics = getFontMetrics(iconFont());
		// For example, a 30 px wide name with 16 px line height gives a 38 by 24 box at the icon's
		// x and y.
		return new Rectangle(icon.getX(), icon.getY(), metrics.stringWidth(icon.getDescriptor().name) + 2 * PADDING,
				metrics.getHeight() + 2 * PADDING);
	}

	private void paintSurface(Graphics g) {
		if (background != null)
			g.drawImage(background.getImage(), 0, 0, this);
		g.setFont(iconFont());
		FontMetrics metrics = g.getFontMetrics();
		for (DesktopIcon icon : icons.values()) {
			Rectangle r = bounds(icon);
			g.setColor(Color.WHITE);
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(Color.DARK_GRAY);
			// One pixel less, so the outline lies inside the filled box.
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			// The baseline is placed one ascent below the padding, so the text's top sits PADDING
			// below the box's top.
			g.drawString(icon.getDescriptor().name, r.x + PADDING, r.y + PADDING + metrics.getAscent());
		}
	}

	private void showIconMenu(final DesktopIcon icon, MouseEvent e) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem remove = new JMenuItem("Remove icon");
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					// Only asks the server; the icon disappears when the server's removeIcon event
					// comes back.
					server.removeIcon(icon.getKey());
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
			}
		});
		menu.add(remove);
		// The surface fills the pane from 0,0, so its event coordinates are valid on the pane.
		menu.show(this, e.getX(), e.getY());
	}

	private void showPanelMenu(final int x, final int y) {
		JPopupMenu menu = new JPopupMenu();
		JMenu add = new JMenu("Add icon");
		// Without vmdDesktop, the "Add icon" submenu stays empty.
		if (vmdDesktop != null) {
			for (final PluginDescriptor descriptor : vmdDesktop.getAvailablePlugins()) {
				JMenuItem item = new JMenuItem(descriptor.name);
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						try {
							// The new icon has no key yet; the server numbers it and announces it
							// back.
							server.addIcon(new DesktopIcon(descriptor, x, y));
						} catch (RemoteException ex) {
							ex.printStackTrace();
						}
					}
				});
				add.add(item);
			}
		}
		menu.add(add);
		JMenuItem setBackground = new JMenuItem("Set background...");
		setBackground.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(RootPanel.this) == JFileChooser.APPROVE_OPTION) {
					try {
						// The image is read here from a local path and sent to the server inside a
						// BackgroundImage.
						server.setBackground(new BackgroundImage(new ImageIcon(chooser.getSelectedFile().getPath())));
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		menu.add(setBackground);
		menu.show(this, x, y);
	}

	/**
	 * Double click starts the icon's plugin, a drag moves the icon, the popup trigger opens the
	 * icon's or the panel's menu.
	 */
	private class IconMouse extends MouseAdapter {
		private DesktopIcon dragged;
		private Point pressed;

		/**
		 * Both press and release handlers check this, since platforms raise the popup trigger on
		 * either one.
		 */
		private boolean popup(MouseEvent e) {
			if (!e.isPopupTrigger())
				return false;
			DesktopIcon icon = iconAt(e.getX(), e.getY());
			if (icon != null)
				showIconMenu(icon, e);
			else
				showPanelMenu(e.getX(), e.getY());
			return true;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Cleared first, so a popup press or another button's press leaves no drag behind.
			dragged = null;
			if (!popup(e) && e.getButton() == MouseEvent.BUTTON1) {
				dragged = iconAt(e.getX(), e.getY());
				pressed = e.getPoint();
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (popup(e) || dragged == null)
				return;
			// Only the press and release points count. For example, pressed at (15,15) and
			// released at (45,25) moves an icon at (10,10) to (40,20).
			int dx = e.getX() - pressed.x;
			int dy = e.getY() - pressed.y;
			// A click without movement sends nothing.
			if (dx != 0 || dy != 0) {
				// Clamped at 0 so the icon cannot go past the left or top edge. A copy with the
				// same key is sent, and the shown icon stays put until the server's refresh
				// arrives.
				DesktopIcon moved = new DesktopIcon(dragged.getDescriptor(), Math.max(0, dragged.getX() + dx),
						Math.max(0, dragged.getY() + dy));
				moved.setKey(dragged.getKey());
				try {
					server.refreshIcon(moved);
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
			}
			dragged = null;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2 && vmdDesktop != null) {
				DesktopIcon icon = iconAt(e.getX(), e.getY());
				if (icon != null)
					vmdDesktop.startPluginByRootPanel(icon.getDescriptor());
			}
		}
	}
}
