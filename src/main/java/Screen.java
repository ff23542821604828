import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's full-screen canvas. Its size, taken when it is created, is the size that every
 * drawing helper works to.
 */
public class Screen extends Canvas {

	public static int width = 0;
	public static int height = 0;

	public Screen() {
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
	}

	protected void paint(Graphics g) {
		UiResources.drawBackground(g);
	}

}
