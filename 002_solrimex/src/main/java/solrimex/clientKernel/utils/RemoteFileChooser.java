package solrimex.clientKernel.utils;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import solrimex.clientKernel.utils.fileChooserClasses.FileSystemModel;
import solrimex.clientKernel.utils.fileChooserClasses.FileSystemUtils;
import solrimex.projectbase.io.FileDescriptor;
import solrimex.projectbase.io.RemoteFile;

/**
 * RemoteFileChooser helps user to choose a file from the remote file system.
 *
 */
public class RemoteFileChooser extends JPanel implements MouseListener {

	public final static int OK_OPTION = JOptionPane.OK_OPTION;
	public final static int CANCEL_OPTION = JOptionPane.CANCEL_OPTION;	

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	private String filter;
	private String filename = "";
	
	/** The fsm. */
	private FileSystemModel fsm;
	
	/** The jtf. */
	private final JTextField jtf = new JTextField();
	
	/** The file table. */
	private JTable fileTable;
	
	/** The filter names. */
	private Vector<String> filterNames = new Vector<String>();
	
	/** The filter reg exp. */
	private Vector<String> filterRegExp = new Vector<String>();

	/** The jcb. */
	private JComboBox jcb;

	private int showDialog() {
		// A null filename keeps the loop below reopening the dialog until a name is set or the
		// dialog is not confirmed with OK.
		this.filename = null;
		// The list always holds at least the catch-all filter from the constructor; the model
		// starts at the root with the last added filter, the same index the combo box selects
		// below.
		fsm = new FileSystemModel("/", this.filterRegExp.get(this.filterRegExp.size() - 1));
		fileTable = new JTable(fsm);
		
		final Container zawartosc = Box.createVerticalBox();
		
		fileTable.addMouseListener(this);
		
		final JScrollPane jsp = new JScrollPane(fileTable);
		jsp.setSize(200, 200);
		zawartosc.add(jsp);
		zawartosc.add(jtf);
		jcb = new JComboBox(filterNames);
		jcb.setSelectedIndex(filterNames.size() - 1);
		jcb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// filterNames and filterRegExp are always appended in pairs, so the combo index
				// picks the matching expression.
				fsm.setFilterRegExp(filterRegExp.get(jcb.getSelectedIndex()));
				fsm.filter();				
			}
		});
		zawartosc.add(jcb);
		

		// a dialog shown again replaces the box of the earlier showing
		removeAll();
		add(zawartosc);
		int wynik = OK_OPTION;
		// Repeats while OK is pressed with an empty name; any other result, such as cancel or
		// closing the window, ends the loop and is returned.
		while ((wynik == OK_OPTION) && (this.filename == null)) {
			wynik = JOptionPane.showOptionDialog(null, this, "Wybierz plik", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,
					null, null, null);
			if(!jtf.getText().equals("")) {
				// Example: current directory "/" and name "x.txt" give "//x.txt", which
				// preparePath turns into "/x.txt".
				this.filename = FileSystemUtils.preparePath(fsm.getCurrentDir().concat("/" + jtf.getText()));
			}
		}

		return wynik;
	}
	
	/**
	 * used to open file.
	 * @return the int
	 */
	public int showOpenDialog() {
		// In open mode the name can only be filled in by clicking a file in the table.
		this.jtf.setEditable(false);
		
		return this.showDialog();
	}
	
	/**
	 * used to select file to create.
	 * @return the int
	 */
	public int showSaveDialog() {
		this.jtf.setEditable(true);
		
		return this.showDialog();
	}

	/**
	 * Instantiates a new remote file chooser.
	 */
	public RemoteFileChooser() {
		super();
		// The catch-all filter is always first; filters added later are appended after it.
		this.filterNames.add("Wszystkie pliki");
		this.filterRegExp.add(".*");
	}

	/**
	 * Gets the filter.
	 *
	 * @return the filter
	 */
	public String getFilter() {
		return filter;
	}

	/**
	 * Adds the filter.
	 *
	 * @param filtername the filtername
	 * @param filterRegExp the filter reg exp
	 */
	public void addFilter(String filtername, String filterRegExp) {
		// Both lists grow together so their indexes stay aligned.
		this.filterNames.add(filtername);
		this.filterRegExp.add(filterRegExp);

	}

	/**
	 * Gets the filename.
	 *
	 * @return the filename
	 */
	public String getFilename() {
		return filename;
	}

	
	/**
	 * Mouse clicked.
	 *
	 * @param e the e
	 */
	public void mouseClicked(MouseEvent e) {
		if(e.getButton() == MouseEvent.BUTTON1) {// lewy
			// A left click on a directory, ".." included, enters it and clears the name; a click
			// on a file copies its name into the text field.
			FileDescriptor fd = fsm.getSelectedFiles(fileTable.rowAtPoint(e.getPoint()));
			if(!fd.isFile()) {
				jtf.setText("");
				String tmpstr = fsm.getCurrentDir().concat("/" + fd.getName());
				fsm.setCurrentDir(tmpstr);
				fsm.list();
				fsm.filter();
			}
			else {
				jtf.setText(fd.getName());
			}
		}
		else if(e.getButton() == MouseEvent.BUTTON3) {//prawy
			JPopupMenu jpm = new JPopupMenu();
			JMenuItem item = new JMenuItem("Stwórz katalog");
			
			item.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					RemoteFile newDir = null;
					String answer = JOptionPane.showInputDialog(fileTable, "Podaj nazwę katalogu", "Nowy katalog...", JOptionPane.INFORMATION_MESSAGE);
					// Cancel or an empty name creates nothing.
					if(answer == null || answer.length() == 0) return;
					try {
						newDir = CommonVariablesContainer.rff.newRemoteFile(FileSystemUtils.preparePath(fsm.getCurrentDir() + "/" + answer));
					} catch (RemoteException e1) {
						// If the handle cannot be obtained, nothing is created and the table is
						// left as it is.
						return;
					} catch (SecurityException e1) {
						return;
					} catch (IOException e1) {
						return;
					}
					// The listing is reloaded only when the directory was really created; the
					// handle is released in both cases.
					if(newDir.mkdir()) {
						fsm.list();
						fsm.filter();
					}
					newDir.disposeFileHandle();
				}
			});
			
			jpm.add(item);
			jpm.show(fileTable, e.getX(), e.getY());
		}
	}

	/**
	 * Mouse pressed.
	 *
	 * @param e the e
	 */
	public void mousePressed(MouseEvent e) {
		
		
	}

	/**
	 * Mouse released.
	 *
	 * @param e the e
	 */
	public void mouseReleased(MouseEvent e) {
		
		
	}

	/**
	 * Mouse entered.
	 *
	 * @param e the e
	 */
	public void mouseEntered(MouseEvent e) {
		
		
	}

	/**
	 * Mouse exited.
	 *
	 * @param e the e
	 */
	public void mouseExited(MouseEvent e) {
		
		
	}
}
