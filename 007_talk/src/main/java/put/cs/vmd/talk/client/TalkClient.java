/*
 * Desktop chat plugin that joins the server, keeps one tab per direct peer or conference, and
 * routes messages both ways. The client agent passes server callbacks to the listener built in the
 * constructor, which updates the user list model or appends to the matching tab, opening that tab
 * if needed. setForeignAgent must run first to fix login and load the user list, and getJPanel
 * must run before any tab opens, because it creates tabbedPane. The chats map and the tab titles
 * share the same keys, a peer login or a conference id, so a tab's panel can be found or dropped
 * by its title.
 */
package put.cs.vmd.talk.client;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

import put.cs.vmd.talk.TalkServerAgent;
import put.cs.vmd.talk.client.gui.ChatPanel;
import put.cs.vmd.talk.client.gui.ChatPanelListener;
import put.cs.vmd.talk.client.gui.InfoPanel;
import put.cs.vmd.talk.client.gui.InfoPanelListener;
import put.cs.vmd.talk.client.gui.TalkInfoPanelModel;

import solrimex.clientKernel.desktop.FrameManager;
import solrimex.clientKernel.plugins.ClientPlugin;
import solrimex.projectbase.common.RemoteAgent;

public class TalkClient implements ClientPlugin {
	private FrameManager frameMenager;
	private TalkServerAgent serverAgent;
	private TalkClientAgentImpl clientAgent;
	private String login;

	private TalkInfoPanelModel infoPanelModel = new TalkInfoPanelModel();
	
	private Map<String, ChatPanel> chats = 
		Collections.synchronizedMap(new HashMap<String, ChatPanel>());

	private JTabbedPane tabbedPane;
	
	public TalkClient() {
		clientAgent = new TalkClientAgentImpl();

		clientAgent.addListener(new TalkClientListener() {
			@Override
			public void addUsers(String login) {
				infoPanelModel.addNick(login);
			}

			@Override
			public void removeUser(String user) {
				infoPanelModel.removeNick(user);	
			}

			@Override
			public void receiveMsg(String from, String to, String msg) {
				// A message whose sender is this login is the echo of one sent from here, so it is
				// filed under the recipient; e.g. with login "ala", both from "ala" to "ola" and
				// from "ola" to "ala" land in tab "ola".
				if (login.equals(from)) {
					if (chats.containsKey(to)) {
						ChatPanel panel = chats.get(to);
						panel.appendMessage(from, msg);
					} else {
						// addNewTab puts the panel into chats before the get below, so that get
						// cannot miss.
						addNewTab(to);
						ChatPanel panel = chats.get(to);
						panel.appendMessage(from, msg);
					}
				} else {
					if (chats.containsKey(from)) {
						ChatPanel panel = chats.get(from);
						panel.appendMessage(from, msg);
					} else {
						addNewTab(from);
						ChatPanel panel = chats.get(from);
						panel.appendMessage(from, msg);
					}
				}
			}

			@Override
			public void receiveConference(String id, String from, String msg) {
				// Conference messages are filed by id alone, including those this user sent.
				if (chats.containsKey(id)) {
					ChatPanel panel = chats.get(id);
					panel.appendMessage(from, msg);
				} else {
					addNewConferenceTab(id);
					ChatPanel panel = chats.get(id);
					panel.appendMessage(from, msg);
				}
				
			}
		});
	}
	
	public void initInstance() {
		
	}

	public RemoteAgent getOwnAgent() throws UnsupportedOperationException {
		return clientAgent; 
	}

	public void setForeignAgent(RemoteAgent arg) throws UnsupportedOperationException {
		// Any other agent type fails here with a ClassCastException.
		serverAgent = (TalkServerAgent)arg;
		
		try {
			// Registers the client agent with the server and takes back the login under which this
			// user is known.
			login = serverAgent.getLogin(clientAgent);
			List<String> users = serverAgent.getUsers();
			// Drops this user's own entry from the fetched list, so the panel lists only other
			// users.
			users.remove(login);
			infoPanelModel.addAllNicks(users);
		} catch(RemoteException ex) {
			// without its login the plugin cannot file messages, so it does not start
			throw new IllegalStateException(ex);
		}
	}

	public void disposePlugin() {
		try {
			// A remote failure is only printed, so disposal of the plugin still completes.
			serverAgent.dispose();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public JComponent getJPanel(FrameManager frameMgr) {
		frameMenager = frameMgr;

		JPanel main = new JPanel();
		main.setLayout(new BorderLayout());
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
				
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a right click, button 3, opens the close menu.
				if (e.getButton() == MouseEvent.BUTTON3) {
					JPopupMenu popupMenu = new JPopupMenu();
					JMenuItem item = new JMenuItem("zamknij");
					item.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// Closing acts on the currently selected tab: its title is its chats
							// key, so the map entry goes first, then the tab at the same index.
							chats.remove(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
							tabbedPane.removeTabAt(tabbedPane.getSelectedIndex());
						}
					});
					popupMenu.add(item);
					popupMenu.show(tabbedPane, e.getX(), e.getY());
				}
			}
		});
		main.add(tabbedPane, BorderLayout.CENTER);
		
		InfoPanel infoPanel = new InfoPanel();
		JComponent infoComp = infoPanel.createInfoPanel(infoPanelModel);
		infoComp.setSize(100, 200);
		main.add(infoComp, BorderLayout.EAST);
		
		infoPanel.addInfoPanelListener(new InfoPanelListener() {
			@Override
			public void startChat(String user) {
				// a peer whose tab is open keeps that one tab
				if (!chats.containsKey(user))
					addNewTab(user);
			}

			@Override
			public void fireStartConference(List<String> users) {
				String id = null;
				try {
					id = serverAgent.createConference(users);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				// id stays null when the remote call fails, so no tab opens for a conference that
				// was not created.
				if (id != null) {
					addNewConferenceTab(id);
				}
			}
		});
		
		frameMenager.setFrameTitle("VmdTalk");
		frameMenager.setSize(300, 400);
		frameMenager.showFrame();
		
		return main;
	}

	/**
	 * Opens a conference tab titled by its id; the panel's other party is that id, so Enter sends
	 * to the conference through sendConferenceMsg.
	 */
	protected void addNewConferenceTab(String id) {
		ChatPanel chatPanel = new ChatPanel();
		chats.put(id, chatPanel);
		tabbedPane.addTab(id, chatPanel.createChatPanel(login, id));
		
		chatPanel.addChatPaneListener(new ChatPanelListener() {
			@Override
			public void sendMessage(String to, String msg) {
				try {
					serverAgent.sendConferenceMsg(to, msg);
				} catch (RemoteException e) {
					e.printStackTrace();
					// the editor is already cleared, so the text is shown back to the user
					JOptionPane.showMessageDialog(tabbedPane, "Nie wysłano wiadomości: " + msg);
				}
			}
		});
	}
	
	/**
	 * Opens a direct tab for a peer login; Enter in it sends to that peer through sendMsg.
	 */
	private void addNewTab(String user) {
		ChatPanel chatPanel = new ChatPanel();
		chats.put(user, chatPanel);
		tabbedPane.addTab(user, chatPanel.createChatPanel(login, user));
		
		chatPanel.addChatPaneListener(new ChatPanelListener() {
			@Override
			public void sendMessage(String to, String msg) {
				try {
					serverAgent.sendMsg(to, msg);
				} catch (RemoteException e) {
					e.printStackTrace();
					// the editor is already cleared, so the text is shown back to the user
					JOptionPane.showMessageDialog(tabbedPane, "Nie wysłano wiadomości: " + msg);
				}
			}
		});
	}
}
