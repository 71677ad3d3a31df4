package solrimex.projectbase.io;

import java.io.IOException;

/**
 * Thrown when a file or stream id is not registered on the server.
 */
public class ItemNotFoundException extends IOException {

	private static final long serialVersionUID = 1L;

	public ItemNotFoundException() {
		super();
	}
}
