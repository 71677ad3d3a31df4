/*
 * Client-side remote agent that forwards each server callback to the single TalkClientListener set
 * by addListener. Message callbacks are posted to the Swing event thread, while user list changes
 * reach the listener on the calling thread.
 */
package put.cs.vmd.talk.client;

import java.rmi.RemoteException;

import javax.swing.SwingUtilities;

import put.cs.vmd.talk.TalkClientAgent;

public class TalkClientAgentImpl implements TalkClientAgent {
	private TalkClientListener listener;
	
	public TalkClientAgentImpl() {
	}

	@Override
	public void dispose() throws RemoteException {
	}

	@Override
	public void removeUser(String users) throws RemoteException {
		listener.removeUser(users);
	}

	@Override
	public void addUsers(String login) throws RemoteException {
		listener.addUsers(login);
	}

	public void addListener(TalkClientListener tcl) {
		// Replaces any earlier listener; it must be set before the first callback arrives, since
		// each callback dereferences it.
		listener = tcl;
	}

	@Override
	public void receiveMsg(final String from, final String to, final String msg) throws RemoteException {
		// the listener opens tabs, so it runs on the Swing thread rather than the RMI one
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				listener.receiveMsg(from, to, msg);
			}
		});
	}
	
	@Override
	public void receiveConferenceMsg(final String id, final String from, final String msg) throws RemoteException {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				listener.receiveConference(id, from, msg);
			}
		});
	}
}
