/*
 * Builds the drawing plugin's panel: a JDesktopPane of PaintFrame pictures, a tool bar, and a File
 * menu passed to the FrameManager together with the title. The tool toggle buttons write
 * actionKind. The two colour buttons replace frontColor or bgColor through a colour chooser and
 * repaint themselves. The menu opens pictures from a new-picture dialog, a local file or a remote
 * file, each through show, which leaves out a picture with no image. It saves whichever frame the
 * desktop has selected. Every frame is given this panel, so the public fields are the state the
 * pictures share.
 */
package put.cs.vmd.plugins.vmdDraw.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import put.cs.vmd.plugins.vmdDraw.io.LocalFileStreamContainer;
import put.cs.vmd.plugins.vmdDraw.io.RemoteFileStreamContainer;
import solrimex.clientKernel.desktop.FrameManager;
import solrimex.clientKernel.utils.CommonVariablesContainer;
import solrimex.clientKernel.utils.RemoteFileChooser;

/**
 * The plugin's panel: the pictures (PaintFrames) in a desktop, a tool bar with the drawing tools
 * and the two colours, and the File menu handed to the frame manager.
 */
public class PaintBrush extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Colour of the left button and of the shapes. */
	public Color frontColor = Color.BLACK;
	/** Colour of the right button, the rubber and new pictures. */
	public Color bgColor = Color.WHITE;
	/** The tool: 1 pencil, 2 colour picker, 3 rubber, 4 text, 5 rectangle, 6 oval, 7 line, 8 fill, 9 spray, 10 rays. */
	public int actionKind = 1;
	/**
	 * Field initialisers run before the constructor body, so langPack is ready when the tool bar
	 * and menu read its texts.
	 */
	public LangPack langPack = new LangPack(LangPack.POLISH);

	/**
	 * Only show adds frames here, and the save items act on whichever of them is selected.
	 */
	private final JDesktopPane desktop = new JDesktopPane();
	private final JButton frontColorBtn = new JButton();
	private final JButton bgColorBtn = new JButton();
	/**
	 * Counts pictures made through New; it is handed to NewDialog and raised only when that dialog
	 * is accepted.
	 */
	private int pictureCount = 0;

	public PaintBrush(FrameManager frameManager) {
		setLayout(new BorderLayout());
		add(createToolBar(), BorderLayout.NORTH);
		add(desktop, BorderLayout.CENTER);
		// The title and menu are set on the frame manager, not on this panel.
		frameManager.setFrameTitle(langPack.clang.program());
		frameManager.setMenu(createMenuBar());
	}

	/** Shows the current colours on the colour buttons. */
	public void refreshColorBtns() {
		// The buttons carry only blank text, so their background is what shows the colour.
		frontColorBtn.setBackground(frontColor);
		bgColorBtn.setBackground(bgColor);
	}

	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar();
		LangPack.LangInterface text = langPack.clang;
		// Entry i is the tip for tool kind i + 1, so the order must follow the actionKind
		// numbering; for example entry 0 is the pencil, kind 1.
		String[] tips = { text.LHpen(), text.LHpicker(), text.LHrubber(), text.LHtext(), text.LHrect(), text.LHrect(),
				text.LHline(), text.LHfill(), text.LHspray(), text.LHRays() };
		ButtonGroup tools = new ButtonGroup();
		for (int i = 0; i < tips.length; i++) {
			// A final copy per pass, so each listener keeps its own kind; the fifth button (i = 4)
			// sets actionKind to 5, the rectangle.
			final int kind = i + 1;
			// Only the button whose kind equals the starting actionKind (1, the pencil) begins
			// selected.
			JToggleButton button = new JToggleButton(new ToolIcon(kind), kind == actionKind);
			button.setToolTipText(tips[i]);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					actionKind = kind;
				}
			});
			// The group keeps exactly one tool toggled at a time.
			tools.add(button);
			toolBar.add(button);
		}
		toolBar.addSeparator();
		frontColorBtn.setToolTipText(text.LHcolors());
		bgColorBtn.setToolTipText(text.LHcolors());
		frontColorBtn.setText("  ");
		bgColorBtn.setText("  ");
		frontColorBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// chooseColor gives back the old colour on cancel, so these fields never become
				// null.
				frontColor = chooseColor(frontColor);
				refreshColorBtns();
			}
		});
		bgColorBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bgColor = chooseColor(bgColor);
				refreshColorBtns();
			}
		});
		toolBar.add(frontColorBtn);
		toolBar.add(bgColorBtn);
		// Paints the starting black and white before the tool bar is shown.
		refreshColorBtns();
		return toolBar;
	}

	/** The colour picked in the chooser, or the current one when it is cancelled. */
	private Color chooseColor(Color current) {
		// showDialog returns null when the dialog is cancelled, which the next line turns into the
		// current colour.
		Color color = JColorChooser.showDialog(this, langPack.clang.LHcolors(), current);
		return color != null ? color : current;
	}

	/**
	 * Adds one menu item with its listener; used for every File entry.
	 */
	private void item(JMenu menu, String name, ActionListener action) {
		JMenuItem item = new JMenuItem(name);
		item.addActionListener(action);
		menu.add(item);
	}

	private JMenuBar createMenuBar() {
		LangPack.LangInterface text = langPack.clang;
		JMenu file = new JMenu(text.LMfile());
		item(file, text.LMnew(), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NewDialog dialog = new NewDialog(langPack, pictureCount);
				dialog.setLocationRelativeTo(PaintBrush.this);
				dialog.setVisible(true);
				// Only when the dialog's res is 1 is the count raised and a picture made from the
				// dialog's title and winDim.
				if (dialog.res == 1) {
					pictureCount++;
					show(new PaintFrame(PaintBrush.this, dialog.title, dialog.winDim));
				}
			}
		});
		item(file, text.LMopen(), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IODialog dialog = new IODialog();
				// Opens a picture only when the chooser was approved; the frame reads it through a
				// local file container.
				if (dialog.showOpenDlg(PaintBrush.this) == JFileChooser.APPROVE_OPTION)
					show(new PaintFrame(new LocalFileStreamContainer(dialog.ioDialog.getSelectedFile().getPath()),
							PaintBrush.this));
			}
		});
		item(file, text.LMremoteOpen(), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RemoteFileChooser chooser = imageChooser();
				// The remote picture is read through the shared CommonVariablesContainer.rff and
				// the chosen file name.
				if (chooser.showOpenDialog() == RemoteFileChooser.OK_OPTION)
					show(new PaintFrame(new RemoteFileStreamContainer(CommonVariablesContainer.rff, chooser.getFilename()),
							PaintBrush.this));
			}
		});
		file.addSeparator();
		item(file, text.LMsave(), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PaintFrame frame = selectedFrame();
				// Save and Save As differ only in the first argument; both pass no container,
				// leaving the frame to use its own.
				if (frame != null)
					frame.Save(false, null);
			}
		});
		item(file, text.LMsaveAs(), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PaintFrame frame = selectedFrame();
				if (frame != null)
					frame.Save(true, null);
			}
		});
		item(file, text.LMremoteSaveAs(), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PaintFrame frame = selectedFrame();
				RemoteFileChooser chooser = imageChooser();
				// The frame is checked first, so with no selected picture the chooser is built but
				// never shown, since the && stops there.
				if (frame != null && chooser.showSaveDialog() == RemoteFileChooser.OK_OPTION)
					frame.Save(false, new RemoteFileStreamContainer(CommonVariablesContainer.rff, chooser.getFilename()));
			}
		});
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(file);
		return menuBar;
	}

	private static RemoteFileChooser imageChooser() {
		RemoteFileChooser chooser = new RemoteFileChooser();
		// The (?i) prefix makes the patterns ignore case, so "photo.JPG" matches the JPEG filter.
		chooser.addFilter("JPEG Image", "(?i).*\\.jpg");
		chooser.addFilter("Portable Network Graphics", "(?i).*\\.png");
		return chooser;
	}

	private PaintFrame selectedFrame() {
		// getSelectedFrame returns null when no frame is selected, which every caller checks; the
		// cast holds because show adds only PaintFrames.
		return (PaintFrame) desktop.getSelectedFrame();
	}

	/** Adds a picture to the desktop; a picture that failed to load has no image and is left out. */
	private void show(PaintFrame frame) {
		// A picture whose image is null never reaches the desktop.
		if (frame.image == null)
			return;
		// Packing first sizes the frame to its preferred size before it is added.
		frame.pack();
		desktop.add(frame);
		frame.setVisible(true);
		try {
			// A vetoed selection is ignored, leaving the picture shown but not selected.
			frame.setSelected(true);
		} catch (PropertyVetoException ignore) {
		}
	}

	/** A small drawing of a tool for its button. */
	private static class ToolIcon implements Icon {
		/**
		 * Uses the same numbering as actionKind.
		 */
		private final int kind;

		ToolIcon(int kind) {
			this.kind = kind;
		}

		public int getIconWidth() {
			return 16;
		}

		public int getIconHeight() {
			return 16;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(Color.DARK_GRAY);
			// Each case draws inside the 16 by 16 box at the given offset; default covers kind 10,
			// the rays, and any other value.
			switch (kind) {
			case 1: g.drawLine(x + 2, y + 14, x + 13, y + 3); break;
			case 2: g.fillOval(x + 5, y + 5, 6, 6); break;
			case 3: g.drawRect(x + 3, y + 5, 10, 6); break;
			case 4: g.drawString("T", x + 4, y + 13); break;
			case 5: g.drawRect(x + 2, y + 3, 12, 10); break;
			case 6: g.drawOval(x + 2, y + 3, 12, 10); break;
			case 7: g.drawLine(x + 2, y + 13, x + 14, y + 3); break;
			case 8: g.fillRect(x + 2, y + 3, 12, 10); break;
			case 9:
				for (int i = 0; i < 6; i++)
					g.fillRect(x + 3 + (i * 5) % 11, y + 3 + (i * 7) % 11, 2, 2);
				break;
			default:
				for (int i = 0; i < 4; i++)
					g.drawLine(x + 2, y + 14, x + 4 + i * 3, y + 2 + i * 2);
			}
		}
	}
}
