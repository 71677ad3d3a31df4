/*
 * List model of user nicknames, shared by the panel's JList and the callbacks that add or remove
 * users. Each change that alters the list reports a contents change over index 0 to the current
 * size, fired while the nickname lock is held.
 */
package put.cs.vmd.talk.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class TalkInfoPanelModel implements ListModel {
	private List<ListDataListener> listeners =
		Collections.synchronizedList(
				new ArrayList<ListDataListener>());
	
	private List<String> nicknames = Collections.synchronizedList(
			new ArrayList<String>());
	
	@Override
	public int getSize() {
		synchronized (nicknames) {
			return nicknames.size();
		}
	}
	
	@Override
	public Object getElementAt(int index) {
		synchronized(nicknames) {
			return nicknames.get(index);
		}
	}
	
	@Override
	public void addListDataListener(ListDataListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}
	
	private void fireListDataChanged() {
		for (ListDataListener listener : listeners) {
			listener.contentsChanged(
					new ListDataEvent(this, 0, 0, getSize()));
		}
	}
	
	public boolean addNick(String nick) {
		synchronized(nicknames) {
			// Adding to an ArrayList always succeeds, so duplicates are kept and this branch
			// always fires.
			if (nicknames.add(nick)) {
				fireListDataChanged();
				return true;
			}
			return false;
		}
	}
	
	public boolean addAllNicks(List<String> nicks) {
		synchronized (nicknames) {
			// addAll reports true only for a non-empty input, so an empty list fires nothing.
			if (nicknames.addAll(nicks)) {
				fireListDataChanged();
				return true;
			}
			return false;
		}
	}
	
	public boolean removeNick(String nick) {
		synchronized (nicknames) {
			// Only the first matching entry is removed; an absent nick returns false without an
			// event.
			if (nicknames.remove(nick)) {
				fireListDataChanged();
				return true;
			}
			return false;
		}
	}
}
