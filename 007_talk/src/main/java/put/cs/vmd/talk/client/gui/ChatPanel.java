/*
 * One chat tab: a read-only transcript above an editor that sends its text when Enter is released.
 * Appended messages build up in a history buffer, and the whole transcript is reset from that
 * buffer on each append.
 */
package put.cs.vmd.talk.client.gui;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

public class ChatPanel {
	private final JEditorPane editor = new JEditorPane();
	private final JTextPane chat = new JTextPane();
	private String login;
	/**
	 * The peer login or conference id passed back as the address of every outgoing message.
	 */
	private String other;
	private final StringBuilder history = new StringBuilder();
	private final Object lock = new Object();
	private ChatPanelListener listener;

	public void addChatPaneListener(ChatPanelListener listener) {
		this.listener = listener;
	}

	public JComponent createChatPanel(String _login, String _other) {
		login = _login;
		other = _other;
		chat.setEditable(false);
		final JScrollPane scroll = new JScrollPane(chat,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		JPanel panel = new JPanel();
		editor.setSize(200, 100);
		editor.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {

			}

			@Override
			public void keyReleased(KeyEvent e) {
				// listener must already be set by addChatPaneListener, or releasing Enter throws a
				// NullPointerException.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					String msg = editor.getText();
					editor.setText("");
					listener.sendMessage(other, msg);
				}
			}

			@Override
			public void keyPressed(KeyEvent e) {

			}
		});
		panel.setLayout(new BorderLayout());
		panel.add(editor, BorderLayout.SOUTH);
		panel.add(scroll);
		return panel;
	}

	public void appendMessage(final String from, final String message) {
		Runnable dispatcher = new Runnable() {
			@Override
			public void run() {
				// Entries are written as sender, '>', text, with no separator between entries; the
				// full history replaces the pane text each time.
				synchronized (lock) {
					history.append(from + ">" + message);
					chat.setText(history.toString());
				}
			}
		};
		// On the Swing thread the append happens at once; from any other thread it is queued onto
		// that thread.
		if (SwingUtilities.isEventDispatchThread())
			dispatcher.run();
		else
			SwingUtilities.invokeLater(dispatcher);
	}

}
