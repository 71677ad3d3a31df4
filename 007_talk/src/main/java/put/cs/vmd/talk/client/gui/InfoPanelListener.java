/*
 * Notified when the user list asks to start a chat or a conference.
 */
package put.cs.vmd.talk.client.gui;

import java.util.List;

public interface InfoPanelListener {
	void startChat(String user);

	void fireStartConference(List<String> users);
}
