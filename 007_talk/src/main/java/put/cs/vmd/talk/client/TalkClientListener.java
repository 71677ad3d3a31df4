/*
 * Callbacks through which the agent hands server events to the plugin.
 */
package put.cs.vmd.talk.client;

public interface TalkClientListener {
	void addUsers(String login);

	void removeUser(String user);

	void receiveMsg(String from, String to, String msg);

	void receiveConference(String id, String from, String msg);

}
