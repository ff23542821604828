import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Image loading and clip helpers for the drawing code.
 */
public final class GraphicsHelper {

	/**
	 * The one clip rectangle kept by saveClip.
	 */
	private static int clipX = 0;
	private static int clipY = 0;
	private static int clipWidth = 0;
	private static int clipHeight = 0;

	/**
	 * Returns the image at path, or null when the file can't be read.
	 */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			System.out.println("! " + path + ": " + e);
			return null;
		}
	}

	/**
	 * A sprite of the image at path, cut into columns by rows frames of equal size.
	 */
	public static Sprite loadSprite(String path, int columns, int rows) {
		Image image = loadImage(path);
		return new Sprite(image, image.getWidth() / columns, image.getHeight() / rows);
	}

	public static void saveClip(Graphics g) {
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipWidth = g.getClipWidth();
		clipHeight = g.getClipHeight();
	}

	/**
	 * Sets back the clip rectangle last kept by saveClip.
	 */
	public static void restoreClip(Graphics g) {
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * value out of max, scaled to size; 50 of 100 over 80 px gives 40.
	 */
	public static int scale(int value, int max, int size) {
		return value * size / max;
	}

}
