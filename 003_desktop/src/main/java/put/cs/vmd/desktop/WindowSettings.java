package put.cs.vmd.desktop;

import java.io.Serializable;

/**
 * Bounds of the desktop window; -1 for x or y centres the window on that axis.
 */
public class WindowSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	private int x = -1;
	private int y = -1;
	private int width = 800;
	private int height = 600;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
