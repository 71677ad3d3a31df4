/*
 * Gets each message typed in a chat panel, addressed to its peer.
 */
package put.cs.vmd.talk.client.gui;

public interface ChatPanelListener {
	void sendMessage(String other, String msg);
}
