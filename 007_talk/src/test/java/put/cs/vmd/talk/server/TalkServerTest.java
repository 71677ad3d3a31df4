/*
 * Tests TalkServer through TalkServerBuilder. Each join hands the builder a client agent and takes
 * back that session's TalkServerAgent. The recording agents show who is told of joins and leaves,
 * and who receives private and conference messages. Other tests cover moving delivery to a new
 * window's agent, messaging while other sessions join and leave on another thread, and numbered
 * logins for repeats. JUnit makes a new test object for every test, so each one starts with its
 * own builder.
 */
package put.cs.vmd.talk.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import put.cs.vmd.talk.TalkClientAgent;
import put.cs.vmd.talk.TalkServerAgent;
import solrimex.serverKernel.impl.UserImpl;

public class TalkServerTest {

	/** A client agent that writes down every call the server makes on it. */
	private static class RecordingAgent implements TalkClientAgent {
		/**
		 * Calls are kept in order, so assertions compare the exact sequence.
		 */
		final List<String> calls = new ArrayList<String>();

		public void dispose() {
		}

		public void addUsers(String login) {
			calls.add("add " + login);
		}

		public void removeUser(String user) {
			calls.add("remove " + user);
		}

		public void receiveMsg(String from, String to, String msg) {
			calls.add("msg " + from + ">" + to + ": " + msg);
		}

		public void receiveConferenceMsg(String id, String from, String msg) {
			calls.add("conf " + id + " " + from + ": " + msg);
		}
	}

	/** A client agent that takes every call and keeps nothing, for calls from many threads. */
	private static class SilentAgent implements TalkClientAgent {
		public void dispose() {
		}

		public void addUsers(String login) {
		}

		public void removeUser(String user) {
		}

		public void receiveMsg(String from, String to, String msg) {
		}

		public void receiveConferenceMsg(String id, String from, String msg) {
		}
	}

	private final TalkServerBuilder builder = new TalkServerBuilder();

	/** Joins as a session does: the builder takes the client agent, then hands out the server agent. */
	private TalkServerAgent join(String login, RecordingAgent agent) {
		UserImpl user = mock(UserImpl.class);
		when(user.getUserLogin()).thenReturn(login);
		// getInstance registers the client agent for this session; getOwnAgent then hands out the
		// server agent for the same mock.
		TalkServer server = (TalkServer) builder.getInstance(user, agent, null);
		return (TalkServerAgent) server.getOwnAgent(user);
	}

	@Test
	public void joiningUserIsAnnouncedAndLeavingOneRemoved() throws Exception {
		RecordingAgent demo = new RecordingAgent();
		RecordingAgent guest = new RecordingAgent();
		join("demo", demo);
		UserImpl guestUser = mock(UserImpl.class);
		when(guestUser.getUserLogin()).thenReturn("guest");
		// The guest joins without the helper so its mock can be logged out later.
		TalkServer server = (TalkServer) builder.getInstance(guestUser, guest, null);
		TalkServerAgent guestAgent = (TalkServerAgent) server.getOwnAgent(guestUser);

		// Only the user already present is told; the newcomer's own agent gets no add calls and
		// reads the list through getUsers.
		assertEquals(List.of("add guest"), demo.calls);
		assertTrue(guestAgent.getUsers().containsAll(List.of("demo", "guest")));
		server.logoutUser(guestUser);
		// Logging out tells those who stay, while the leaving agent is told nothing.
		assertEquals(List.of("add guest", "remove guest"), demo.calls);
		assertTrue(guest.calls.isEmpty());
	}

	@Test
	public void privateMessageReachesSenderAndAddresseeOnly() throws Exception {
		RecordingAgent demo = new RecordingAgent();
		RecordingAgent guest = new RecordingAgent();
		RecordingAgent other = new RecordingAgent();
		TalkServerAgent demoAgent = join("demo", demo);
		join("guest", guest);
		join("other", other);
		// Clears the join announcements so only the message's calls remain.
		demo.calls.clear();
		guest.calls.clear();
		other.calls.clear();

		demoAgent.sendMsg("guest", "hi");
		// The sender is sent its own message too, in the same form the addressee gets.
		assertEquals(List.of("msg demo>guest: hi"), demo.calls);
		assertEquals(List.of("msg demo>guest: hi"), guest.calls);
		assertTrue(other.calls.isEmpty());
	}

	@Test
	public void reopenedWindowsAgentGetsTheNextMessage() throws Exception {
		RecordingAgent closed = new RecordingAgent();
		RecordingAgent reopened = new RecordingAgent();
		TalkServerAgent demoAgent = join("demo", closed);
		TalkServerAgent guestAgent = join("guest", new RecordingAgent());
		closed.calls.clear();

		// a new talk window in the same session gets the same TalkUser and hands in its own agent
		assertEquals("demo", demoAgent.getLogin(reopened));
		guestAgent.sendMsg("demo", "are you there");
		assertEquals(List.of("msg guest>demo: are you there"), reopened.calls);
		assertTrue(closed.calls.isEmpty());
	}

	@Test
	public void conferenceMessageReachesEveryMemberCreatorIncluded() throws Exception {
		RecordingAgent demo = new RecordingAgent();
		RecordingAgent guest = new RecordingAgent();
		RecordingAgent other = new RecordingAgent();
		RecordingAgent outsider = new RecordingAgent();
		TalkServerAgent demoAgent = join("demo", demo);
		TalkServerAgent guestAgent = join("guest", guest);
		join("other", other);
		join("outsider", outsider);
		demo.calls.clear();
		guest.calls.clear();
		other.calls.clear();
		outsider.calls.clear();

		// the creator selects the others; the list never holds the creator's own login
		String id = demoAgent.createConference(new ArrayList<String>(List.of("guest", "other")));
		// Messages name the conference by the id that createConference returned.
		demoAgent.sendConferenceMsg(id, "hello all");
		guestAgent.sendConferenceMsg(id, "hello back");
		List<String> expected = List.of("conf " + id + " demo: hello all", "conf " + id + " guest: hello back");
		// Both messages reach every member in the order sent, senders included.
		assertEquals(expected, demo.calls);
		assertEquals(expected, guest.calls);
		assertEquals(expected, other.calls);
		assertTrue(outsider.calls.isEmpty());
	}

	@Test
	public void messagesGoOnWhileOtherSessionsJoinAndLeave() throws Exception {
		TalkServerAgent demoAgent = join("demo", new RecordingAgent());
		// The server the joins used, so the churn below touches the same users the messages go to.
		TalkServer server = builder.serverInstance;
		List<UserImpl> sessions = new ArrayList<UserImpl>();
		// Ten sessions, logins u0 to u9; u1 is the addressee below, so it keeps joining and
		// leaving while messages are sent to it.
		for (int i = 0; i < 10; i++) {
			UserImpl user = mock(UserImpl.class);
			when(user.getUserLogin()).thenReturn("u" + i);
			sessions.add(user);
		}
		List<Throwable> failures = Collections.synchronizedList(new ArrayList<Throwable>());
		// Runs 1000 rounds of joining all ten sessions and then logging them all out.
		Thread churn = new Thread() {
			public void run() {
				try {
					for (int round = 0; round < 1000; round++) {
						// as the builder joins a session, without its line on the console
						for (UserImpl user : sessions) {
							server.put(user, new SilentAgent());
							server.getOwnAgent(user);
						}
						for (UserImpl user : sessions)
							server.logoutUser(user);
					}
				} catch (Throwable t) {
					// An exception on another thread would not fail the test by itself, so it is
					// collected and checked at the end.
					failures.add(t);
				}
			}
		};
		churn.start();
		// Keeps sending while the churn runs, stopping when it ends or anything fails; u1 may be
		// present or absent on each pass.
		while (churn.isAlive() && failures.isEmpty()) {
			try {
				demoAgent.sendMsg("u1", "hi");
				demoAgent.createConference(new ArrayList<String>(List.of("u1")));
			} catch (Throwable t) {
				failures.add(t);
			}
		}
		churn.join();
		// Neither thread may have thrown.
		assertEquals(List.of(), failures);
	}

	@Test
	public void sameLoginTwiceGetsNumberedLogin() throws Exception {
		TalkServerAgent first = join("demo", new RecordingAgent());
		TalkServerAgent second = join("demo", new RecordingAgent());
		TalkServerAgent third = join("demo", new RecordingAgent());
		// Here getLogin is passed no agent, only to read the login.
		assertEquals("demo", first.getLogin(null));
		// A repeated login gets a number counted from 0, so the second "demo" becomes "demo0" and
		// the third "demo1".
		assertEquals("demo0", second.getLogin(null));
		assertEquals("demo1", third.getLogin(null));
	}
}
