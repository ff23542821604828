import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws white text in the game's font inside the current clip rectangle: centred on it, or at its
 * left or right edge, with y as the bottom of the text.
 */
public final class TextRenderer {

	static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static int textHeight = plainFont.getHeight();

	public static final Metrics font = new Metrics();

	/**
	 * Width and line pitch of the text font. Wrapped lines are 4 px further apart than the text is
	 * high, so 12 px text gives 16.
	 */
	public static final class Metrics {

		public int lineHeight = textHeight + 4;

		public int stringWidth(String text) {
			return plainFont.stringWidth(text);
		}

	}

	public static void drawCentered(String text, int y, Graphics g) {
		draw(text, g.getClipX() + g.getClipWidth() / 2, y, Graphics.HCENTER, g);
	}

	public static void drawLeft(String text, int y, Graphics g) {
		draw(text, g.getClipX(), y, Graphics.LEFT, g);
	}

	public static void drawRight(String text, int y, Graphics g) {
		draw(text, g.getClipX() + g.getClipWidth(), y, Graphics.RIGHT, g);
	}

	private static void draw(String text, int x, int y, int anchor, Graphics g) {
		g.setColor(0x00FFFFFF);
		g.setFont(plainFont);
		g.drawString(text, x, y, anchor | Graphics.BOTTOM);
	}

}
