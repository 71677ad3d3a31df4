/*
 * A minimal client plugin that prints its initialisation and frame-manager calls to standard
 * output and throws UnsupportedOperationException for either remote agent method. getJPanel builds
 * a panel with one "test" button that resizes the frame manager's frame when clicked.
 */
package put.cs.vmd.plugins.dummy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import solrimex.clientKernel.desktop.FrameManager;
import solrimex.clientKernel.plugins.ClientPlugin;
import solrimex.projectbase.common.RemoteAgent;

public class DummyClient implements ClientPlugin {

    // Przykład pustego pluginu klienta

    @Override
    public void initInstance() {
        System.out.println("DummyClient.initInstance");
    }

    public void setFrameMenager(FrameManager frameMgr) {
        System.out.println("DummyClient.setFM");
    }

    @Override
    public void setForeignAgent(RemoteAgent agent) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public RemoteAgent getOwnAgent() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void disposePlugin() {
    }

    /* ClientPlugin */
    
    @Override
    public JComponent getJPanel(final FrameManager frameMgr) {
        JPanel panel = new JPanel();
        JButton przycisk = new JButton("test");
        
        panel.add(przycisk);
                
        // The listener keeps the final frameMgr parameter, so each click calls setSize(50, 300) on
        // the manager this panel was built with.
        przycisk.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                frameMgr.setSize(50, 300);
            }
        });
        
        return panel;
    }

}
