/*
 * Fans out file-system change notifications to registered listeners, each tied to an owner and a
 * root path manager. Registrations are kept twice: in a flat set walked on every notification, and
 * in a per-owner map used to find and drop them. When the listener is built with a null root
 * manager, each notification is adjusted separately with every listener's own manager; otherwise
 * it is adjusted once with the shared one. Listeners that fail remotely are skipped but stay
 * registered.
 */
package put.cs.vmd.server.io;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import solrimex.projectbase.common.FsChangeListener;
import solrimex.projectbase.io.FsChangeDescriptor;
import solrimex.projectbase.io.UserRootPathManager;
import solrimex.serverKernel.impl.UserImpl;
import solrimex.serverKernel.io.SharedFsChangeListener;
import solrimex.serverKernel.utils.RootAdjuster;

public class VmdSharedFsChangeListener implements SharedFsChangeListener {

    /**
     * Every bind in this set is also in its owner's set in paramBindMap; the add and remove
     * methods update both together.
     */
    private Set<ParamsBind> paramBindSet = new HashSet<ParamsBind>();
    private Map<UserImpl, Set<ParamsBind>> paramBindMap =
            new HashMap<UserImpl, Set<ParamsBind>>();

    private UserRootPathManager rootManager;

    /**
     * No equals or hashCode is defined, so binds compare by identity: registering the same
     * listener twice gives two entries and two notifications.
     */
    private static class ParamsBind {

        public final UserRootPathManager rootManager;

        public final FsChangeListener changeListener;

        public ParamsBind(
                FsChangeListener listener,
                UserRootPathManager manager) {
            changeListener = listener;
            rootManager = manager;
        }
    }

    public VmdSharedFsChangeListener(UserRootPathManager rootManager) {
        this.rootManager = rootManager;
    }

    public void fsChangeNotify(FsChangeDescriptor fsDescriptor) {
        // A null shared manager selects per-listener adjustment with each bind's own root manager.
        if (rootManager == null) {
            FsChangeDescriptor tmpDescr;
            for (ParamsBind pBind : paramBindSet) {
                try {
                    tmpDescr = RootAdjuster.adjustRootPath(fsDescriptor, pBind.rootManager);
                    // A null result means the change does not apply to this listener's root, so
                    // only that listener is skipped.
                    if (tmpDescr != null) {
                        pBind.changeListener.fsChangeNotify(tmpDescr);
                    }
                } catch (RemoteException e) {
                    // dead listener
                }
            }
            return;
        }
        // With a shared root manager, the descriptor is adjusted once and sent to every listener.
        // The listeners' own root managers are not used. A change outside that root is not sent.
        FsChangeDescriptor tmpDescr = RootAdjuster.adjustRootPath(fsDescriptor, rootManager);
        if (tmpDescr == null) {
            return;
        }
        for (ParamsBind pBind : paramBindSet) {
            try {
                pBind.changeListener.fsChangeNotify(tmpDescr);
            } catch (RemoteException e) {
                // dead listener
            }
        }
    }

    public void addFsChangeListener(FsChangeListener fsChL, UserImpl owner,
            UserRootPathManager rootManager) {
        Set<ParamsBind> userParamBindSet = paramBindMap.get(owner);
        if (userParamBindSet == null) {
            userParamBindSet = new HashSet<ParamsBind>();
            paramBindMap.put(owner, userParamBindSet);
        }
        ParamsBind newBind = new ParamsBind(fsChL, rootManager);
        userParamBindSet.add(newBind);
        paramBindSet.add(newBind);
    }

    /**
     * Removes only the first bind of this owner whose listener equals fsChL; returning straight
     * after the removal means the loop never advances over the modified set.
     */
    public boolean removeFsChangeListener(FsChangeListener fsChL, UserImpl owner) {
        Set<ParamsBind> userParamBindSet = paramBindMap.get(owner);
        if (userParamBindSet == null) {
            return false;
        }
        for (ParamsBind paramBind : userParamBindSet) {
            if (paramBind.changeListener.equals(fsChL)) {
                userParamBindSet.remove(paramBind);
                paramBindSet.remove(paramBind);
                return true;
            }
        }
        return false;
    }

    public void removeUserListeners(UserImpl owner) {
        Set<ParamsBind> userParamBindSet = paramBindMap.get(owner);
        if (userParamBindSet == null) {
            return;
        }
        // removeAll finds the binds by identity, which works because both sets hold the very same
        // objects.
        paramBindSet.removeAll(userParamBindSet);
        paramBindMap.remove(owner);
    }
}
