/*
 * Runs the desktop's server side, sharing one DesktopSettingsServerAgent among all sessions of a
 * login through a static registry. getInstance records each session's user and client agent. The
 * first session also loads the settings file under the user's root path, or starts from defaults,
 * and subscribes a listener that forwards every background and icon event to all client agents.
 * logoutUser removes a session, and when the last one leaves it drops the instance from the
 * registry and writes the settings back to the file.
 */
package put.cs.vmd.desktop.server;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import put.cs.vmd.desktop.DesktopClientAgent;
import put.cs.vmd.desktop.DesktopIcon;

import solrimex.projectbase.common.RemoteAgent;
import solrimex.serverKernel.impl.UserImpl;
import solrimex.serverKernel.plugins.ServerPlugin;
import solrimex.serverKernel.utils.ServerGlobalState;

public class VmdDesktopPlugin implements ServerPlugin {
    /**
     * Appended to the user's root path; where the separator is "/", it is "/settings/desktop.cfg".
     */
    private static final String CONFIGFILENAME = System.getProperty("file.separator")
            + "settings" + System.getProperty("file.separator") + "desktop.cfg";

    private DesktopSettingsServerAgent serverAgent;
    /**
     * One client agent per logged-in session, keyed by UserImpl; every settings event goes to each
     * value here.
     */
    private Map<UserImpl, DesktopClientAgent> clientAgents = new ConcurrentHashMap<UserImpl, DesktopClientAgent>();
    /**
     * Sessions still logged in; once it is empty, logoutUser saves the settings and drops this
     * instance.
     */
    private List<UserImpl> users = new ArrayList<UserImpl>();
    private String userRootPath;

    // One plugin instance per user login, shared by all of that user's sessions
    private static Map<String, VmdDesktopPlugin> plugins = new HashMap<String, VmdDesktopPlugin>();

    public static synchronized ServerPlugin getInstance(UserImpl user,
            RemoteAgent agent, ServerGlobalState state) {
        VmdDesktopPlugin instance;
        // Later sessions of the same login join the existing instance and share its server agent.
        if (plugins.containsKey(user.getUserLogin())) {
            instance = plugins.get(user.getUserLogin());
            instance.clientAgents.put(user, (DesktopClientAgent) agent);
            instance.users.add(user);
        } else {
            instance = new VmdDesktopPlugin();
            instance.clientAgents.put(user, (DesktopClientAgent) agent);
            instance.users.add(user);
            // Called after the user is added, because initInstance reads users.get(0) for the root
            // path.
            instance.initInstance();
            plugins.put(user.getUserLogin(), instance);
        }
        return instance;
    }

    @Override
    public RemoteAgent getOwnAgent(UserImpl user) throws UnsupportedOperationException {
        return serverAgent;
    }

    private void initInstance() {
        userRootPath = users.get(0).getUserRootPath();
        try {
            serverAgent = readSettingsFile(userRootPath + CONFIGFILENAME);
        } catch (Exception e1) {
            serverAgent = new DesktopSettingsServerAgent();
        }

        serverAgent.addDesktopSettingsChangeListener(new DesktopSettingsChangeListener() {
            @Override
            public void backgroundChange() {
                for (DesktopClientAgent clientAgent : clientAgents.values()) {
                    // A RemoteException from one client is printed and the loop goes on, so the
                    // remaining clients still get the event.
                    try {
                        clientAgent.backgroundChange();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void removeIcon(int iconKey) {
                for (DesktopClientAgent clientAgent : clientAgents.values()) {
                    try {
                        clientAgent.removeIcon(iconKey);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void addIcon(DesktopIcon icon) {
                for (DesktopClientAgent clientAgent : clientAgents.values()) {
                    try {
                        clientAgent.addIcon(icon);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void refreshIcon(int iconKey) {
                for (DesktopClientAgent clientAgent : clientAgents.values()) {
                    try {
                        clientAgent.refreshIcon(iconKey);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void disposeAgent(DesktopClientAgent clientAgent) {
            }
        });
    }

    public void logoutUser(UserImpl user) {
        // the same lock as getInstance, which reads and changes these collections too
        synchronized (VmdDesktopPlugin.class) {
            clientAgents.remove(user);
            users.remove(user);
            // Only the last session to leave triggers saving, so the file is written once per
            // login rather than once per session.
            if (users.size() == 0) {
                plugins.remove(user.getUserLogin());
                try {
                    writeSettingsFile(serverAgent, userRootPath + CONFIGFILENAME);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private DesktopSettingsServerAgent readSettingsFile(String path)
            throws IOException, ClassNotFoundException {
        try (FileInputStream fileIn = new FileInputStream(path);
                ObjectInputStream in = new ObjectInputStream(fileIn)) {
            // Try-with-resources closes both streams whether reading succeeds or throws.
            return new DesktopSettingsServerAgent(in.readObject());
        }
    }

    private void writeSettingsFile(DesktopSettingsServerAgent settings, String path)
            throws IOException {
        FileOutputStream fileOut = new FileOutputStream(path);
        ObjectOutputStream out = new ObjectOutputStream(fileOut);
        // Writes the DesktopState snapshot that the DesktopSettingsServerAgent(Object) constructor
        // reads back; closing the object stream also closes the file stream.
        out.writeObject(settings.getState());
        out.close();
    }
}
