/*
 * Holds one reusable JFileChooser with filters for JPEG, PNG and both together, and shows it as an
 * open or save dialog, returning the chooser's result code such as APPROVE_OPTION.
 */
package put.cs.vmd.plugins.vmdDraw.gui;

import java.awt.Component;

import javax.swing.JFileChooser;

import put.cs.vmd.plugins.vmdDraw.lib.ExampleFileFilter;

public class IODialog {
    public JFileChooser ioDialog = new JFileChooser();
    ExampleFileFilter AllTypes = new ExampleFileFilter();
    ExampleFileFilter JPGf = new ExampleFileFilter();
    ExampleFileFilter PNGf = new ExampleFileFilter();

    public IODialog(){
        ioDialog.setBorder(null);
        AllTypes.addExtension("jpg");
        AllTypes.addExtension("png");
        AllTypes.setDescription("All supported types");
        JPGf.addExtension("jpg");
        JPGf.setDescription("JPEG Image");
        PNGf.addExtension("png");
        PNGf.setDescription("Portable Network Graphics");
    }

    public int showOpenDlg(Component parent){
        // The filter set last is current when the dialog appears, so opening starts on All
        // supported types.
        ioDialog.setFileFilter(PNGf);
        ioDialog.setFileFilter(JPGf);
        ioDialog.setFileFilter(AllTypes);
        return ioDialog.showOpenDialog(parent);
    }

    public int showSaveDlg(Component parent){
        // Here PNG is set last, so saving starts on the PNG filter.
        ioDialog.setFileFilter(JPGf);
        ioDialog.setFileFilter(PNGf);
        return ioDialog.showSaveDialog(parent);
    }
}
