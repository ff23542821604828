import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * State of the wrapped text panel: the buffers that UiResources.wrapText fills and the flags that
 * drawWrappedText reads, and the drawing of one wrapped line.
 */
public final class TextState {

	public static StringBuffer scratch = new StringBuffer();

	public Vector lineTypes = new Vector();
	public Vector lines = new Vector();
	public Vector lineColors = new Vector();
	public Vector paragraphFlags = new Vector();
	public Vector lineMarks = new Vector();

	public StringBuffer currentLine = new StringBuffer();
	public StringBuffer wordCounts = new StringBuffer();
	public StringBuffer tagWidths = new StringBuffer();
	public StringBuffer stripBuffer = new StringBuffer();

	public int maxLineWidth = 0;
	public int visibleLines = 0;

	public boolean paragraph = false;
	public boolean centerLines = false;
	/**
	 * Lines are drawn with their markup applied while a caller keeps this set.
	 */
	public boolean formatted = false;

	/**
	 * The last part of the current line that fitted the panel.
	 */
	public String fittingLine = "";

	/**
	 * The index-th number, from 0, of a list such as " 3 0 2", each number after a space.
	 */
	public static int valueAt(String list, int index) {
		int start = -1;
		for (int i = 0; i <= index; i++) {
			start = list.indexOf(' ', start + 1);
		}
		int end = list.indexOf(' ', start + 1);
		return Integer.parseInt(list.substring(start + 1, end == -1 ? list.length() : end));
	}

	/**
	 * Draws a wrapped line in white plain text from x, with its top at y, leaving out the markup
	 * codes.
	 */
	public static void drawLine(String line, int x, int y, Graphics g) {
		drawText(line, x, y, false, g);
	}

	/**
	 * Draws a wrapped line like drawLine and applies its markup.
	 */
	public void drawFormattedLine(String line, int x, int y, int row, int index, int first, Graphics g) {
		drawText(line, x, y, true, g);
	}

	/**
	 * Draws the text between the markup codes, one piece after the other. The codes are not drawn:
	 * ~c and 8 hex digits (AARRGGBB) is a colour, ~b and ~u switch bold and underline, ~d goes back
	 * to plain white and ~l marks nothing that is drawn. Only with formatted set do they apply.
	 */
	private static void drawText(String line, int x, int y, boolean formatted, Graphics g) {
		int color = 0x00FFFFFF;
		boolean bold = false;
		boolean underline = false;
		int start = 0;
		while (start < line.length()) {
			int code = line.indexOf('~', start);
			String piece = line.substring(start, code == -1 ? line.length() : code);
			Font font = bold ? Font.getFont(TextRenderer.plainFont.getFace(), Font.STYLE_BOLD,
					TextRenderer.plainFont.getSize()) : TextRenderer.plainFont;
			int pieceWidth = font.stringWidth(piece);
			g.setFont(font);
			g.setColor(color);
			g.drawString(piece, x, y, Graphics.LEFT | Graphics.TOP);
			if (underline) {
				int underY = y + font.getBaselinePosition() + 1;
				g.drawLine(x, underY, x + pieceWidth - 1, underY);
			}
			x += pieceWidth;
			if (code == -1) {
				break;
			}
			char type = line.charAt(code + 1);
			start = code + 2;
			if (type == 'c') {
				start = code + 10;
				if (formatted) {
					// setColor keeps the RRGGBB part
					color = (int) Long.parseLong(line.substring(code + 2, start), 16);
				}
			} else if (formatted && type == 'b') {
				bold = !bold;
			} else if (formatted && type == 'u') {
				underline = !underline;
			} else if (formatted && type == 'd') {
				color = 0x00FFFFFF;
				bold = false;
				underline = false;
			}
		}
	}

}
