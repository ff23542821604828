import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws text with a sprite font, whose frames 0 to 9 are the digits and frame 10 is 'x'.
 */
public final class TextDrawer {

	/**
	 * Each character as a frame of sprite, left to right from x, each one frame width + 1 px after
	 * the last.
	 */
	public static void drawSpriteText(Graphics g, Sprite sprite, String text, int x, int y) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			sprite.setFrame(c == 'x' ? 10 : c - '0');
			sprite.setPosition(x + i * (sprite.getWidth() + 1), y);
			sprite.paint(g);
		}
	}

}
