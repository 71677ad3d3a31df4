/*
 * Serves a remote directory listing as a three-column Swing table model. list() fetches the
 * entries of currentDir through CommonVariablesContainer.rff into filelist, putting a ".." entry
 * first everywhere but the root. filter() rebuilds filteredFileList from filelist, and every row
 * lookup reads that filtered list. setCurrentDir and setFilterRegExp only store values, so callers
 * must follow them with list() and then filter() for the table to change; the constructor does
 * both.
 */
package solrimex.clientKernel.utils.fileChooserClasses;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.table.AbstractTableModel;

import solrimex.clientKernel.utils.CommonVariablesContainer;
import solrimex.projectbase.io.FileDescriptor;
import solrimex.projectbase.io.ItemNotFoundException;
import solrimex.projectbase.io.RemoteFile;

/**
 * The Class FileSystemModel is a table model listing the files of a remote directory.
 *
 */
public final class FileSystemModel extends AbstractTableModel {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1369681020825310841L;
	/**
	 * Used with Pattern.matches, so it must match the whole name: ".*\\.txt" keeps "a.txt" but not
	 * "a.txt.bak".
	 */
	private String filterRegExp;
	private String currentDir;
	private FileDescriptor[] filelist;
	/**
	 * Row indexes of the table refer to this list, not to filelist.
	 */
	private ArrayList<FileDescriptor> filteredFileList = new ArrayList<FileDescriptor>();
	private static final String[] columnName = { "name", "ext.", "size" };

	public FileSystemModel(String currentDir, String regExp) {
		super();
		this.filterRegExp = regExp;
		this.currentDir = FileSystemUtils.preparePath(currentDir);
		this.list();
		this.filter();
	}

	public int getRowCount() {
		return this.filteredFileList.size();
	}

	public int getColumnCount() {
		return 3;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnName[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		String value = new String();
		switch (columnIndex) {

			case 0:// name
				// A file "report.pdf" shows "report" here and "pdf" as its extension. A dot-file
				// ".bashrc" has its dot at index 0, so it keeps its full name and gets an empty
				// extension.
				if(!filteredFileList.get(rowIndex).isFile()) {
					value = this.filteredFileList.get(rowIndex).getName();
				}
				else
					value = FileSystemUtils.fileNameWhitoutExt(this.filteredFileList.get(rowIndex).getName());
				break;

			case 1:// extension
				if(!filteredFileList.get(rowIndex).isFile()) {
					value = "<dir>";
				}
				else 
					value = FileSystemUtils.fileNameExt(this.filteredFileList.get(rowIndex).getName());
				break;

			case 2:// size
				if(!filteredFileList.get(rowIndex).isFile()) {
					value = "0";
				}
				else 
					value = Long.toString(this.filteredFileList.get(rowIndex).getLength());
				break;

		}
		return value;
	}

	public FileDescriptor getSelectedFiles(int selectedRow) {
		return this.filteredFileList.get(selectedRow);
	}

	public String getCurrentDir() {
		return currentDir;
	}

	public void setCurrentDir(String curDir) {
		this.currentDir = FileSystemUtils.preparePath(curDir);
	}

	public void list() {
		FileDescriptor[] tmp = null;
		int destIndex = 0;
		try {
			// The handle is released in the finally block even when list() throws.
			RemoteFile rf = CommonVariablesContainer.rff.newRemoteFile(this.currentDir);
			try {
				tmp = rf.list();
			} finally {
				rf.disposeFileHandle();
			}
		} catch (SecurityException e) {
			// Errors are only printed; the directory is then shown as empty.
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ItemNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// RemoteFile.list gives null when the server fails; the rows still belong to currentDir
		if(tmp == null) {
			tmp = new FileDescriptor[0];
		}
		if(this.currentDir.equals("/")) {
			filelist = new FileDescriptor[tmp.length];
		}
		else {
			// entry leading to the parent directory
			filelist = new FileDescriptor[tmp.length + 1];
			// For currentDir "/docs" this path is "/docs/..", which preparePath reduces to "/".
			filelist[0] = new FileDescriptor("..", this.currentDir.concat("/.."), 0L, false, false, 0L);
			++destIndex;
		}
		// Server entries go after the ".." slot when there is one, otherwise from index 0.
		System.arraycopy(tmp, 0, filelist, destIndex, tmp.length);
	}

	public String getFilterRegExp() {
		return filterRegExp;
	}

	public void setFilterRegExp(String filterRegExp) {
		this.filterRegExp = filterRegExp;
	}

	public void filter() {
		this.filteredFileList.clear();
		for (FileDescriptor fd : this.filelist) {
			// Directories pass whatever the filter is, so the user can still navigate.
			if (fd.isFile() && Pattern.matches(this.filterRegExp, fd.getName())) {
				this.filteredFileList.add(fd);
			} else if (!fd.isFile()) {
				this.filteredFileList.add(fd);
			}
		}
		this.fireTableDataChanged();
	}
}
