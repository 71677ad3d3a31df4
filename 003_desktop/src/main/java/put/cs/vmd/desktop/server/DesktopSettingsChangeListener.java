/*
 * Callbacks that DesktopSettingsServerAgent invokes after its background or icons change; icon
 * events carry the icon or its key.
 */
package put.cs.vmd.desktop.server;

import java.io.Serializable;

import put.cs.vmd.desktop.DesktopClientAgent;
import put.cs.vmd.desktop.DesktopIcon;

public interface DesktopSettingsChangeListener extends Serializable {
    public void backgroundChange();

    public void removeIcon(int iconKey);

    public void addIcon(DesktopIcon icon);

    public void refreshIcon(int iconKey);

    public void disposeAgent(DesktopClientAgent clientAgent);
}
