package put.cs.vmd.talk.server;

import java.rmi.RemoteException;
import java.util.List;

import put.cs.vmd.talk.TalkClientAgent;
import put.cs.vmd.talk.TalkServerAgent;

import solrimex.serverKernel.impl.UserImpl;

public class TalkUser implements TalkServerAgent {

	private UserImpl user;
	private TalkClientAgent clientAgent;
	private String login;
	private TalkServer server;

	@SuppressWarnings("unused")
	private TalkUser() {
	}

	public TalkUser(UserImpl user, TalkClientAgent clientAgent, String login, TalkServer srv) {
		super();
		this.user = user;
		this.clientAgent = clientAgent;
		this.login = login;
		this.server = srv;
	}

	public TalkClientAgent getClientAgent() {
		return clientAgent;
	}

	public String getLogin() {
		return login;
	}

	public UserImpl getUser() {
		return user;
	}

	public void removeUser(String nick) {
		try {
			this.clientAgent.removeUser(nick);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void addUser(String newLogin) {
		try {
			this.clientAgent.addUsers(newLogin);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void sendMsg(String addressee, String text) throws RemoteException {
		server.sendMsg(login, addressee, text);
	}

	@Override
	public String getLogin(TalkClientAgent deleagate) throws RemoteException {
		clientAgent = deleagate;
		return login;
	}

	@Override
	public List<String> getUsers() throws RemoteException {
		return server.getUsersLogins();
	}

	@Override
	public void dispose() throws RemoteException {

	}

	public void sentToClient(String from, String to, String msg) {
		if (from.equals(login) || to.equals(login)) {
			try {
				clientAgent.receiveMsg(from, to, msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uzytkownik tworzy nowa konferencje; sam tworca jest jej uczestnikiem
	 * @param users : lista pozostalych uzytkownikow (tworca zostaje do niej dopisany)
	 * @return identyfikator nowej konferencji
	 */
	@Override
	public String createConference(List<String> users) throws RemoteException {
		users.add(login);
		return server.createConference(users);
	}

	/**
	 * Uzytkownik wysyla wiadomosc w ramach konferencji
	 * @param to : identyfikator konferencji
	 * @param msg : wiadomosc
	 */
	@Override
	public void sendConferenceMsg(String to, String msg) throws RemoteException {
		server.sendConferenceMsg(to, login, msg);
	}

	/**
	 * wysyla wiadomosc w ramach konferencji do uzytkownika
	 * @param to : identyfikator konferencji
	 * @param sender : nadawca
	 * @param msg : wiadomosc
	 */
	public void sentConfToClient(String to, String sender, String msg) {
		try {
			clientAgent.receiveConferenceMsg(to, sender, msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
