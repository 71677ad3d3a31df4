package put.cs.vmd.desktop;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * The desktop's background picture; null is no picture.
 */
public class BackgroundImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ImageIcon image;

	public BackgroundImage(ImageIcon image) {
		this.image = image;
	}

	public ImageIcon getImage() {
		return image;
	}
}
