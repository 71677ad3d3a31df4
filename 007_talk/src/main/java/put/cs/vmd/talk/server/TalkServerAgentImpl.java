/*
 * Server-side remote agent that forwards each chat call, such as sending direct or conference
 * messages, listing users and creating conferences, to the one TalkUser it wraps, returning that
 * user's results unchanged.
 */
package put.cs.vmd.talk.server;

import java.rmi.RemoteException;
import java.util.List;

import put.cs.vmd.talk.TalkClientAgent;
import put.cs.vmd.talk.TalkServerAgent;

public class TalkServerAgentImpl implements TalkServerAgent {

	/**
	 * Every method delegates here.
	 */
	TalkUser user;
	
	public TalkServerAgentImpl(TalkUser user){
		this.user = user;
	}
	
	@Override
	public void sendMsg(String addressee, String text) throws RemoteException {
		user.sendMsg(addressee, text);
	}

	/**
	 * Does nothing, so the wrapped user stays as it was.
	 */
	@Override
	public void dispose() throws RemoteException {
	}

	/**
	 * The client agent argument is ignored.
	 */
	@Override
	public String getLogin(TalkClientAgent clientAgent) throws RemoteException {
		return user.getLogin();
	}

	@Override
	public List<String> getUsers() throws RemoteException {
		return user.getUsers();
	}

	@Override
	public String createConference(List<String> users) throws RemoteException {
		return user.createConference(users);
	}

	@Override
	public void sendConferenceMsg(String to, String msg) throws RemoteException {
		user.sendConferenceMsg(to, msg);
	}

}
