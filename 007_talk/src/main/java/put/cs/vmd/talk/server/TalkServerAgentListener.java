/*
 * Declares callbacks that take a sent message and return all known logins.
 */
package put.cs.vmd.talk.server;

import java.util.List;

public interface TalkServerAgentListener {
	public void reciveMessage(String from, String to, String msg);
	public List<String> getAllLogins();
}
