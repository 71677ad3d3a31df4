/*
 * Gives a host frame manager this plugin's drawing panel. The first getJPanel call builds one
 * PaintBrush and sizes the frame, and later calls return that same panel. Both agent methods
 * always throw, because the plugin has no remote side.
 */
package put.cs.vmd.plugins.vmdDraw;

import javax.swing.JComponent;

import put.cs.vmd.plugins.vmdDraw.gui.PaintBrush;

import solrimex.clientKernel.desktop.FrameManager;
import solrimex.clientKernel.plugins.ClientPlugin;
import solrimex.projectbase.common.RemoteAgent;

public class DrawClient implements ClientPlugin {

    private static final int WINDOW_WIDTH = 640;
    private static final int WINDOW_HEIGHT = 480;
    private FrameManager frameManager;
    private PaintBrush paintBrush = null;
    private UnsupportedOperationException notRemote = new UnsupportedOperationException();

    public void initInstance() {
    }

    public JComponent getJPanel(FrameManager frameMgr) {
        this.frameManager = frameMgr;
        // Only the first call creates the brush and sets the 640x480 frame size, but each call
        // still replaces the stored frame manager.
        if (this.paintBrush == null) {
            this.paintBrush = new PaintBrush(this.frameManager);
            this.frameManager.setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
        }
        return this.paintBrush;
    }

    public void setForeignAgent(RemoteAgent agent) throws UnsupportedOperationException {
        throw notRemote;
    }

    public RemoteAgent getOwnAgent() throws UnsupportedOperationException {
        throw notRemote;
    }

    public void disposePlugin() {
    }
}
