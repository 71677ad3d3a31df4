package put.cs.vmd.talk.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import put.cs.vmd.talk.TalkClientAgent;
import put.cs.vmd.talk.TalkServerAgent;

import solrimex.projectbase.common.RemoteAgent;
import solrimex.serverKernel.impl.UserImpl;
import solrimex.serverKernel.plugins.ServerPlugin;

public class TalkServer implements ServerPlugin {

	private final Map<String, TalkUser> users = Collections.synchronizedMap(new HashMap<String, TalkUser>());

	private final Map<String, List> conferences = Collections.synchronizedMap(new HashMap<String, List>());
	
	private final Object lock = new Object();

	public RemoteAgent getOwnAgent(UserImpl user) {
		TalkServerAgent agent = null;
		// users changes on other sessions' threads, so each loop walks a copy taken under its lock
		for (TalkUser tUser : new ArrayList<TalkUser>(users.values())) {
			if (tUser.getUser() == user) {
				addUserNotify(tUser);
				agent = tUser;
			}
		}
		return agent;
	}

	private void addUserNotify(TalkUser user) {
		for (TalkUser talkUser : new ArrayList<TalkUser>(users.values())) {
			if (talkUser != user) {
				talkUser.addUser(user.getLogin());
			}
		}
	}

	public void logoutUser(UserImpl user) {
		String nick = "";
		// the map's own lock too, which the copies taken in the other methods hold
		synchronized (lock) {
			synchronized (users) {
				Iterator<TalkUser> it = users.values().iterator();
				while (it.hasNext()) {
					TalkUser tUser = it.next();
					if (tUser.getUser() == user) {
						synchronized (lock) {
							nick = tUser.getLogin();
							it.remove();
						}
					}
				}
			}
		}
		for (TalkUser tUser : new ArrayList<TalkUser>(users.values())) {
			tUser.removeUser(nick);
		}
	}

	public void put(UserImpl user, RemoteAgent clientAgent) {
		String login = user.getUserLogin();
		synchronized (lock) {
			if (users.containsKey(login)) {
				int i;
				for (i = 0; users.containsKey(login + i); i++)
					;
				login = login + i;
			}
			TalkUser talkUser = new TalkUser(user, (TalkClientAgent) clientAgent, login, this);
			users.put(login, talkUser);
		}
	}

	public List<String> getUsersLogins() {
		return new ArrayList<String>(users.keySet());
	}

	public void sendMsg(String from, String to, String msg) {
		for (TalkUser talkUser : new ArrayList<TalkUser>(users.values())) {
			talkUser.sentToClient(from, to, msg);
		}
	}

	/**
	 * Tworzy nowa konferencje
	 * @param userList : lista uzytkownikow
	 * @return identyfikator nowo utworzonej konferencji
	 */
	public String createConference(List<String> userList) {
		StringBuilder sb = new StringBuilder();
		for (String user : userList) {
			sb.append(user);
			sb.append("|");
		}
		// the free identifier is found and taken under one lock
		synchronized (conferences) {
			if (conferences.containsKey(sb.toString())) {
				int i;
				for (i = 0; conferences.containsKey(sb.toString() + i); i++)
					;
				sb.append(i);
			}
			conferences.put(sb.toString(), userList);
		}
		return sb.toString();
	}

	/**
	 * Wysyla wiadomosc w ramach konferencji do wszystkich uzytkownikow uczestniczacych w konferencji
	 * @param to	:	identyfikator konferencji
	 * @param login	:	login wysylajacego
	 * @param msg	:	wiadomosc
	 */
	public void sendConferenceMsg(String to, String login, String msg) {
		List confUsers = conferences.get(to);
		if (confUsers == null) {
			return;
		}
		for (Object object : confUsers) {
			String usr = (String) object;
			TalkUser talkUser = users.get(usr);
			if (talkUser != null) {
				talkUser.sentConfToClient(to, login, msg);
			}
		}
	}

}
