/*
 * Serializable snapshot of a DesktopSettingsServerAgent's background, window settings, icons and
 * root panel size. VmdDesktopPlugin writes it to the settings file, and the agent's Object
 * constructor rebuilds settings from it.
 */
package put.cs.vmd.desktop.server;

import java.io.Serializable;
import java.util.Map;

import put.cs.vmd.desktop.BackgroundImage;
import put.cs.vmd.desktop.DesktopIcon;
import put.cs.vmd.desktop.WindowSettings;

public class DesktopState implements Serializable {

    private static final long serialVersionUID = -3457175655674046546L;
    private BackgroundImage sBackground;
    private WindowSettings sWindow;
    private final Map<Integer, DesktopIcon> sIcons;
    private int width, height;

    protected DesktopState(BackgroundImage backgroundImage,
            WindowSettings windowSettings, Map<Integer, DesktopIcon> icons,
            int _width, int _height) {
        super();
        sBackground = backgroundImage;
        sWindow = windowSettings;
        // Keeps the given map reference, so a state built by getState shares its icon map with the
        // agent.
        sIcons = icons;
        width = _width;
        height = _height;
    }

    protected BackgroundImage getSBackground() {
        return sBackground;
    }

    protected Map<Integer, DesktopIcon> getSIcons() {
        return sIcons;
    }

    protected WindowSettings getSWindow() {
        return sWindow;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

}
