package solrimex.clientKernel.io.fsChangeListenerClasses;

import java.io.Serializable;

import solrimex.projectbase.io.LocalFsChangeListener;

/**
 * The Class RegisteredListenersListElem is element of list holding all listeners. 
 * 
 */
public class RegisteredListenersListElem implements Serializable {
		
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1179900694579936612L;
	
	/** The change type. */
	private int changeType;
	
	/** The listener. */
	private LocalFsChangeListener listener;	
	
	/**
	 * Instantiates a new registered listeners list elem.
	 */
	public RegisteredListenersListElem() {
		changeType = 0;
	}
	
	/**
	 * Instantiates a new registered listeners list elem.
	 *
	 * @param listener the listener
	 * @param changeTypes the change types
	 */
	public RegisteredListenersListElem(LocalFsChangeListener listener, int... changeTypes) {
		this.listener = listener;
		changeType = 0;
		// Change types are bit flags; the given values are OR-ed into one mask, so passing none
		// leaves this element listening to no type.
		addNewTypes(changeTypes);
	}
	
	/**
	 * Gets the change type.
	 *
	 * @return the change type
	 */
	public int getChangeType() {
		return changeType;
	}
	
	/**
	 * Sets the change type.
	 *
	 * @param changeType the new change type
	 */
	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}
	
	/**
	 * Gets the listener.
	 *
	 * @return the listener
	 */
	public LocalFsChangeListener getListener() {
		return listener;
	}
	
	/**
	 * Sets the listener.
	 *
	 * @param listener the new listener
	 */
	public void setListener(LocalFsChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * tests if two listeners are the same.
	 *
	 * @param o the o
	 * @return true, if successful
	 */
	@Override
	public boolean equals(Object o) {
		RegisteredListenersListElem e = (RegisteredListenersListElem) o;
		// Elements are equal when they hold the very same listener object, whatever their change
		// masks are.
		if(listener == e.getListener()) {
			return true;
		}
		else 
			return false;
	}
	
	/**
	 * Adds new types.
	 *
	 * @param args the args
	 */
	public void addNewTypes(int... args) {
		int tmp = 0;
		for(int i : args) {
			// Example: arguments 8 and 32 give 40; bits already in the mask stay set.
			tmp |= i;
		}
		changeType |= tmp;
	}
	
	/**
	 * removes change types.
	 *
	 * @param ctypes the ctypes
	 * @return the int
	 */
	public int constraintListening(int[] ctypes) {
		int tmp = 0;
		for(int i : ctypes) {
			tmp |= i;
		}
		// Clears each listed bit and leaves the rest. Example: mask 40 minus 8 leaves 32; a result
		// of 0 means no type is left.
		changeType &= ~tmp;
		
		return changeType;
	}
	
	/**
	 * tests it is the same change type.
	 *
	 * @param chType the ch type
	 * @return true, if successful
	 */
	public boolean typeListen(int chType) {
		// True only when every bit of chType is in the mask, so 0 always matches. Example: mask 40
		// matches 8 and 40 but not 12.
		if((changeType & chType) == chType ) {
			return true;
		}
		else
			return false;
	}
}
