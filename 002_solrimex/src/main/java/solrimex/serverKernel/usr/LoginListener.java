package solrimex.serverKernel.usr;

import solrimex.serverKernel.impl.UserImpl;

/**
 * <p>Interfejs definiujący contract for login listener objects.</p>
 *
 */
public interface LoginListener {

	/**
	 * Internal logged in state flag.
	 */
	public final static boolean LOGGED_IN = true;

	/**
	 * Internal logged out state flag.
	 */
	public final static boolean LOGGED_OUT = false;

	/**
	 * <p>Method invoked during login/logout actions.</p>
	 * Invoked method behavior depends on user state, caused by finished action.
	 *
	 * @param user user, who's state has been changed
	 * @param loggedState indikator of new user state
	 *
	 * @see #LOGGED_IN
     * @see #LOGGED_OUT
     */
	public void loginChangeAction(UserImpl user, boolean loggedState);
}
