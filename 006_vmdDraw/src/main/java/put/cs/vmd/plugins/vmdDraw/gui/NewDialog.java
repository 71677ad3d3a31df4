/*
 * Modal dialog asking for a new picture's name, width and height, prefilled with a numbered
 * default name and 320 by 200. OK parses both sizes: on success it stores winDim and title, sets
 * res to 1 and closes. On bad input it shows an error and stays open, while Cancel, Escape or
 * closing the window leave res at 0.
 */
package put.cs.vmd.plugins.vmdDraw.gui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class NewDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    JLabel nameLabel = new JLabel();
    JTextField nameText = new JTextField();
    JLabel widthLabel = new JLabel();
    JTextField widthText = new JTextField();
    JLabel heightLabel = new JLabel();
    JTextField heightText = new JTextField();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();

    LangPack langPack;
    /**
     * Count passed in by the caller; it is incremented once to number the default name.
     */
    int frcnt;

    /**
     * Outcome to read after the dialog closes: 1 after a valid OK, otherwise 0; winDim and title
     * are meaningful only when it is 1.
     */
    public int res = 0;
    public Dimension winDim;
    public String title;

    public NewDialog(LangPack lngPack, int Frcnt) {
        langPack = lngPack;
        frcnt = Frcnt;
        try {
            jbInit();
            pack();
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // Four rows of two cells are filled left to right in add order, so each label sits beside
        // its field and OK beside Cancel.
        this.getContentPane().setLayout( new GridLayout( 4, 2, 20, 10 ) );
        setTitle(langPack.clang.LHnew());
        // Because the dialog is modal, showing it blocks the caller until dispose, after which
        // res, winDim and title can be read.
        setModal(true);
        setResizable(false);
        nameLabel.setText(langPack.clang.name());
        // Pre-increments frcnt, so with a count of 2 and English text the default name is Picture
        // 3.
        nameText.setText(langPack.clang.LMdoc()+(new Integer(++frcnt)).toString());
        widthLabel.setText(langPack.clang.width());
        widthText.setText("320");
        heightLabel.setText(langPack.clang.height());
        heightText.setText("200");
        okButton.setText("OK");
        cancelButton.setText(langPack.clang.cancel());
        this.getContentPane().add( nameLabel );
        this.getContentPane().add( nameText );
        this.getContentPane().add( widthLabel );
        this.getContentPane().add( widthText );
        this.getContentPane().add( heightLabel );
        this.getContentPane().add( heightText );
        this.getContentPane().add( okButton );
        this.getContentPane().add( cancelButton );
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    // Both numbers are parsed before anything is stored, so an entry such as 32a
                    // throws, is caught, and leaves the dialog open. Only the format is checked,
                    // so 0 or -5 are accepted.
                    winDim = new Dimension((new Integer(widthText.getText())).intValue(),
                            (new Integer(heightText.getText())).intValue());
                }
                catch (Exception e) {
                    JOptionPane.showMessageDialog(NewDialog.this,
                            new JLabel(langPack.clang.incorrect()),
                            langPack.clang.program(),
                            JOptionPane.INFORMATION_MESSAGE);
                    res = 0;
                    return;
                }
                title = nameText.getText();
                res = 1;
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                res = 0;
                dispose();
            }
        });
        class FieldsListener implements KeyListener {
            FieldsListener() {
            }

            public void keyTyped(KeyEvent keyEvent) {
            }

            public void keyPressed(KeyEvent keyEvent) {
            }

            public void keyReleased(KeyEvent keyEvent) {
                // The check runs on key release: Enter triggers OK, and octal 33, the Escape
                // character, triggers Cancel.
                if (keyEvent.getKeyChar() == '\n')
                    okButton.doClick();
                else
                if (keyEvent.getKeyChar()=='\33')
                    cancelButton.doClick();
            }
        }
        // Only the three text fields get the listener, so Enter and Escape act while typing in any
        // of them.
        nameText.addKeyListener(new FieldsListener());
        widthText.addKeyListener(new FieldsListener());
        heightText.addKeyListener(new FieldsListener());
    }
}
