/*
 * Bundles the logged-user manager, plugin handle container, registered types, registered users and
 * log writer into one holder of final references, which PluginBuilder.getInstance receives as its
 * globalState argument.
 */
package solrimex.serverKernel.utils;

import solrimex.serverKernel.io.LogWriter;
import solrimex.serverKernel.plugins.PluginHandleContainer;
import solrimex.serverKernel.usr.LoggedUsersManager;

/**
 * Zbiór elementów globalnych
 * powłoki, udostępniany pluginom.
 */
public class ServerGlobalState {

    public final LoggedUsersManager loggedUsers;
    public final PluginHandleContainer pluginHandleContainer;
    public final RegisteredTypes registeredTypes;
    public final RegisteredUsers registeredUsers;
    public final LogWriter logWriter;

    /**
     * Stores each argument as given, with no null checks, so a null part stays null for every
     * plugin that reads the matching field.
     */
    public ServerGlobalState(LoggedUsersManager loggedUsers, PluginHandleContainer handleContainer,
                                   RegisteredTypes regTypes, RegisteredUsers regUsers,
                                   LogWriter logWriter) {
        this.loggedUsers = loggedUsers;
        this.pluginHandleContainer = handleContainer;
        this.registeredTypes = regTypes;
        this.registeredUsers = regUsers;
        this.logWriter = logWriter;
    }

}
