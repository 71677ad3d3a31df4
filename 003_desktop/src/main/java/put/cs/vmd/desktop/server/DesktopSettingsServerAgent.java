/*
 * Keeps one login's desktop settings on the server: background image, window settings, icons keyed
 * by number and root panel size. It notifies DesktopSettingsChangeListeners when the background or
 * the icons change. Each such change updates state under a lock and fires the matching event once
 * that lock is released, calling every listener in turn on the caller's thread. It is built either
 * from a saved DesktopState or with defaults, and getState packs the current fields back into a
 * DesktopState for saving. Window settings and root panel size change without any event.
 */
package put.cs.vmd.desktop.server;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import put.cs.vmd.desktop.BackgroundImage;
import put.cs.vmd.desktop.DesktopIcon;
import put.cs.vmd.desktop.DesktopSettingsServer;
import put.cs.vmd.desktop.WindowSettings;

public class DesktopSettingsServerAgent implements DesktopSettingsServer {
    private static final long serialVersionUID = -3968790266338922940L;

    private BackgroundImage background = new BackgroundImage(null);

    private WindowSettings window;
    /**
     * Keys are assigned by addIcon; compound steps lock on this map itself.
     */
    private Map<Integer, DesktopIcon> icons;
    /**
     * Each fire method holds this list's lock while iterating, as a synchronized list requires, so
     * an add cannot arrive in the middle of a loop.
     */
    private final List<DesktopSettingsChangeListener> listeners = Collections
            .synchronizedList(new ArrayList<DesktopSettingsChangeListener>());
    private int width, height;

    /**
     * Restores saved settings; the argument must be a DesktopState or the cast throws
     * ClassCastException. The icon map is used as the state holds it.
     */
    public DesktopSettingsServerAgent(Object obj) {
        DesktopState state = (DesktopState) obj;
        background = state.getSBackground();
        window = state.getSWindow();
        icons = state.getSIcons();
        width = state.getWidth();
        height = state.getHeight();
    }

    // Empty parameters constructor
    public DesktopSettingsServerAgent() {
        super();
        background = new BackgroundImage(null);
        window = new WindowSettings();
        icons = Collections.synchronizedMap(new HashMap<Integer, DesktopIcon>());
        // Default root panel size of 800 by 600 when no saved state exists.
        width = 800;
        height = 600;
    }

    @Override
    public void dispose() throws RemoteException {

    }

    @Override
    public void setBackground(BackgroundImage _image) throws RemoteException {
        // Only the assignment is locked; listeners are notified after the lock is released.
        synchronized (this) {
            background = _image;
        }
        fireBackgroundChangedEvent();
    }

    @Override
    public void addIcon(DesktopIcon icon) throws RemoteException {
        // Locking the map makes finding the largest key and inserting one step, so two concurrent
        // adds cannot receive the same key.
        synchronized (icons) {
            Set<Integer> keys = icons.keySet();
            int max = 0;
            for (Integer p : keys) {
                if (p > max)
                    max = p;
            }
            // The new key is one more than the largest in use: an empty map gives 1, and keys {1,
            // 4} give 5. A removed key comes back only if it was the largest.
            max++;
            // The key is set on the caller's own icon object before it is stored.
            icon.setKey(max);
            icons.put(max, icon);
        }
        fireAddIconEvent(icon);
    }

    @Override
    public void removeIcon(int iconKey) throws RemoteException {
        synchronized (icons) {
            icons.remove(iconKey);
        }
        // The event fires even when no icon had that key.
        fireRemoveIconEvent(iconKey);
    }

    @Override
    public synchronized BackgroundImage getBackground() throws RemoteException {
        synchronized (this) {
            return background;
        }
    }

    @Override
    public synchronized Map<Integer, DesktopIcon> getIconsList()
            throws RemoteException, UnsupportedOperationException {
        synchronized (icons) {
            // Copies the current entries into a new map, so puts and removes by callers do not
            // touch this agent's map; the icon objects themselves are shared.
            return Collections.synchronizedMap(new HashMap<Integer, DesktopIcon>(
                    icons));
        }
    }

    public synchronized void addDesktopSettingsChangeListener(
            DesktopSettingsChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    private void fireBackgroundChangedEvent() {
        Runnable dispatcher = new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (DesktopSettingsChangeListener element : listeners) {
                        element.backgroundChange();
                    }
                }
            }
        };
        // run is called directly, so listeners execute before the mutator returns, and an
        // exception from one listener stops the ones after it.
        dispatcher.run();
    }

    private void fireAddIconEvent(DesktopIcon icon) {
        final DesktopIcon temp = icon;
        Runnable dispatcher = new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (DesktopSettingsChangeListener element : listeners) {
                        element.addIcon(temp);
                    }
                }
            }
        };
        dispatcher.run();
    }

    private void fireRemoveIconEvent(int iconKey) {
        final int temp = iconKey;
        Runnable dispatcher = new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (DesktopSettingsChangeListener element : listeners) {
                        element.removeIcon(temp);
                    }
                }
            }
        };
        dispatcher.run();
    }

    private void fireRefreshIconEvent(int iconKey) {
        final int temp = iconKey;
        Runnable dispatcher = new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (DesktopSettingsChangeListener element : listeners) {
                        element.refreshIcon(temp);
                    }
                }
            }
        };
        dispatcher.run();
    }

    @Override
    public WindowSettings getWindowSettings() throws RemoteException {
        synchronized (this) {
            return window;
        }
    }

    @Override
    public void setWindowSettings(WindowSettings settings) throws RemoteException {
        // Replaces the settings without notifying any listener.
        synchronized (this) {
            window = settings;
        }
    }

    @Override
    public void refreshIcon(DesktopIcon dIcon) throws RemoteException {
        // Stores the icon under its existing key, adding or replacing; unlike addIcon, no key is
        // assigned.
        int key = dIcon.getKey();
        synchronized (icons) {
            icons.put(key, dIcon);
        }
        fireRefreshIconEvent(dIcon.getKey());
    }

    @Override
    public DesktopIcon getIcon(int iconKey) throws RemoteException {
        synchronized (icons) {
            return icons.get(iconKey);
        }
    }

    public Object getState() {
        // Passes the current field values into the snapshot, the icon map itself included.
        return new DesktopState(background, window, icons, width, height);
    }

    @Override
    public int getWidth() throws RemoteException {
        return width;
    }

    @Override
    public int getHeight() throws RemoteException {
        return height;
    }

    @Override
    public void setRootPanelSize(int width, int height) throws RemoteException {
        this.width = width;
        this.height = height;
    }
}
