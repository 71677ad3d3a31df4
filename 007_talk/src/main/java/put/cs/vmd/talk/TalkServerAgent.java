/*
 * Remote operations a client calls on the server: register to get its login, list users, create a
 * conference that returns an id, and send to a user or a conference.
 */
package put.cs.vmd.talk;

import java.rmi.RemoteException;
import java.util.List;

import solrimex.projectbase.common.RemoteAgent;

public interface TalkServerAgent extends RemoteAgent {
	void sendMsg(String to, String msg) throws RemoteException;
	
	String getLogin(TalkClientAgent clientAgent) throws RemoteException;

	List<String> getUsers() throws RemoteException;

	String createConference(List<String> users) throws RemoteException;

	void sendConferenceMsg(String to, String msg) throws RemoteException;
}
