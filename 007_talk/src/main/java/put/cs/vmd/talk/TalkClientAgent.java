/*
 * Remote callbacks a client exposes, so the server can report users joining or leaving, direct
 * messages, and conference messages named by id.
 */
package put.cs.vmd.talk;

import java.rmi.RemoteException;

import solrimex.projectbase.common.RemoteAgent;

public interface TalkClientAgent extends RemoteAgent {
	public void addUsers(String login) throws RemoteException;
	public void removeUser(String user) throws RemoteException;
	public void receiveMsg(String from, String to, String msg) throws RemoteException;
	public void receiveConferenceMsg(String id, String from, String msg) throws RemoteException;
}
