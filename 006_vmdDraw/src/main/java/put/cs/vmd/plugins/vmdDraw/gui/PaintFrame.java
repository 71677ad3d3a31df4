/*
 * Shows one image in an internal frame and edits it with the mouse, using the tool number and
 * colours held by the parent PaintBrush. Mouse handlers draw most tools straight into the image
 * through g2 and repaint the panel. Rectangles, ovals and lines are only previewed by PaintPanel
 * while dragging, from the shared start, end and offset fields, and are drawn into the image on
 * release. The image is either loaded from a FileStreamContainer or created blank, and Save and
 * SaveAs write it back out through ImageIoManager.
 */
package put.cs.vmd.plugins.vmdDraw.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import put.cs.vmd.plugins.vmdDraw.io.FileStreamContainer;
import put.cs.vmd.plugins.vmdDraw.io.ImageIoManager;
import put.cs.vmd.plugins.vmdDraw.io.LocalFileStreamContainer;

public class PaintFrame extends JInternalFrame {
    private static final long serialVersionUID = 1L;
    /**
     * The canvas. Every lasting edit goes into this image; the panel only copies it to the screen.
     */
    BufferedImage image;
    /**
     * 0 means no preview. A shape press sets it and mouseReleased sets it back to 0, so a preview
     * lasts only for one drag.
     */
    int shape = 0;    // Rectangle 1, Oval 2 ,Line 3
    /**
     * For rectangle and oval, endX and endY hold a width and height relative to the start point;
     * for line they hold the end point itself. The spray tool also uses startX and startY as
     * scratch dot positions.
     */
    int startX, startY, endX, endY, offsetX, offsetY;
    /**
     * True when the last press was the left button. It chooses outline or fill on release and
     * which colour the pencil, line and spray use.
     */
    boolean mouseBtn;
    /**
     * True once the rays tool has an anchor point in startX and startY.
     */
    boolean raysEnabled = false;
    Random random = new Random();

    /**
     * Draws the image and, over it, the shape being dragged. It reads and changes the frame's
     * fields directly.
     */
    public static class PaintPanel extends JPanel {
        private static final long serialVersionUID = 1L;
        final PaintFrame outer;
        public PaintPanel(PaintFrame frame) {
            outer = frame;
        }
        public void paintComponent(Graphics pict) {
            super.paintComponent(pict);
            // The image is drawn at its own size, so the panel shows it unscaled from the top-left
            // corner.
            pict.drawImage(outer.image,0,0,outer.image.getWidth(),outer.image.getHeight(),this);
            // Dragging up or left leaves a negative width or height. Here the size is flipped
            // positive and the origin moves by the old value. Example: startX 100, mouse at 60
            // gives endX -40, then offsetX -40 and endX 40, so the box spans 60..100.
            // A line's end is a point, not a size, and is left as it is.
            if (outer.endX < 0 && outer.shape != 3) { outer.offsetX = outer.endX;
                outer.endX = -outer.endX; }
            else outer.offsetX = 0;
            if (outer.endY < 0 && outer.shape != 3) { outer.offsetY = outer.endY;
                outer.endY = -outer.endY; }
            else outer.offsetY = 0;
            // The preview uses g2's colour, which the press handler set, so it matches what the
            // release will draw.
            pict.setColor(outer.g2.getColor());
            switch (outer.shape) {
                case 1:
                    pict.drawRect(outer.startX+outer.offsetX, outer.startY+outer.offsetY, outer.endX, outer.endY);
                    break;
                case 2:
                    pict.drawOval(outer.startX+outer.offsetX, outer.startY+outer.offsetY, outer.endX, outer.endY);
                    break;
                case 3:
                    pict.drawLine(outer.startX, outer.startY, outer.endX, outer.endY);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created with the frame; jbInit gives it its size, cursor and mouse listeners.
     */
    public JPanel drawPanel = new PaintPanel(this);
    private JScrollPane scrollPane = new JScrollPane() ;
    /**
     * Canvas size in pixels. It bounds the drag handlers and the flood fill.
     */
    public Dimension size;
    private PaintBrush paintBrush;
    /**
     * Graphics of the image. Its colour is kept from one mouse event to the next, so a drag draws
     * in the colour chosen on the press.
     */
    public Graphics2D g2;
    /**
     * Last pointer position inside the canvas. The pencil joins it to the current position so a
     * fast drag leaves no gaps.
     */
    private int oldX, oldY;
    /**
     * Where a plain save writes. It is null for a new image that has not yet been saved.
     */
    private FileStreamContainer fileAndStream;
    /**
     * Writes the image to the given stream and passes the file name along to the writer. The
     * stream is closed on both paths and errors from closing are ignored. Any exception gives
     * false; the frame's own target is not changed here.
     */
    public boolean SaveAs(final FileStreamContainer fsc) {
        final ImageIoManager imageWriter = new ImageIoManager(image);
        OutputStream outputStream = null;
        try { outputStream = fsc.getOutputStream();
            imageWriter.write(outputStream, fsc.getFileName()); }
        catch (final Exception ex) { if (outputStream != null) try {outputStream.close();} catch (final IOException e) {}
            return false; }
        if (outputStream != null) try {outputStream.close();} catch (final IOException e) {}
        return true;
    }
    /**
     * A non-null newFileStream first becomes the save target. A known target with ifSaveAs false
     * is written at once. Otherwise the user picks a local file. A failed write shows an error
     * dialog and returns false, and cancelling the dialog returns false with no message.
     */
    public boolean Save(boolean ifSaveAs, final FileStreamContainer newFileStream) {
   if (newFileStream != null) fileAndStream = newFileStream;
    if ((fileAndStream != null) && (!ifSaveAs))
        if (SaveAs(fileAndStream)) return true;
        else {
            JOptionPane.showMessageDialog(this, new JLabel("Proba zapisu nie powiodla sie"),
                      "UWAGA!",  JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else {
            // The dialog is anchored to the parent window, not to this frame.
            final IODialog saveDlg = new IODialog();
            final int result       = saveDlg.showSaveDlg(paintBrush);
            if (result == JFileChooser.APPROVE_OPTION) {
                String fname = saveDlg.ioDialog.getSelectedFile().getPath();
                // Takes the text after the last dot, compared case-insensitively. With no dot, or a
                // dot only in a folder's name, the text holds more than an extension, so the
                // extension is appended.
                final String ext = fname.substring(fname.lastIndexOf('.') + 1);
                // Example: "pic.PNG" with the PNG filter gives "PNG", which matches once
                // lower-cased, so nothing is added. Under any other filter the name is kept
                // unchanged.
                if (saveDlg.ioDialog.getFileFilter() == saveDlg.PNGf) {
                   if (ext.toLowerCase().compareTo("png") != 0) fname += ".png";
                }
                else if (saveDlg.ioDialog.getFileFilter() == saveDlg.JPGf)
                        if (ext.toLowerCase().compareTo("jpg") != 0) fname += ".jpg";
                final LocalFileStreamContainer localFileStream = new LocalFileStreamContainer(fname);
                // The chosen file becomes the target only after a successful write, so a failed
                // save-as keeps the old target.
                if (SaveAs(localFileStream)) {
                    fileAndStream = localFileStream;
                    setFileTitle(localFileStream.getFileName(),getInfo( localFileStream));
                    return true;
                } else {
                    JOptionPane.showMessageDialog(this, new JLabel("Proba zapisu nie powiodla sie"),
                              "UWAGA!", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            else return false;
        }
   }
    /**
     * Loads the image from the given container. The reader and the stream are set up inside one
     * try block.
     */
    public PaintFrame(final FileStreamContainer fileAndStream ,final PaintBrush parent) {
        paintBrush = parent;
        this.fileAndStream = fileAndStream;
        final boolean externFile = true;
        InputStream inputStream = null;
        ImageIoManager imageReader;
        try { inputStream = fileAndStream.getInputStream();
              imageReader = new ImageIoManager(inputStream, fileAndStream.getFileName()); }
        catch (final Exception ex) {
            // On a read error the frame shows a message, closes itself and returns before jbInit,
            // so no canvas or listeners are set up.
            JOptionPane.showMessageDialog(this, new JLabel("Blad odczytu"), "UWAGA!!", JOptionPane.ERROR_MESSAGE);
            setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
            doDefaultCloseAction();
            try {inputStream.close();} catch (final Exception e) {}
            return;
        }
        // The stream is closed before the image is used, and errors from closing are ignored.
        try {inputStream.close();} catch (final Exception e) {}
        image = imageReader.getImage();
        g2    = (Graphics2D)image.getGraphics();
        size  = new Dimension(image.getWidth(),image.getHeight());
        setFileTitle(fileAndStream.getFileName(),getInfo(fileAndStream));
        // This passes false, so the loaded picture is not painted over with the background colour.
        jbInit(!externFile);
    }// end PaintFrame
    /**
     * Suffix for the title: " (local)" for a local stream, " (remote)" for any other type.
     */
    String getInfo(final FileStreamContainer fAndS) {
        return fAndS.getStreamType() == FileStreamContainer.LOCAL_STREAM ?
                                        " (local)" : " (remote)";
    }
    /**
     * New blank canvas of the given size. The 565 pixel type keeps 16 bits per pixel, so colours
     * are stored with reduced precision.
     */
    public PaintFrame(final PaintBrush parent, final String Title, final Dimension frSize) {
        paintBrush = parent;
        image = new BufferedImage(frSize.width,frSize.height,BufferedImage.TYPE_USHORT_565_RGB);
        g2 = (Graphics2D)image.getGraphics();
        setTitle(Title); size = frSize;
        fileAndStream = null;
        jbInit(true);
    }//end PaintFrame
    /**
     * Builds the window and its listeners. drawFill paints the whole canvas in the background
     * colour first, which only the blank-canvas constructor asks for.
     */
    public void jbInit(final boolean drawFill) {
        setMaximizable(true);
        setIconifiable(true);
        setClosable(true);
        setResizable(true);
        drawPanel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        drawPanel.setBounds(new Rectangle(0, 0, size.width, size.height));
        drawPanel.setSize(size);
        drawPanel.setPreferredSize(size);
        final JPanel drawPanelContainer = new JPanel();
        drawPanelContainer.setLayout(new GridBagLayout());
        drawPanelContainer.setPreferredSize(size);
        final GridBagConstraints displayConstraints = new GridBagConstraints();
        // With no fill the panel keeps its preferred image size inside the container and does not
        // stretch with the window.
        displayConstraints.fill = GridBagConstraints.NONE;
        drawPanelContainer.add(drawPanel, displayConstraints);
        scrollPane.getViewport().add(drawPanelContainer);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        if (drawFill) {
           g2.setColor(paintBrush.bgColor);
           g2.fillRect(0,0,size.width,size.height);
        }
        // The default drawing colour is set after the optional fill, so later strokes use the
        // foreground colour.
        g2.setColor(paintBrush.frontColor);
        drawPanel.addMouseMotionListener( new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
                // Events are handled only while x is below the width and y below the height.
                if( e.getX()<size.width && e.getY()<size.height ) {
                    switch(paintBrush.actionKind) {
                        case 1: // Olow
                            // Joins the last position to the current one in whatever colour the
                            // press chose.
                            g2.drawLine(oldX,oldY,e.getX(),e.getY());
                            drawPanel.repaint();
                            break;

                        case 3: // Gumka
                            // A 10 by 10 square centred on the pointer, in the background colour
                            // that the press set.
                            g2.fillRect(e.getX()-5,e.getY()-5,10,10);
                            drawPanel.repaint();
                            break;

                        case 5: // prostokąt
                        case 6: // ovał
                            // Rectangle and oval keep width and height relative to the start
                            // point. These may be negative; paintComponent or mouseReleased
                            // normalises them.
                            endX = e.getX()-startX;
                            endY = e.getY()-startY;
                            offsetX = offsetY = 0;
                            drawPanel.repaint();
                            break;
                        case 7: // line
                            // The line keeps absolute coordinates, so no sign correction is
                            // needed.
                            endX = e.getX();
                            endY = e.getY();
                            drawPanel.repaint();
                            break;
                        case 9: // Rozpryskiwacz
                            // Fifteen single-pixel dots, each offset by -10 to 9 in x and y from
                            // the pointer.
                            for (int i = 0; i<15; i++) {
                                startX = e.getX()+random.nextInt(20)-10;
                                startY = e.getY()+random.nextInt(20)-10;
                                g2.drawLine(startX,startY,startX,startY);
                            }
                            drawPanel.repaint();
                            break;

                        case 10:  // Promienie
                            // Each drag step draws another ray from the fixed anchor to the
                            // pointer, which fans the strokes out.
                            g2.drawLine(startX,startY,e.getX(),e.getY());
                            drawPanel.repaint();
                            break;

                        default:
                            break;
                    }
                    // Kept up to date for every handled drag, so the next pencil segment starts
                    // here.
                    oldX = e.getX(); oldY = e.getY();

                }
            }
            // Tracks the pointer without a button held, so the first pencil drag segment starts
            // from where the pointer really was.
            public void mouseMoved(MouseEvent e){
               if( e.getX()<size.width && e.getY()<size.height ) {
                    oldX = e.getX(); oldY = e.getY();
               }
            }
        });

        drawPanel.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {  }

            public void mousePressed(MouseEvent e) {
              // Any button other than the left counts as the secondary button.
              mouseBtn = (e.getButton() == MouseEvent.BUTTON1);
              switch (paintBrush.actionKind) {

              case 1: // pencil
                  // Left button draws in the foreground colour, other buttons in the background
                  // colour; a single point is drawn at once.
                  if (mouseBtn) g2.setColor(paintBrush.frontColor);
                  else g2.setColor(paintBrush.bgColor);
                  g2.drawLine(e.getX(),e.getY(),e.getX(),e.getY());
                  drawPanel.repaint();
                  break;

              case 2: // kroplomierz
                  // Picks the pixel under the pointer into the foreground colour for left,
                  // background otherwise. The parent then refreshes its colour buttons to show it.
                  if (mouseBtn)
                      paintBrush.frontColor = new Color(image.getRGB(e.getX(),e.getY()));
                  else
                      paintBrush.bgColor = new Color(image.getRGB(e.getX(),e.getY()));
                  paintBrush.refreshColorBtns();
                  break;
              case 3: // gumka
                  // Only the eraser's press sets the background colour; its drag keeps using that
                  // colour.
                  g2.setColor(paintBrush.bgColor);
                  g2.fillRect(e.getX()-5,e.getY()-5,10,10);
                  drawPanel.repaint();
                  break;
              case 4:  // text
                  // A cancelled prompt gives null and nothing is drawn. The text's baseline starts
                  // at the click point.
                  final String text = JOptionPane.showInputDialog(paintBrush,
                         new JLabel(paintBrush.langPack.clang.TextPrompt()));

                  if (text != null) {
                     g2.setColor(paintBrush.frontColor);
                     g2.drawString(text, e.getX(),e.getY());
                  }
                  drawPanel.repaint();
                  break;
              case 5: // solidbox
                  // Starts a rectangle preview. Zero size and offsets keep a stale shape from
                  // showing before the first drag.
                  shape = 1;
                  g2.setColor(paintBrush.frontColor);
                  startX = e.getX(); startY = e.getY();
                  endX = endY = offsetX = offsetY = 0;
                  break;
              case 6: // solid oval
                  shape = 2;
                  g2.setColor(paintBrush.frontColor);
                  startX = e.getX(); startY = e.getY();
                  endX = endY = offsetX = offsetY = 0;
                  break;
              case 7: // solid line
                  shape = 3;
                  if (mouseBtn)
                      g2.setColor(paintBrush.frontColor);
                  else
                      g2.setColor(paintBrush.bgColor);
                  // Start and end are both the press point, so an immediate release draws one
                  // pixel.
                  startX = endX = e.getX();
                  startY = endY = e.getY();
                  break;
              case 8: // wypełnienie
                  // Flood fills the area under the pointer with the foreground colour, whichever
                  // button was pressed.
                  fill(e.getX(),e.getY(),paintBrush.frontColor);
                  drawPanel.repaint();
                  break;

               case 9: // rozpryskiwacz
                   if (mouseBtn)
                       g2.setColor(paintBrush.frontColor);
                   else
                       g2.setColor(paintBrush.bgColor);
                   for (int i = 0; i<15; i++) {
                       startX = e.getX()+random.nextInt(20)-10;
                       startY = e.getY()+random.nextInt(20)-10;
                       g2.drawLine(startX,startY,startX,startY);
                   }
                   drawPanel.repaint();
                   break;

               case 10:  // promienie
                   // A secondary press while an anchor is set only clears it. A press with no
                   // anchor sets one, and a later left press draws a ray to the click.
                   if ((raysEnabled == true) && (mouseBtn == false)) {
                       raysEnabled = false; return;
                   }
                   g2.setColor(paintBrush.frontColor);
                   if (raysEnabled)
                       g2.drawLine(startX,startY,e.getX(),e.getY());
                   else {
                       raysEnabled = true;
                       startX = e.getX(); startY=e.getY();
                   }
                   drawPanel.repaint();
                   break;

              default:
                  break; }
            }
             public void mouseReleased(MouseEvent e) {
                // Commits the previewed shape into the image. A size that no paintComponent run
                // has sign-corrected yet, as after a quick drag, is corrected here the same way.
                // Left button draws an outline; other buttons fill.
                if (endX < 0 && shape != 3) { offsetX = endX; endX = -endX; }
                if (endY < 0 && shape != 3) { offsetY = endY; endY = -endY; }
                switch(shape) {

                case 1: // prostokąt
                    if (mouseBtn)
                        g2.drawRect(startX+offsetX,startY+offsetY,endX,endY);
                    else
                        g2.fillRect(startX+offsetX,startY+offsetY,endX,endY);
                    drawPanel.repaint();
                    break;

                case 2: // oval
                    if (mouseBtn)
                        g2.drawOval(startX+offsetX,startY+offsetY,endX,endY);
                    else
                        g2.fillOval(startX+offsetX,startY+offsetY,endX,endY);
                    drawPanel.repaint();
                    break;

                case 3: // prosta
                    g2.drawLine(startX,startY,endX,endY);
                    drawPanel.repaint();
                    break;
                }
               // Ends the preview. Tools that never set a shape reach here with 0 and draw
               // nothing.
               shape = 0;
            }
             public void mouseEntered(MouseEvent e) {  }
             public void mouseExited(MouseEvent e) {  }
        });
    }// end jb init
        // wypełnienie
    void fill(final int x,final int y,final Color color) {
    int i;
    int ileW;
    int ileR;
    // Breadth-first four-way flood fill with two frontier buffers that swap roles each round. Each
    // buffer holds 2*(width+height) entries and slot 0 is never used. A pixel is painted as soon
    // as it is queued, so it no longer matches Old and can't be queued twice.
    final int Obwod   = 2*(size.width + size.height);
    final int[] b1x = new int[Obwod]; final int[] b2x = new int[Obwod];
    final int[] b1y = new int[Obwod]; final int[] b2y = new int[Obwod];
    int[] ActRx; int[] ActRy; int[] ActWx; int[] ActWy;
    int MAX = 0;
    // The colour under the seed point; only pixels with exactly this value are filled.
    final int Old = image.getRGB(x,y);
    boolean ktory = false;
     g2.setColor(color);
    // Filling with the colour already there would change nothing, so it returns at once. The
    // canvas keeps fewer bits than the colour, so the painted pixel itself is compared too.
    if (color.getRGB() == Old) return;
    g2.drawLine(x, y, x, y);
    if (image.getRGB(x, y) == Old) return;
    // Frontiers are counted from 1, so the seed goes into slot 1 with a count of 1.
    b1x[1] = x;
    b1y[1] = y;
    ileW = 1;
    // Each round reads ileR points and writes ileW new ones. A round that finds nothing leaves
    // ileW at 0, the next round reads zero points and the loop stops. MAX records the largest
    // frontier seen.
    do {
       // Toggling swaps buffers: the points written last round are read in this one. Example: seed
       // (5,5) in a uniform area, round one queues (6,5), (5,4), (5,6) and (4,5), and round two
       // reads those four.
       ktory = !ktory;
       ileR  = ileW;
       if (ileW > MAX) MAX = ileW;
       ileW  = 0;
       if (ktory) {
          ActRx = b1x; ActRy = b1y;
          ActWx = b2x; ActWy = b2y;
       }
       else {
           ActRx = b2x; ActRy = b2y;
           ActWx = b1x; ActWy = b1y;
       }
       // For each frontier point, the right, upper, lower and left neighbours are checked in that
       // order, each against the canvas edges first.
       for (i=1;i<=ileR;i++) {
         if (ActRx[i] + 1 < size.width)
           if (image.getRGB(ActRx[i] + 1,ActRy[i]) == Old)  {
              ileW++; ActWx[ileW] = ActRx[i]+1;
              ActWy[ileW] = ActRy[i];
              g2.drawLine(ActRx[i]+1,ActRy[i],ActRx[i]+1,ActRy[i]);
           }
         if (ActRy[i] - 1 >= 0)
             if (image.getRGB(ActRx[i],ActRy[i]-1) == Old) {
                 ileW++; ActWx[ileW] = ActRx[i];
                 ActWy[ileW]=ActRy[i]-1;
                 g2.drawLine(ActRx[i],ActRy[i]-1,ActRx[i],ActRy[i]-1);
             }
         if (ActRy[i] + 1 < size.height)
             if (image.getRGB(ActRx[i],ActRy[i]+1) == Old)  {
                 ileW++;
                 ActWx[ileW] = ActRx[i];
                 ActWy[ileW] = ActRy[i]+1;
                 g2.drawLine(ActRx[i],ActRy[i]+1,ActRx[i],ActRy[i]+1);             }
         if (ActRx[i] - 1 >= 0)
             if (image.getRGB(ActRx[i]-1,ActRy[i]) == Old) {
                 ileW++; ActWx[ileW] = ActRx[i]-1;
                 ActWy[ileW] = ActRy[i];
                 g2.drawLine(ActRx[i]-1,ActRy[i],ActRx[i]-1,ActRy[i]);
             }   }   }
       while(ileR != 0);
    }
    /**
     * Shows only the part after the last '/', or, if there is none, after the last backslash,
     * followed by info. Example: "dir/pic.png" with " (local)" gives "pic.png (local)".
     */
    public void setFileTitle(final String fname, final String info) {
        int lastIndex = fname.lastIndexOf("/");
        if (lastIndex < 0)  lastIndex = fname.lastIndexOf("\\");
        if (lastIndex >= 0) setTitle(fname.substring(lastIndex + 1) + info);
        else setTitle(fname + info);
    }
    }
