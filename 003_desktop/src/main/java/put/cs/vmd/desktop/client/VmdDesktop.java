/*
 * Swing client of the desktop plugin: it builds a main frame holding a JDesktopPane, shows the
 * server's desktop in a scrollable root panel, and opens other plugins as internal frames on that
 * panel. The calls need an order: getOwnAgent creates the client agent, setForeignAgent then uses
 * that agent and the server's settings agent to get the window geometry and the root panel, and
 * initInstance builds the frame only once the client agent exists. Plugins passed to addPlugin
 * become items of the Plugins menu. Choosing one, or calling startPluginByRootPanel, asks the
 * VmdDesktopListener to prepare the plugin and hands the result to startPlugin.
 */
package put.cs.vmd.desktop.client;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import put.cs.vmd.desktop.DesktopSettingsServer;
import put.cs.vmd.desktop.WindowSettings;

import solrimex.clientKernel.desktop.FrameManager;
import solrimex.clientKernel.desktop.VmdDesktopInterface;
import solrimex.clientKernel.desktop.VmdDesktopListener;
import solrimex.clientKernel.plugins.ClientPlugin;
import solrimex.projectbase.common.RemoteAgent;
import solrimex.projectbase.plugins.PluginDescriptor;

public class VmdDesktop implements ClientPlugin, VmdDesktopInterface {
    /**
     * Sits in the center of the main frame; setForeignAgent gives it a BorderLayout and puts the
     * scrollable root panel inside, so the panel fills the frame.
     */
    private final JDesktopPane desktop = new JDesktopPane();
    /**
     * Created only by createMenuBar during initInstance; addPlugin adds items to it, so addPlugin
     * must run after the frame is built or it meets a null menu.
     */
    private JMenu pluginMenu;
    private RootPanel rootPanel;
    /**
     * Filled from the server in setForeignAgent; if it is still null when the frame is built,
     * setCorrectlyWindowSettings substitutes a new WindowSettings.
     */
    private WindowSettings window;
    /**
     * Created by getOwnAgent; initInstance builds no frame while it is null, and setForeignAgent
     * uses it to obtain the root panel.
     */
    private DesktopClientAgentImpl clientAgent;
    private VmdDesktopListener desktopListener;
    /**
     * Every descriptor passed to addPlugin, in call order with duplicates kept;
     * getAvailablePlugins hands out this same list.
     */
    List<PluginDescriptor> availablePlugins = new ArrayList<PluginDescriptor>();

    public void setVmdDesktopListener(VmdDesktopListener listener){
        desktopListener = listener;
    }

    private void createMainFrame() {
        JFrame frame = new JFrame();
        // Must run before setBounds, because it supplies a missing window and fits its size and
        // position to the screen.
        setCorrectlyWindowSettings();
        frame.setBounds(window.getX(), window.getY(), window.getWidth(), window.getHeight());
        Container con = frame.getContentPane();
        con.setLayout(new BorderLayout());
        con.add(desktop, BorderLayout.CENTER);

        frame.setJMenuBar(createMenuBar());

        frame.addWindowListener(new WindowListener() {

            @Override
            public void windowOpened(WindowEvent e) {

            }

            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the frame only notifies the listener; unlike the Quit item it does not
                // call sayGoodbye on the client agent.
                desktopListener.closeDesktop();
            }

            @Override
            public void windowClosed(WindowEvent e) {

            }

            @Override
            public void windowIconified(WindowEvent e) {

            }

            @Override
            public void windowDeiconified(WindowEvent e) {

            }

            @Override
            public void windowActivated(WindowEvent e) {

            }

            @Override
            public void windowDeactivated(WindowEvent e) {

            }

        });
        frame.setVisible(true);
    }

    /**
     * Clamps width and height to the screen, turns -1 coordinates into centered ones, then pulls
     * the window back so its right and bottom edges stay on screen. Example on a 1920x1080 screen
     * with saved 2000x700 at x=-1, y=500: width becomes 1920, x = (1920-1920)/2 = 0, and since
     * 500+700 = 1200 > 1080, y becomes 380.
     */
    private void setCorrectlyWindowSettings() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if (window == null) {
            window = new WindowSettings();
        }

        int width = (int) ((window.getWidth() <= screenSize.getWidth()) ? window.getWidth() : screenSize.getWidth());
        int height = (int) ((window.getHeight() <= screenSize.getHeight()) ? window.getHeight() : screenSize.getHeight());

        int x = window.getX(), y = window.getY();
        // -1 means the window should be centered on the screen
        if (window.getX() == -1) {
            x = (screenSize.width - width) / 2;
        }

        if (window.getY() == -1) {
            y = (screenSize.height - height) / 2;
        }

        // Because width was already clamped to the screen width, the x produced by this branch is
        // 0 or more.
        if ((x + width) > screenSize.getWidth()) {
            x = (int) (screenSize.getWidth() - width);
        }

        if ((y + height) > screenSize.getHeight()) {
            y = (int) (screenSize.getHeight() - height);
        }

        // Writes the fitted values back into window, so the frame bounds read from it right
        // afterwards use them.
        window.setHeight(height);
        window.setWidth(width);
        window.setX(x);
        window.setY(y);

    }

    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();

        JMenu menu = new JMenu("Vmd");
        menu.setMnemonic(KeyEvent.VK_D);
        menuBar.add(menu);

        JMenuItem menuItem = new JMenuItem("Quit");
        menuItem.setMnemonic(KeyEvent.VK_Q);
        // Alt+Q runs the same handler as clicking Quit.
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.ALT_MASK));
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                clientAgent.sayGoodbye();
                desktopListener.closeDesktop();
            }

        });
        menu.add(menuItem);

        pluginMenu = new JMenu("Plugins");
        pluginMenu.setMnemonic(KeyEvent.VK_P);
        menuBar.add(pluginMenu);

        return menuBar;
    }

    /**
     * The jar is prepared only when the item is chosen, through the desktop listener; this call
     * just records the descriptor and adds an item labelled with its name.
     */
    public void addPlugin(final PluginDescriptor descriptor) {
        availablePlugins.add(descriptor);
        JMenuItem menuItem = new JMenuItem(descriptor.name);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ClientPlugin plugin = desktopListener.preparePluginJar(descriptor);
                startPlugin(plugin);
            }

        });
        pluginMenu.add(menuItem);
    }

    @Override
    public void initInstance() {
        // Without a prior getOwnAgent there is no agent, and this call does nothing.
        if (clientAgent != null) {
            createMainFrame();
        }
    }

    public void setFrameMenager(FrameManager frameMgr) {
        // Always throws; this desktop takes no frame manager.
        throw new UnsupportedOperationException();
    }

    @Override
    public RemoteAgent getOwnAgent() throws UnsupportedOperationException {
        // Each call replaces the agent with a new one, and setForeignAgent works with whichever
        // was created last.
        clientAgent = new DesktopClientAgentImpl();
        return clientAgent;
    }

    @Override
    public void setForeignAgent(RemoteAgent agent) throws UnsupportedOperationException {
        try {
            // The cast throws ClassCastException unless the agent is a DesktopSettingsServer. The
            // window settings are read here so that a later initInstance sizes the frame from the
            // server's values.
            window = ((DesktopSettingsServer) agent).getWindowSettings();
            // Needs getOwnAgent to have run, since clientAgent is what supplies the root panel.
            rootPanel = clientAgent.setServerSettings((DesktopSettingsServer) agent);
            // Gives the root panel a reference back to this desktop.
            rootPanel.setVmdDesktop(this);
            // Scroll bars appear only when the root panel's preferred size is larger than the
            // visible area.
            JScrollPane intermediatePanel = new JScrollPane(rootPanel);
            intermediatePanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            intermediatePanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            desktop.setLayout(new BorderLayout());
            desktop.add(intermediatePanel, BorderLayout.CENTER);
        } catch (RemoteException e) {
            // without the server's settings there is no root panel to start plugins on
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void disposePlugin() {
    }

    @Override
    public JComponent getJPanel(FrameManager frameMgr) {
        return null;
    }

    /**
     * Same path as a Plugins menu item, open to callers in this package.
     */
    protected void startPluginByRootPanel(PluginDescriptor descriptor){
        ClientPlugin plugin = desktopListener.preparePluginJar(descriptor);
        startPlugin(plugin);
    }

    public List<PluginDescriptor> getAvailablePlugins()
    {
        // Returns the live list, so changes made by callers show up here and the other way round.
        return availablePlugins;
    }

    private void startPlugin(ClientPlugin plugin)
    {
                        // The cast below fails unless DummyFrameManager returns a JInternalFrame.
                        final JComponent frame = new DummyFrameManager(plugin).getFrame();
                        ((JInternalFrame)frame).addInternalFrameListener(new InternalFrameListener()
                        {

                            @Override
                            public void internalFrameOpened(InternalFrameEvent e) {}
                            @Override
                            public void internalFrameClosing(InternalFrameEvent e) {}
                            @Override
                            public void internalFrameClosed(InternalFrameEvent e) {}
                            @Override
                            public void internalFrameIconified(InternalFrameEvent e) {}
                            @Override
                            public void internalFrameDeiconified(InternalFrameEvent e) {}

                            @Override
                            public void internalFrameActivated(InternalFrameEvent e) {
                                // Moves the activated frame, or its desktop icon when minimised,
                                // to z-order index 0, the front of its container.
                                JInternalFrame internalFrame = (JInternalFrame)frame;
                                if (internalFrame.isIcon())
                                {
                                    JInternalFrame.JDesktopIcon desktopIcon = internalFrame.getDesktopIcon();
                                    Container parent = desktopIcon.getParent();
                                    parent.setComponentZOrder(desktopIcon, 0);
                                } else
                                    frame.getParent().setComponentZOrder(frame, 0);
                            }

                            @Override
                            public void internalFrameDeactivated(InternalFrameEvent e) {
                                // Index 1 puts a deactivated frame just behind whichever component
                                // is now in front.
                                JInternalFrame internalFrame = (JInternalFrame)frame;
                                if (internalFrame.isIcon())
                                {
                                    JInternalFrame.JDesktopIcon desktopIcon = internalFrame.getDesktopIcon();
                                    Container parent = desktopIcon.getParent();
                                    parent.setComponentZOrder(desktopIcon, 1);
                                } else
                                    frame.getParent().setComponentZOrder(frame, 1);
                            }

                        });
                        // Index -1 appends the frame at the end, and it is then moved to index 0
                        // so the new frame is drawn on top; invalidate marks the layout for the
                        // next validation.
                        rootPanel.add(frame, -1);
                        rootPanel.setComponentZOrder(frame, 0);
                        rootPanel.invalidate();
    }
}
