/*
 * Builds the user list above a button and turns user actions into chat or conference requests.
 * Double-clicking a name, or pressing the button with one name selected, fires startChat; pressing
 * it with several names selected fires fireStartConference with those names in list order. Each
 * registered listener is called, in the order it was added.
 */
package put.cs.vmd.talk.client.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InfoPanel {
	private List<InfoPanelListener> listeners = new ArrayList<InfoPanelListener>();

	public JComponent createInfoPanel(TalkInfoPanelModel listModel) {
		JPanel main = new JPanel();
		final JList infoList = new JList(listModel);
		infoList.addMouseListener(new MouseListener() {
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
				// Only a left-button double click counts; locationToIndex gives -1 on an empty
				// list, which the check skips, and a click below the last name resolves to that
				// last name.
				if (e.getButton() == MouseEvent.BUTTON1) {
					if (e.getClickCount() == 2) {
						int index = infoList.locationToIndex(e.getPoint());
					
						if (index >= 0) {
							fireStartChat((String)infoList.getModel().getElementAt(index));
						}
					}
				}
			}
		});
		JScrollPane scroll = new JScrollPane(infoList, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
		main.setLayout(new BorderLayout());
		main.add(scroll, BorderLayout.CENTER);
		JButton startChat = new JButton("czat");
		startChat.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("selected items");
				Object[] items = infoList.getSelectedValues();
				// No selection does nothing; e.g. selected names "a" and "b" become the conference
				// list [a, b], while a single name goes to a direct chat.
				if (items.length > 0) {
					if (items.length != 1) {
						List<String> users = new ArrayList<String>();
						for (int i = 0; i < items.length; i++) {
							users.add((String)items[i]);
						}
						fireStartConference(users);
					} else {
						fireStartChat((String)items[0]);
					}
				} 
			}
		});
		main.add(startChat, BorderLayout.SOUTH);
		return main;
	}

	public void addInfoPanelListener(InfoPanelListener ipListener) {
		// Listeners are kept in a list, so one added twice is called twice.
		listeners.add(ipListener);
	}

	public void removeInfoPanelListener(InfoPanelListener ipListener) {
		listeners.remove(ipListener);
	}

	private void fireStartChat(String user) {
		for (InfoPanelListener listener : listeners) {
			listener.startChat(user);
		}
	}

	private void fireStartConference(List<String> users) {
		for (InfoPanelListener listener : listeners) {
			listener.fireStartConference(users);
		}
	}

}
