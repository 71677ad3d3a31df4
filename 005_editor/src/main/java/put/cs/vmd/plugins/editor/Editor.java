/*
 * A Swing plugin panel that edits text files in tabs, each tab a scroll pane around a JEditorPane
 * that reads from and writes to either a local path or a path on the remote file system taken from
 * CommonVariablesContainer.rff. Toolbar buttons and the menu built by initInstance call newFile,
 * openFile, save, saveAs, saveLocallyAs and closeTab, and each of these acts on the selected tab
 * of zakladki. Typing sets a tab's edited flag and marks its title with "* ", and a successful
 * write clears both. Remote tabs register with the shared fs listener for refresh notices, and the
 * lastWriter flag lets a tab skip the notice caused by its own write. getJPanel hands over the
 * menu bar that initInstance builds, so initInstance has to run first for the menu to appear.
 */
package put.cs.vmd.plugins.editor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import solrimex.clientKernel.desktop.FrameManager;
import solrimex.clientKernel.plugins.ClientPlugin;
import solrimex.clientKernel.utils.CommonVariablesContainer;
import solrimex.clientKernel.utils.RemoteFileChooser;
import solrimex.projectbase.common.RemoteAgent;
import solrimex.projectbase.common.RemoteFileSystem;
import solrimex.projectbase.io.FileDescriptor;
import solrimex.projectbase.io.FsChangeDescriptor;
import solrimex.projectbase.io.LocalFsChangeListener;
import solrimex.projectbase.io.RemoteFile;

/**
 * A ClientPlugin with no remote agent: both agent methods throw UnsupportedOperationException.
 */
public class Editor extends JPanel implements ClientPlugin {

	/**
	 * Read once in the constructor; every remote RemoteFile and remote stream is created through
	 * it.
	 */
	private RemoteFileSystem rff;
	FrameManager fm;
	JMenuBar menuBar;

	private static final long serialVersionUID = 1L;

	/**
	 * One tab, whose filePath, fileName and remote flag decide where read and write go; as a
	 * LocalFsChangeListener it hears refresh notices for its remote path.
	 */
	private class TabElem extends JScrollPane implements LocalFsChangeListener {

		private static final long serialVersionUID = 1L;

		private JEditorPane editPane; //panel z edytorem
		/**
		 * Set to true just before a write, so that fsChangeNotify drops the next notice; cleared
		 * when that notice arrives or when the write fails.
		 */
		private boolean lastWriter = false;

		private String fileName;
		private String filePath; //tozsame z sciezka pliku, w przypadku niezapisanych ma wartosc "null"
		private boolean edited = false; //czy zostal zmodyfikowany od czasu ostatniego odczytu/zapisu pliku
		private FileDescriptor fd;
		/**
		 * Chooses rff streams or java.io file streams in getInputStream and getOutputStream;
		 * write(String, boolean) can change it.
		 */
		private boolean remote;

	    //konstruktor ustawia sciezke i nazwe pliku, nie odczytuje jego danych
	    public TabElem(String file, JEditorPane ep, boolean remote) {
	        // The single-argument constructor runs first and installs the key listener that tracks
	        // edits.
	        this(ep);
	        this.remote = remote;
	        if ( remote ) {
	        	// The name comes from the remote descriptor, and the handle is released at once;
	        	// if any exception is thrown, filePath stays null, and openFile then adds no tab.
	        	try {
					RemoteFile remFile = rff.newRemoteFile(file);
					fd = remFile.getDescriptor();
					remFile.disposeFileHandle();
					fileName = fd.getName();
					filePath = file;
					// filePath must be set before this call, because the registration is made
					// under that path.
					registerList();
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        } else {
	        	// The path is not checked here; a missing local file shows up later in read() as a
	        	// printed FileNotFoundException.
	        	filePath = file;
	        	fileName = (new File(file)).getName();
	        }
	    }

	    private void registerList() {
		    // Only FILE_REFRESH events on this path are requested; dispose removes the
		    // registration.
		    CommonVariablesContainer.fsListener.registerLocalListener(this, this.filePath, new int[] {FsChangeDescriptor.FILE_REFRESH});
	    }

	    //konstruktor nie odczytuje danych pliku
	    public TabElem(JEditorPane ep) {
	        super(ep);
	        editPane = ep;
	        editPane.addKeyListener(new KeyListener() {

				@Override
				public void keyTyped(KeyEvent e) {
					// Ctrl shortcuts such as the Ctrl+S accelerator reach keyTyped too, and must
					// not mark the tab as edited.
					if ( e.getModifiers() == InputEvent.CTRL_MASK ) //ignoruj skroty klawiszowe z Ctrl
						return;

					edited = true;
					// The title is changed on the selected tab, the one whose editor is showing
					// and receiving keys.
					int selInd = zakladki.getSelectedIndex();

					String newName;
					// For example, "notes.txt" becomes "* notes.txt", and a tab that has never
					// been saved becomes "* Untitled".
					if ( fileName == null )
						newName = "* Untitled";
					else
						newName = "* " + fileName;

					zakladki.setTitleAt(selInd, newName);
				}
				public void keyPressed(KeyEvent e) {}
				public void keyReleased(KeyEvent e) {}
			});
	    }

	    /**
	     * Replaces the whole pane content from the tab's source and closes the stream in finally
	     * even if reading throws, then brings this tab to the front.
	     */
	    public void read() {
	        try {
	            InputStream rfis = getInputStream();
	            try {
	                editPane.read(rfis, null);
	            } finally {
	                rfis.close();
	            }
	            zakladki.setSelectedComponent(this);
	            zakladki.repaint();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }

		/**
		 * A missing local file gives FileNotFoundException from FileInputStream.
		 */
		private InputStream getInputStream() throws RemoteException, FileNotFoundException {
			InputStream stream;
			if ( remote )
				stream = rff.newFileInputStream(filePath);
			else
				stream = new FileInputStream(filePath);
			return stream;
		}

		public String getFileName() {
	    	return fileName;
	    }

	    public void setFileName(String fileName) {
	    	this.fileName = fileName;
	    }

	    public String getFilePath() {
	    	return filePath;
	    }

	    public void setFilePath(String filePath) {
	    	this.filePath = filePath;
	    }

	    public boolean isEdited() {
	    	return edited;
	    }

	    public void setEdited(boolean edited) {
	    	this.edited = edited;
	    }

	    /**
	     * lastWriter is set before the stream is opened, so the change notice that this write
	     * triggers is ignored by fsChangeNotify.
	     */
	    public void write() {
    		try {
    			this.lastWriter = true;
    			OutputStream fos = getOutputStream();
    			// an OutputStreamWriter passes a failed write on, where a PrintWriter would hide it
    			try {
    				editPane.write(new OutputStreamWriter(fos));
    			} finally {
    				fos.close();
    			}
				// Reached only when both the write and the close succeed; for example, "*
				// notes.txt" goes back to "notes.txt".
				edited = false;
				zakladki.setTitleAt(zakladki.getSelectedIndex(), fileName); //gdy zawartosc zapisana, wyzeruj oznaczenie zmodyfikowania
				zakladki.repaint();
			} catch (RemoteException e) {
				// Every failure goes to writeFailed, which keeps edited true, so save and closeTab
				// still treat the tab as unsaved.
				writeFailed(e);
			} catch (FileNotFoundException e) {
				writeFailed(e);
			} catch (SecurityException e) {
				writeFailed(e);
			} catch (IOException e) {
				writeFailed(e);
			}
	    }

	    /**
	     * Tells the user that the file was not saved; the tab stays edited, and no write of this
	     * tab is awaiting its change notification.
	     */
	    private void writeFailed(Exception e) {
	    	e.printStackTrace();
	    	this.lastWriter = false;
	    	// The dialog is owned by the editor panel and shows the exception's text.
	    	JOptionPane.showMessageDialog(Editor.this, "Nie udalo sie zapisac pliku: " + e, "Zapis", JOptionPane.ERROR_MESSAGE);
	    }

	    /**
	     * The counterpart of getInputStream; a local FileOutputStream creates the file or
	     * truncates it before the content is written.
	     */
	    private OutputStream getOutputStream() throws RemoteException, FileNotFoundException {
		 	OutputStream stream;
			if ( remote )
				stream = rff.newFileOutputStream(filePath);
			else
				stream = new FileOutputStream(filePath);
			return stream;
		}

		public void dispose() {
			// Only remote tabs that have a path were ever registered, so local and untitled tabs
			// have nothing to undo.
			if ( this.filePath != null ) {
				if ( remote ) {
					CommonVariablesContainer.fsListener.unregisterLocalListener(this);
				}
			}
		}

		/**
		 * The notice may arrive on another thread, so the dialog and any reload are deferred to
		 * the Swing event thread with invokeLater.
		 */
		public void fsChangeNotify( final FsChangeDescriptor fsDescriptor ) {
			// A one-element array lets the anonymous Runnable store the answer, since captured
			// locals must be final.
			final int[] answer = new int[1];

			// The first notice after this tab's own write is consumed and cleared, so only later
			// changes prompt the user.
			if ( lastWriter ) {
				lastWriter = false;
				return; //jesli zapisalem plik, odezwie sie notyfikator ze wlasnie cos zmienilem. Ignoruj wiadomosc
			}

			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {

					answer[0] = JOptionPane.showConfirmDialog(Editor.this, "Dostępna jest nowa wersja pliku " + fsDescriptor.getChangeInfo().getName() + ".\nCzy wczytac ja teraz?",
									"Zdalna modyfikacja pliku", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

					// YES replaces the pane with the new remote content; NO keeps the local text
					// and marks it edited, so a later save overwrites the remote version.
					if ( answer[0] == JOptionPane.YES_OPTION )
						read();
					else {
						edited = true; //oznacz plik jako zmodyfikowany
						// indexOfComponent is used instead of the selected index, because another
						// tab may be selected by the time the dialog runs.
						int selInd = zakladki.indexOfComponent(TabElem.this);
						String newName;
						if ( fileName == null )
							newName = "* Untitled";
						else
							newName = "* " + fileName;
						zakladki.setTitleAt(selInd, newName);
					}

				}
			});
		}

		/**
		 * Points the tab at a new path and storage, then writes; on a failed remote lookup it
		 * returns before writing, and the remote flag keeps its old value.
		 */
		public void write(String filename, boolean remote) {
			if ( remote ) {
				try {
					RemoteFile remFile = rff.newRemoteFile(filename);
					fd = remFile.getDescriptor();
					remFile.disposeFileHandle();
					fileName = fd.getName();
					if ( filePath != filename ) {	//jesli zapisujemy pod nowa lokalizacja pliku
						dispose(); //unregister from listener bo to byla poprzednia lokalizacja
						filePath = filename;
						registerList();
					}
				} catch (RemoteException e) {
					writeFailed(e);
					return;
				} catch (SecurityException e) {
					writeFailed(e);
					return;
				} catch (IOException e) {
					writeFailed(e);
					return;
				}
			} else {
				filePath = filename;
	        	fileName = (new File(filename)).getName();
	        	dispose(); //jesli wczesniej plik byl zdalny, to bedzie jeszcze w listenerze. Wyrejestruj go, bo teraz juz lokalny :)
			}
			// Set only after dispose has run with the old flag, because dispose unregisters only
			// while remote is still true.
			this.remote = remote;
			write(); //after setting variables, simply write data to file
		}

		public boolean isLastWriter() {
			return lastWriter;
		}

		public void setLastWriter(boolean lastWriter) {
			this.lastWriter = lastWriter;
		}

	}

	/**
	 * Holds only TabElem components, so the casts of getSelectedComponent in the actions hold.
	 */
	final JTabbedPane zakladki = new JTabbedPane();

	/**
	 * Builds only the toolbar and tab area; the menu bar is made separately in initInstance.
	 */
	public Editor() {
		rff = CommonVariablesContainer.rff;
		setLayout(new BorderLayout());

		JToolBar jtb = new JToolBar();
	    JButton btNew = new JButton(new ImageIcon(Editor.class.getResource("resources/filenew.png")));
	    btNew.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) { newFile(); }
		} );

	    JButton btOpen = new JButton(new ImageIcon(Editor.class.getResource("resources/fileopen.png")));
	    btOpen.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) { openFile(); }
		} );

	    JButton btClose = new JButton(new ImageIcon(Editor.class.getResource("resources/stop.png")));
	    btClose.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) { closeTab(); }
		} );

	    JButton btSave = new JButton(new ImageIcon(Editor.class.getResource("resources/filesave.png")));
	    btSave.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) { save(); }
		} );

	    jtb.add(btNew);
	    jtb.add(btOpen);
	    jtb.add(btSave);
	    jtb.add(btClose);

	    add( jtb, BorderLayout.NORTH );
	    add( zakladki, BorderLayout.CENTER );

	    setSize(300, 300);
	}

	private void save() {
		// With no tab selected, or with an unedited tab, nothing is written.
		TabElem active = (TabElem) zakladki.getSelectedComponent();
		if ( active == null ) {
			return;
		}

		if ( active.isEdited() ) {
			// A tab that has never been saved has no path, so it goes to saveAs, which always
			// targets the remote file system.
			if ( active.getFilePath() == null ) {
				saveAs();
			} else
				active.write();
		}
	}

	protected void newFile() {
		// The path stays null and the title "Untitled", so the first save of this tab asks for a
		// remote name.
		TabElem te = new TabElem(new JEditorPane());
		zakladki.add("Untitled", te);
	}

	private void openFile( String filename, boolean remote ) {
		TabElem te = new TabElem(filename, new JEditorPane(), remote);
		// a remote file that could not be reached gets no tab
		if ( te.getFilePath() == null )
			return;
		// The tab is added before read(), because read selects this component in zakladki.
		zakladki.addTab(te.getFileName(), te);
		te.read();
	}

	public void initInstance() {
		menuBar = new JMenuBar();
        //Menu PLIK
        JMenu menu = new JMenu("Plik");
        //Menu Keyboard Mnemonic
        menu.setMnemonic(KeyEvent.VK_D);
        menuBar.add(menu);

        //menu N - Nowy
        JMenuItem menuItemN = new JMenuItem("Nowy");
        menuItemN.setMnemonic(KeyEvent.VK_N);
        // These Ctrl accelerators are the shortcuts that the editor's keyTyped handler skips.
        menuItemN.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        menuItemN.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				newFile();
			}
		} );
        menu.add(menuItemN);

        //menu O - Otworz
        JMenuItem menuItemO = new JMenuItem("Otworz");
        menuItemO.setMnemonic(KeyEvent.VK_O);
        menuItemO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        menuItemO.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				openFile();
			}
		} );
        menu.add(menuItemO);

        // The local variants have no accelerator.
        JMenuItem menuItemOL = new JMenuItem("Otworz plik lokalny");
        menuItemOL.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				openLocalFile();
			}
		} );
        menu.add(menuItemOL);

        //menu S - Zapisz
        JMenuItem menuItemS = new JMenuItem("Zapisz");
        menuItemS.setMnemonic(KeyEvent.VK_S);
        menuItemS.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        menuItemS.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				save();
			}
		} );
        menu.add(menuItemS);

        //Menu SA - Zapisz jako
        JMenuItem menuItemSA = new JMenuItem("Zapisz jako..");
        menuItemSA.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				saveAs();
			}
		} );
        menu.add(menuItemSA);

        //Menu SLA - Zapisz lokalnie jako
        JMenuItem menuItemSLA = new JMenuItem("Zapisz lokalnie jako..");
        menuItemSLA.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				saveLocallyAs();
			}
		} );
        menu.add(menuItemSLA);

        //Zamknij plik
        JMenuItem menuItemC = new JMenuItem("Zamknij");
        menuItemC.setMnemonic(KeyEvent.VK_W);
        menuItemC.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK));
        menuItemC.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				closeTab();
			}
		} );
        menu.add(menuItemC);

	}

	private void openLocalFile() {
		JFileChooser jfc = new JFileChooser();

		// Opens the chosen path as a local tab, with remote false.
		if ( jfc.showOpenDialog(this) != JFileChooser.CANCEL_OPTION )
			openFile(jfc.getSelectedFile().getAbsolutePath(), false);
	}

	private void saveAs() {
		TabElem active = (TabElem) zakladki.getSelectedComponent();
		if ( active == null ) {
			return;
		}

		RemoteFileChooser rfc = new RemoteFileChooser();
		// A cancelled dialog leaves the tab unchanged and still edited.
		if ( rfc.showSaveDialog() == RemoteFileChooser.OK_OPTION ) {
			active.write( rfc.getFilename(), true );
		}
	}

	private void saveLocallyAs() {
		TabElem active = (TabElem) zakladki.getSelectedComponent();
		if ( active == null ) {
			return;
		}

		JFileChooser jfc = new JFileChooser();

		// The local counterpart of saveAs, shown without a parent component.
		if ( jfc.showSaveDialog(null) != JFileChooser.CANCEL_OPTION ) {
			active.write(jfc.getSelectedFile().getAbsolutePath(), false);
		}
	}

	public JComponent getJPanel( FrameManager frameMgr ) {
		// Passes on the menu bar built in initInstance and ties frame closing to disposePlugin.
		fm = frameMgr;
        fm.showFrame();
        fm.setFrameTitle("VMDEdit");
        fm.setMenu(menuBar);

        fm.addInternalFrameListener(new InternalFrameListener() {

			public void internalFrameOpened(InternalFrameEvent e) {}
			public void internalFrameClosing(InternalFrameEvent e) {
				disposePlugin();
			}
			public void internalFrameClosed(InternalFrameEvent e) {}
			public void internalFrameIconified(InternalFrameEvent e) {}
			public void internalFrameDeiconified(InternalFrameEvent e) {}
			public void internalFrameActivated(InternalFrameEvent e) {}
			public void internalFrameDeactivated(InternalFrameEvent e) {}
        });

        return this;
	}


	@Override
	public void setForeignAgent(RemoteAgent agent)
			throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	@Override
	public RemoteAgent getOwnAgent() throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public void disposePlugin() {
		int tabcount = zakladki.getComponentCount();
		// Counts down because closeTab removes the selected tab, which shifts every later index;
		// each edited tab still asks whether to save and may stay open.
		for ( int i = tabcount - 1; i >= 0; i-- ) {
			zakladki.setSelectedIndex(i);
			closeTab();
		}
	}

	private void openFile() {
		// Opens the chosen remote path with remote true.
		RemoteFileChooser rfc = new RemoteFileChooser();
		if ( rfc.showOpenDialog() == RemoteFileChooser.OK_OPTION ) {
			openFile(rfc.getFilename(), true);
		}
	}

	private void closeTab() {
		TabElem active = (TabElem) zakladki.getSelectedComponent();
		if ( active == null ) {
			return;
		}

		// An unedited tab closes without asking; for an edited one, NO discards the changes and
		// closing the dialog keeps the tab.
		if ( active.isEdited() ) {
			int answer = JOptionPane.showConfirmDialog( null, "Plik zmieniony. Zapisac?", "Zamykanie zakładki", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );
			switch ( answer ) {
			case JOptionPane.YES_OPTION:
				save();
				// a save that was cancelled or failed leaves the tab edited, and open
				if ( active.isEdited() )
					break;
				// dispose comes before removal so that a remote tab's listener registration is
				// dropped along with the tab.
				active.dispose();
				zakladki.remove(active);
				break;
			case JOptionPane.NO_OPTION:
				active.dispose();
				zakladki.remove(active);
				break;
			default:
				break;
			}

		} else {
			active.dispose();
			zakladki.remove(active);
		}
	}
}
