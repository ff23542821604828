/*
 * Keeps every image and sprite the screens need in static fields and draws the shared widgets
 * built from them: bars, panels, wrapped text, bouncing arrows, the shop robot, the in-game status
 * strip and the two bottom soft buttons. Each screen has a load method that fills its fields
 * through GraphicsHelper and a release method that sets them back to null, and several of these
 * call System.gc so the memory can be reclaimed. The drawing methods read those fields directly,
 * so the matching load must have run first; the bar and panel widgets need the sprites from
 * loadInitialResources. btnEnd and btnCenter are shared by many widgets, so each draw sets their
 * frame, position and, in drawStatus, transform before painting. Text panels take two calls:
 * wrapText splits the text into lines and stores them in wrappedLines, then drawWrappedText draws
 * the window of them that scrollOffset selects.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class UiResources {

	/**
	 * Reused by drawStatus to build the zero-padded score and health strings and the lives text,
	 * so no new buffer is made each frame.
	 */
	private static StringBuffer textBuffer = new StringBuffer();

	/**
	 * Holds one screen's background at a time, since loadMapResources, loadShopResources and
	 * loadStageBackground each replace it; drawBackground centres it on the screen.
	 */
	public static Image background;

	// Ui items
	private static Sprite bounceArrows = null;
	/**
	 * bouncing is true while drawBounceArrows is stepping an offset; startBounceX asks for a
	 * bounce of the left arrow and startBounceY for the right arrow, and the next drawBounceArrows
	 * call clears the request.
	 */
	public static boolean bouncing = false;
	public static boolean startBounceX = false;
	public static boolean startBounceY = false;
	/**
	 * leftArrowOffset drives the left arrow and rightArrowOffset the right one; both move it
	 * horizontally.
	 */
	private static int leftArrowOffset = 0;
	/**
	 * Zero is the resting position; a bounce runs the offset 1, 2, 3, then -3, -2, -1 and back to
	 * 0, one step per frame.
	 */
	private static int rightArrowOffset = 0;

	/**
	 * btnLeft, btnRight and btnCenter have two frames, 0 normal and 1 pressed; btnEnd has four,
	 * with frames 0 and 1 used for a left cap and 2 and 3 for a right cap in drawBar.
	 */
	public static Sprite btnLeft = null;
	private static Sprite btnRight = null;
	public static Sprite btnEnd = null;
	public static Sprite btnCenter = null;
	public static Sprite border = null;
	/**
	 * Set in loadInitialResources to the same y that the bottom soft buttons use for their centre
	 * strip, two pixels below the top of a btnCenter tile placed at the screen bottom.
	 */
	public static int barTop = 0;

	// Map images
	public static Sprite mapSelector = null;
	/**
	 * Filled only between loadMapResources and releaseMapResources; they are null at other times.
	 */
	public static Sprite mapLock = null;

	// Game Images (only during game state)
	private static Sprite statusBar = null;
	/**
	 * statusBar frame 0 is drawn full as the track and frame 1 is drawn under a clip sized to the
	 * energy; statusDecor is tiled across the strip's bottom edge.
	 */
	private static Image statusDecor = null;
	/**
	 * Its 13 frames are handed to TextDrawer.drawSpriteText for the lives text in drawStatus.
	 */
	private static Sprite smallNumbers = null;

	public static Sprite bonuses = null;
	public static Sprite powerups = null;
	public static Sprite robotPowerUp = null;
	public static Sprite takeBonuses = null;

	/**
	 * The A, B and C sprites come from files chosen by the arguments of loadRobotResources; the
	 * DA, DB and DC sprites use fixed files.
	 */
	public static Sprite robotA = null;
	public static Sprite robotB = null;
	public static Sprite robotC = null;
	public static Sprite robotDA = null;
	public static Sprite robotDB = null;
	public static Sprite robotDC = null;

	public static Image blockDozer = null;

	/**
	 * The image for blocks depends on the style passed to loadBlocksResources; the rest of this
	 * group uses fixed files.
	 */
	public static Sprite blocks = null;
	public static Sprite blockEdge = null;
	public static Sprite blockExplosion = null;
	public static Sprite blockStage1 = null;
	public static Sprite blockStage2 = null;
	public static Sprite blockStage3 = null;
	public static Sprite blockStage5 = null;
	public static Sprite blockStage6 = null;

	public static Sprite alarm = null;

	// Shop images
	private static Sprite shopPanelEdge = null;
	/**
	 * The private shop sprites are used only inside drawShopTop, drawShopPanel and drawShopRobot,
	 * while the public ones can be drawn by other screens.
	 */
	public static Image shopPanelCenter = null;
	public static Sprite shopTopEdge = null;
	public static Image shopTopCenter = null;

	public static Image shopBars = null;
	public static Image shopBarArrows = null;
	public static Image shopSelector = null;
	public static Sprite shopIcons = null;

	public static Sprite shopButtons = null;
	private static Sprite shopGears1 = null;
	private static Sprite shopGears2 = null;
	private static Sprite shopTrunk = null;
	private static Sprite shopArms1 = null;
	private static Sprite shopArms2 = null;
	private static Sprite shopHead = null;
	private static Image shopCable = null;

	public static Sprite shopRobot = null;

	/**
	 * Must run before any bar, panel, button or arrow is drawn, since those methods dereference
	 * these sprites without null checks. barTop is computed only after btnCenter has loaded,
	 * because it needs the tile height.
	 */
	public static void loadInitialResources() {
		Log.enter("> Resources.loadInitialResources()");
		bounceArrows = GraphicsHelper.loadSprite("/arws.png", 2, 1);
		btnLeft = GraphicsHelper.loadSprite("/btnsL.png", 2, 1);
		btnRight = GraphicsHelper.loadSprite("/btnsR.png", 2, 1);
		btnEnd = GraphicsHelper.loadSprite("/btnsE.png", 4, 1);
		btnCenter = GraphicsHelper.loadSprite("/btnsC.png", 2, 1);
		border = GraphicsHelper.loadSprite("/brdrs.png", 2, 1);
		barTop = Screen.height - btnCenter.getHeight() + 2;

		cornerIcon = GraphicsHelper.loadImage("/icm.png");
		arrows = GraphicsHelper.loadSprite("/arrows.png", 2, 1);
		Log.exit("< Resources.loadInitialResources()");
	}

	/* BEGIN Map */
	public static void loadMapResources() {
		Log.enter("> Resources.loadMapResources()");
		// Dropping the old background and collecting before loading the new one keeps the old and
		// new images from being held in memory together.
		background = null;
		System.gc();
		background = GraphicsHelper.loadImage("/m.png");
		mapSelector = GraphicsHelper.loadSprite("/mpSel.png", 2, 2);
		mapLock = GraphicsHelper.loadSprite("/mpLck.png", 2, 1);
		Log.exit("< Resources.loadMapResources()");
	}

	public static void releaseMapResources() {
		Log.enter("> Resources.releaseMapResources()");
		background = null;
		mapSelector = null;
		mapLock = null;
		System.gc();
		Log.exit("< Resources.releaseMapResources()");
	}

	/* END Map */

	/* BEGIN Shop */
	public static void loadShopResources() {
		Log.enter("> Resources.loadShopResources()");
		// Same order as for the map: free the previous background before loading the shop
		// backdrop.
		background = null;
		System.gc();
		background = GraphicsHelper.loadImage("/shpB.png");

		shopPanelEdge = GraphicsHelper.loadSprite("/shpPnlBarE.png", 2, 1);
		shopPanelCenter = GraphicsHelper.loadImage("/shpPnlBarC.png");
		shopTopEdge = GraphicsHelper.loadSprite("/shpTopE.png", 2, 1);
		shopTopCenter = GraphicsHelper.loadImage("/shpTopC.png");

		shopBars = GraphicsHelper.loadImage("/shpBs.png");
		shopBarArrows = GraphicsHelper.loadImage("/shpBsArws.png");
		shopSelector = GraphicsHelper.loadImage("/shpSel.png");
		shopIcons = GraphicsHelper.loadSprite("/shpIco.png", 2, 1);

		// The column and row counts give the frame grid of each sheet, so frame numbers passed to
		// drawShopRobot must stay below columns times rows, for example 15 for shopRobot.
		shopButtons = GraphicsHelper.loadSprite("/shpBtr.png", 1, 3);
		shopGears1 = GraphicsHelper.loadSprite("/shpGrs1.png", 3, 1);
		shopGears2 = GraphicsHelper.loadSprite("/shpGrs2.png", 3, 1);
		shopTrunk = GraphicsHelper.loadSprite("/shpTrnk.png", 3, 1);
		shopArms1 = GraphicsHelper.loadSprite("/shpArms1.png", 3, 1);
		shopArms2 = GraphicsHelper.loadSprite("/shpArms2.png", 3, 1);
		shopHead = GraphicsHelper.loadSprite("/shpHead.png", 1, 3);
		shopCable = GraphicsHelper.loadImage("/shpCbl.png");

		shopRobot = GraphicsHelper.loadSprite("/shpRbt.png", 3, 5);
		Log.exit("< Resources.loadShopResources()");
	}

	public static void releaseShopResources() {
		Log.enter("> Resources.releaseShopResources()");
		background = null;
		shopPanelEdge = null;
		shopPanelCenter = null;
		shopTopEdge = null;
		shopTopCenter = null;
		shopBars = null;
		shopBarArrows = null;
		shopSelector = null;
		shopIcons = null;
		shopButtons = null;
		shopGears1 = null;
		shopGears2 = null;
		shopTrunk = null;
		shopArms1 = null;
		shopArms2 = null;
		shopHead = null;
		shopCable = null;
		shopRobot = null;

		System.gc();
		Log.exit("< Resources.releaseShopResources()");
	}

	/* END Shop */

	/* BEGIN Game */
	public static void loadGameResources() {
		Log.enter("> Resources.loadGameResources()");
		// Loads no background; loadStageBackground supplies that, and the robot and block sprites
		// have their own load and release pairs.
		statusBar = GraphicsHelper.loadSprite("/stBtr.png", 1, 2);
		statusDecor = GraphicsHelper.loadImage("/stDcr.png");
		smallNumbers = GraphicsHelper.loadSprite("/nmbSmall.png", 13, 1);
		bonuses = GraphicsHelper.loadSprite("/bns.png", 5, 1);
		powerups = GraphicsHelper.loadSprite("/pwr.png", 3, 3);
		robotPowerUp = GraphicsHelper.loadSprite("/rPwrUp.png", 3, 1);
		takeBonuses = GraphicsHelper.loadSprite("/takeBns.png", 3, 1);
		Log.exit("< Resources.loadGameResources()");
	}

	/**
	 * The stage number is put into the file path, so stage 3 reads "/b3.png".
	 */
	public static void loadStageBackground(int stage) {
		Log.enter("> Resources.loadStageBackground(" + stage + ")");
		// The collection runs only when a background is being replaced, not on the first load.
		if (background != null) {
			background = null;
			System.gc();
		}
		background = GraphicsHelper.loadImage("/b" + stage + ".png");
		Log.exit("< Resources.loadStageBackground()");
	}

	public static void loadRobotResources(int a, int b, int c) {
		Log.enter("> Resources.loadRobotResources()");
		// Each part index is put into its own file path; for example a = 2 loads "/rA2.png".
		robotA = GraphicsHelper.loadSprite("/rA" + a + ".png", 2, 1);
		robotB = GraphicsHelper.loadSprite("/rB" + b + ".png", 1, 1);
		robotC = GraphicsHelper.loadSprite("/rC" + c + ".png", 3, 1);
		robotDA = GraphicsHelper.loadSprite("/rDA.png", 1, 3);
		robotDB = GraphicsHelper.loadSprite("/rDB.png", 3, 1);
		robotDC = GraphicsHelper.loadSprite("/rDC.png", 1, 3);
		Log.exit("< Resources.loadRobotResources()");
	}

	/**
	 * Unlike the map and shop releases, this one, releaseBlocksResources and releaseGameResources
	 * do not call System.gc.
	 */
	public static void releaseRobotResources() {
		Log.enter("> Resources.releaseRobotResources()");
		robotA = null;
		robotB = null;
		robotC = null;
		robotDA = null;
		robotDB = null;
		robotDC = null;
		Log.exit("< Resources.releaseRobotResources()");
	}

	public static void loadBlocksResources(int blockStyle) {
		Log.enter("> Resources.loadBlocksResources()");
		blocks = GraphicsHelper.loadSprite("/bl" + blockStyle + ".png", 4, 2);
		blockEdge = GraphicsHelper.loadSprite("/blE.png", 3, 1);
		blockExplosion = GraphicsHelper.loadSprite("/blExpl.png", 3, 1);
		blockStage1 = GraphicsHelper.loadSprite("/blB1.png", 3, 1);
		blockStage2 = GraphicsHelper.loadSprite("/blB2.png", 3, 1);
		blockStage3 = GraphicsHelper.loadSprite("/blB3.png", 3, 1);
		blockStage5 = GraphicsHelper.loadSprite("/blB5.png", 3, 1);
		blockStage6 = GraphicsHelper.loadSprite("/blB6.png", 3, 1);
		alarm = GraphicsHelper.loadSprite("/alrm.png", 2, 1);
		blockDozer = GraphicsHelper.loadImage("/bldzr.png");
		Log.exit("< Resources.loadBlocksResources()");
	}

	public static void releaseBlocksResources() {
		Log.enter("> Resources.releaseBlocksResources()");
		blocks = null;
		blockEdge = null;
		blockExplosion = null;
		blockStage1 = null;
		blockStage2 = null;
		blockStage3 = null;
		blockStage5 = null;
		blockStage6 = null;
		alarm = null;
		blockDozer = null;
		Log.exit("< Resources.releaseBlocksResources()");
	}

	/**
	 * Also drops the stage background, so drawBackground paints plain black until a new one is
	 * loaded.
	 */
	public static void releaseGameResources() {
		Log.enter("> Resources.releaseGameResources()");
		statusBar = null;
		statusDecor = null;
		smallNumbers = null;
		bonuses = null;
		powerups = null;
		robotPowerUp = null;
		takeBonuses = null;
		background = null;
		Log.exit("< Resources.releaseGameResources()");
	}

	/* END Game */

	/* BEGIN UI */
	// Clears the screen to black and draws the centered background
	public static void drawBackground(Graphics g) {
		// The clip is reset first because other widgets leave theirs narrowed; the black fill
		// shows in any margin when the image is smaller than the screen.
		g.setClip(0, 0, Screen.width, Screen.height);
		g.setColor(0);
		g.fillRect(0, 0, Screen.width, Screen.height);

		if (background == null) {
			return;
		}

		// The image is centred even when it is larger than the screen: a 256-pixel-wide image on a
		// 240-pixel screen starts at x = -8 and loses 8 pixels on each side.
		int leftX = (Screen.width - background.getWidth()) / 2;
		int topY = (Screen.height - background.getHeight()) / 2;
		g.drawImage(background, leftX, topY, Graphics.LEFT | Graphics.TOP);
	}

	// Tiles the center part of a bar
	public static void drawBarCenter(Graphics g, int x, int y, int width, boolean pressed) {
		// Draws in the normal or pressed frame, tiling btnCenter rightwards from x under a clip
		// that is width pixels wide and full screen high, then restores the caller's clip.
		btnCenter.setFrame(pressed ? 1 : 0);
		int barWidth = btnCenter.getWidth();

		GraphicsHelper.saveClip(g);
		g.setClip(x, 0, width, Screen.height);
		// The loop test uses <=, so the last tile may reach past x + width and is cut by the clip;
		// with x = 20, width = 100 and 16-pixel tiles, tiles start at 20, 36, and so on up to 116,
		// and the one at 116 is cut at 120.
		for (int xx = x; xx <= x + width; xx = xx + barWidth) {
			btnCenter.setPosition(xx, y);
			btnCenter.paint(g);
		}
		GraphicsHelper.restoreClip(g);
	}

	// Bordered panel between a top and a bottom bar
	public static void drawPanel(Graphics g, int y, int height, boolean pressed) {

		// rightX is where the right border tiles start, so the panel spans from x = 10 to the
		// right edge of that border.
		int rightX = Screen.width - 10 - border.getWidth();
		drawBar(g, y, pressed);

		// The bottom bar sits inside the given height, so height must be at least one btnEnd
		// height or the two bars overlap.
		drawBar(g, y + height - btnEnd.getHeight(), pressed);
		// The inner area runs from the middle of the top bar to the middle of the bottom bar; with
		// y = 40, height = 100 and a 20-pixel cap it spans 50 to 130, 80 pixels high.
		int innerTop = y + btnEnd.getHeight() / 2;
		int innerBottom = y + height - btnEnd.getHeight() / 2;
		int innerHeight = innerBottom - innerTop;

		GraphicsHelper.saveClip(g);
		g.setClip(0, innerTop, Screen.width, innerHeight);
		if (pressed) {
			g.setColor(0x00EC850D);
		} else {
			g.setColor(0x00162632);
		}
		// Painted after the bars, so inside the clip the fill covers the inner halves of both bars
		// between the borders.
		g.fillRect(10, innerTop, rightX - 10, innerHeight);

		// Border tiles repeat downwards from innerTop; the last one may pass innerBottom and is
		// cut by the clip set above.
		for (int yy = innerTop; yy < innerBottom; yy = yy + border.getHeight()) {
			// Left border
			border.setFrame(0);
			border.setPosition(10, yy);
			border.paint(g);

			// Right border
			border.setFrame(1);
			border.setPosition(rightX, yy);
			border.paint(g);
		}
		GraphicsHelper.restoreClip(g);
	}

	/**
	 * Set by wrapText and read by drawWrappedText; after a non-empty text its last two entries are
	 * the word-count string and the tag-width string, not display lines.
	 */
	private static Vector wrappedLines = null;
	private static Image cornerIcon;
	/**
	 * Index of the first wrapped line shown; input code may change it freely because
	 * drawWrappedText clamps it to the valid range before drawing.
	 */
	public static int scrollOffset = 0;
	/**
	 * Stores the last text passed to drawWideTextBar.
	 */
	private static String headerText = null;

	/**
	 * Breaks the text into lines that fit the panel. After the lines, the
	 * resulting vector holds the word counts and the tag widths of every line.
	 */
	public static void wrapText(String text) {
		// Every collection in the shared TextState is emptied first, so lines from an earlier call
		// never mix with the new ones; fittingLine is not reset here.
		TextState tr = Main.textState;
		TextState.scratch.setLength(0);
		tr.lineTypes.setSize(0);
		tr.lines.setSize(0);
		tr.lineColors.setSize(0);
		tr.paragraphFlags.setSize(0);
		tr.lineMarks.setSize(0);
		tr.currentLine.setLength(0);
		tr.wordCounts.setLength(0);
		tr.tagWidths.setLength(0);
		tr.stripBuffer.setLength(0);

		// The scroll position goes back to the top whenever new text is wrapped.
		wrappedLines = null;
		scrollOffset = 0;

		int leftX = 10;
		int rightX = Screen.width - 10;

		int maxWidth = rightX - leftX;

		// Usable text width is the screen width less 10-pixel margins on each side and 20 more
		// pixels; on a 240-pixel screen that is 200.
		int maxW = maxWidth - 20;
		tr.maxLineWidth = maxW;

		int txtLength = text.length();

		int charStart = 0;
		int segmentStart = 0;
		int segmentEnd = 0;
		int wordsInCol = 0;
		int realStrBreak = 0;
		int preWordsInCol = 0;
		int preTagWidth = 0;
		// width taken up by the markup tags of the current line
		int lineTagWidth = 0;
		// set when the current piece ends with a line break
		boolean endline = false;

		// Widths of the two-character markup codes, subtracted from a line's measured width
		// because the codes are not drawn.
		int tagWidthB = TextRenderer.font.stringWidth("~b");
		int tagWidthU = TextRenderer.font.stringWidth("~u");
		int tagWidthD = TextRenderer.font.stringWidth("~d");
		int tagWidthL = TextRenderer.font.stringWidth("~l");
		int tagWidthC = TextRenderer.font.stringWidth("~c");

		tr.currentLine.setLength(0);

		// Empty text skips everything, so wrappedLines ends up with no entries at all, not even
		// the two count strings.
		if (txtLength != 0) {
			// Each pass takes one segment from segmentStart up to the nearer of the next newline
			// or space, delimiter included, or up to the end of the text. A newline sets
			// endline and a space adds one to wordsInCol.
			while (charStart < txtLength) {
				// see if there is a newline in string
				int nextNewline = text.indexOf('\n', charStart);

				// check if there is a space in the line
				int nextSpace = text.indexOf(' ', charStart);

				// When both a newline and a space exist, the nearer one decides. When neither
				// exists the last segment runs to the end of the text and is appended without a
				// delimiter, which is why the append below has two forms.
				if (nextNewline == -1 && nextSpace == -1) {
					segmentEnd = txtLength;
				} else if (nextNewline != -1 && nextSpace != -1) {
					if (nextNewline < nextSpace) {
						segmentEnd = nextNewline;
						endline = true;
					}
					if (nextNewline > nextSpace) {
						segmentEnd = nextSpace;
						wordsInCol++;
					}
				}

				if (nextNewline != -1 && nextSpace == -1) {
					segmentEnd = nextNewline;
					endline = true;
				}

				if (nextNewline == -1 && nextSpace != -1) {
					segmentEnd = nextSpace;
					wordsInCol++;
				}

				if (nextNewline == -1 && nextSpace == -1) {
					tr.currentLine.append(text.substring(segmentStart, segmentEnd));
				} else {
					tr.currentLine.append(text.substring(segmentStart, segmentEnd + 1));
				}

				lineTagWidth = 0;
				int charSearch = 0;
				// The tag widths are recomputed over the whole pending line on every pass. Each
				// '~' must be followed by a tag letter or charAt fails, and a ~c code needs eight
				// characters after it for the colour code.
				while (tr.currentLine.toString().indexOf("~", charSearch) != -1) {
					int tagPos = tr.currentLine.toString().indexOf("~", charSearch);
					char tag = tr.currentLine.toString().charAt(tagPos + 1);

					if (tagPos != -1) {
						switch (tag) {
						case 'b':
							lineTagWidth += tagWidthB;
							charSearch = tagPos + 1;
							continue;

						case 'c': {
							// The eight characters after "~c" are measured too, since they are not
							// drawn either.
							String colorCode = tr.currentLine.toString().substring(tagPos + 2, tagPos + 10);
							// the colour code is not drawn either
							lineTagWidth += tagWidthC + TextRenderer.font.stringWidth(colorCode);
							charSearch = tagPos + 1;
							continue;
						}

						case 'd':
							lineTagWidth += tagWidthD;
							charSearch = tagPos + 1;
							continue;

						case 'l':
							lineTagWidth += tagWidthL;
							charSearch = tagPos + 1;
							continue;

						case 'p': {
							// A ~p code cancels both the pending line break and the paragraph flag
							// for this line.
							endline = false;
							tr.paragraph = false;
							// The result is not kept, but the three characters from tagPos + 3
							// must be digits or parseInt throws NumberFormatException.
							Integer.parseInt(tr.currentLine.toString().substring(tagPos + 3, tagPos + 6));

							// strip the 7 character ~p codes from the line
							String str = tr.currentLine.toString();
							int searchFrom = 0;
							int copyFrom = 0;
							tr.stripBuffer.setLength(0);

							// The loop copies the text between ~p codes into stripBuffer, skipping
							// seven characters at each one, and then replaces the pending line
							// with the result.
							while (str.indexOf('~', searchFrom) != -1) {
								int codePos = str.indexOf('~', searchFrom);
								char stripTag = str.charAt(codePos + 1);

								searchFrom = codePos + 1;

								switch (stripTag) {
								case 'p':
									tr.stripBuffer.append(str.substring(copyFrom, codePos));
									// Other codes are left in place here; only ~p is cut.
									copyFrom = codePos + 7;
									continue;

								default:
									continue;
								}
							}

							if (copyFrom < str.length()) {
								tr.stripBuffer.append(str.substring(copyFrom, str.length()));
							}
							str = tr.stripBuffer.toString();
							tr.currentLine.setLength(0);
							tr.currentLine.append(str);
							charSearch = tagPos + 1;
							continue;
						}

						case 'u':
							lineTagWidth += tagWidthU;
							charSearch = tagPos + 1;
							continue;

						default:
							charSearch = tagPos + 1;
							continue;
						}
					}
				}

				// a single word that is too wide is put on a line of its own
				if (TextRenderer.font.stringWidth(tr.currentLine.toString()) - lineTagWidth > maxW
						&& (wordsInCol == 0 || wordsInCol == 1)) {
					// Runs only when the pending line is too wide and holds at most one word. A
					// trailing space takes that word off the count, and if the count is then zero
					// the over-wide text is stored as its own line instead of being split.
					if (tr.currentLine.toString().charAt(tr.currentLine.toString().length() - 1) == ' ') {
						wordsInCol--;
					}
					if (wordsInCol == 0) {
						tr.lines.addElement(tr.currentLine.toString());
						// Records the counts saved when the last fitting line was measured, not
						// the counts of the over-wide word itself.
						tr.wordCounts.append(" ").append(Integer.toString(preWordsInCol));
						tr.tagWidths.append(" ").append(Integer.toString(preTagWidth));
						if (tr.paragraph) {
							tr.paragraphFlags.addElement("1");
							tr.lineMarks.addElement("0");
						} else {
							tr.paragraphFlags.addElement("0");
							tr.lineMarks.addElement("0");
						}
						tr.paragraph = false;
						tr.currentLine.setLength(0);
						wordsInCol = 0;
					}
				}

				// fittingLine, preWordsInCol and preTagWidth keep the last state that fit.
				// realStrBreak is the delimiter after it, where scanning resumes once a segment
				// overflows.
				if (TextRenderer.font.stringWidth(tr.currentLine.toString()) - lineTagWidth <= maxW) {
					// the line still fits, remember it
					tr.fittingLine = tr.currentLine.toString();
					preWordsInCol = wordsInCol;
					preTagWidth = lineTagWidth;
					// A leading space left over from the previous break is dropped, and the word
					// count is reduced to match.
					if (tr.fittingLine.length() > 1 && tr.fittingLine.charAt(0) == ' ') {
						tr.fittingLine = tr.fittingLine.substring(1, tr.fittingLine.length());
						preWordsInCol--;
					}
					// A trailing space does not begin a new word, so it is not counted.
					if (tr.fittingLine.length() != 0
							&& tr.fittingLine.charAt(tr.fittingLine.length() - 1) == ' ') {
						preWordsInCol--;
					}
					if (endline) {
						// A segment that is only a newline gives an empty line: the one-character
						// string becomes " " and then "" once the last character is cut.
						if (tr.fittingLine.length() - 1 == 0) {
							tr.fittingLine = " ";
						}
						tr.fittingLine = tr.fittingLine.substring(0, tr.fittingLine.length() - 1);
						tr.lines.addElement(tr.fittingLine);
						if (tr.paragraph) {
							tr.paragraphFlags.addElement("1");
							tr.lineMarks.addElement("0");
						} else {
							tr.paragraphFlags.addElement("0");
							tr.lineMarks.addElement("0");
						}
						tr.paragraph = false;
						tr.wordCounts.append(" 0");
						tr.tagWidths.append(" 0");
						endline = false;
						tr.currentLine.setLength(0);
						// emitted already, so the end of the text does not add it again
						tr.fittingLine = "";
						wordsInCol = 0;
					}
					// This delimiter is where scanning resumes if the next segment overflows.
					realStrBreak = segmentEnd;
					segmentStart = segmentEnd + 1;
					charStart = segmentEnd + 1;
					continue;
				}

				// the line got too wide: emit the last fitting line and go on
				// after its break
				tr.lines.addElement(tr.fittingLine);
				// The overflowing segment is dropped from the line and scanning restarts just
				// after realStrBreak, so that segment is read again at the start of a fresh line.
				tr.wordCounts.append(" ").append(Integer.toString(preWordsInCol));
				tr.tagWidths.append(" ").append(Integer.toString(preTagWidth));
				if (tr.paragraph) {
					tr.paragraphFlags.addElement("1");
					tr.lineMarks.addElement("0");
				} else {
					tr.paragraphFlags.addElement("0");
					tr.lineMarks.addElement("0");
				}
				tr.paragraph = false;
				tr.currentLine.setLength(0);
				wordsInCol = 0;
				segmentStart = realStrBreak + 1;
				charStart = realStrBreak + 1;
			}

			// Text after the last newline is still pending when the loop ends, so it is stored
			// here using the counts of the final pass.
			if (tr.fittingLine.length() > 0) {
				tr.lines.addElement(tr.fittingLine);
				if (tr.paragraph) {
					tr.paragraphFlags.addElement("1");
					tr.lineMarks.addElement("0");
				} else {
					tr.paragraphFlags.addElement("0");
					tr.lineMarks.addElement("0");
				}
				tr.paragraph = false;
				if (tr.fittingLine.length() != 0
						&& tr.fittingLine.charAt(tr.fittingLine.length() - 1) == ' ') {
					wordsInCol--;
				}
				// Trace for "ab cd\nef" that fits: "ab " is kept with 0 words, "ab cd\n" is stored
				// as "ab cd" with the counts " 0", then "ef" is stored here, so wrappedLines
				// becomes "ab cd", "ef", " 0 0", " 0 0".
				tr.wordCounts.append(" ").append(Integer.toString(wordsInCol));
				tr.tagWidths.append(" ").append(Integer.toString(lineTagWidth));
				tr.currentLine.setLength(0);
			}

			// The count strings are space-separated with a leading space and are read back per
			// line through TextState.valueAt.
			tr.lines.addElement(tr.wordCounts.toString());
			tr.lines.addElement(tr.tagWidths.toString());
		}

		wrappedLines = tr.lines;
	}

	public static void drawWrappedText(Graphics g, int y, int height, boolean pressed) {
		// height is the panel's, with 10 px padding above and below; a height of 120 with
		// lineHeight 16 fits 6 lines.
		int visibleLines = (height - 20) / TextRenderer.font.lineHeight;
		// Clamps scrollOffset to the range 0 to size - visibleLines - 2, where the 2 skips the
		// count entries; with 10 text lines and 6 visible the largest offset is 4.
		if (scrollOffset < 0) {
			scrollOffset = 0;
		}

		if (scrollOffset > wrappedLines.size() - visibleLines - 2) {
			scrollOffset = wrappedLines.size() - visibleLines - 2;
		}

		// The panel is always drawn in its pressed state here.
		drawPanel(g, y, height, true);
		int textWidth = Screen.width - 10 - 10;
		// A second lower clamp is needed because, with fewer lines than fit, the upper bound is
		// negative; three lines with six visible give -3, which is reset to 0 here.
		if (scrollOffset < 0) {
			scrollOffset = 0;
		}

		// Centring is switched on only for this draw and switched off again after the lines are
		// drawn.
		Main.textState.centerLines = true;
		TextState tr = Main.textState;
		Vector lines = wrappedLines;
		int first = scrollOffset;
		int areaHeight = height - 20;
		int lineWidth = textWidth - 20;
		int lineY = y + 10;
		int lineHeight = TextRenderer.font.lineHeight;
		tr.visibleLines = areaHeight / lineHeight;
		// the last two entries hold the word counts and the tag widths
		int lineCount = lines.size() - 2;
		// The last entry holds the tag widths, which add back the width of the undrawn codes when
		// computing free space.
		String tagWidths = lines.elementAt(lines.size() - 1).toString();
		// With at least a panel's worth of lines, only the window from scrollOffset is drawn;
		// otherwise the offset has been clamped to 0 and all lines are drawn.
		if (lineCount >= tr.visibleLines) {
			for (int k = 0; k < tr.visibleLines && k + first < lineCount; k++) {
				int slack;
				if (tr.centerLines) {
					String line = lines.elementAt(first + k).toString();
					// slack is the free width: with lineWidth 200 and a 120-pixel line holding 20
					// pixels of codes, slack is 100 and the line starts at x = 20 + 50 = 70.
					slack = lineWidth - TextRenderer.font.stringWidth(line) + TextState.valueAt(tagWidths, first + k);
				} else {
					slack = 0;
				}
				if (tr.formatted) {
					tr.drawFormattedLine(lines.elementAt(first + k).toString(), 20 + slack / 2, lineY, k - first, k,
							first, g);
				} else {
					TextState.drawLine(lines.elementAt(first + k).toString(), 20 + slack / 2, lineY, g);
				}
				lineY += lineHeight;
			}
		} else {
			for (int k = 0; k < lineCount; k++) {
				int slack;
				if (tr.centerLines) {
					String line = lines.elementAt(k).toString();
					slack = lineWidth - TextRenderer.font.stringWidth(line) + TextState.valueAt(tagWidths, k);
				} else {
					slack = 0;
				}
				if (tr.formatted) {
					tr.drawFormattedLine(lines.elementAt(first + k).toString(), 20 + slack / 2, lineY, k - first, k,
							first, g);
				} else {
					TextState.drawLine(lines.elementAt(first + k).toString(), 20 + slack / 2, lineY, g);
				}
				lineY += lineHeight;
			}
		}
		Main.textState.centerLines = false;

		if (wrappedLines.size() > visibleLines) {
			// Up Arrow
			if (scrollOffset != 0) {
				// The up arrow appears only when scrolled away from the top and sits 2 pixels
				// above the first text line.
				arrows.setFrame(0);
				arrows.setPosition((Screen.width - arrows.getWidth()) >> 1, y + 10
						- arrows.getHeight() - 2);
				arrows.paint(g);
			}
			// Down Arrow
			if (scrollOffset != wrappedLines.size() - visibleLines - 2
					&& visibleLines < wrappedLines.size() - 2) {

				// The down arrow sits 2 pixels below the last visible line and appears only while
				// more lines remain below the window.
				arrows.setFrame(1);
				arrows.setPosition((Screen.width - arrows.getWidth()) >> 1, y + 10
						+ visibleLines * TextRenderer.font.lineHeight + 2);
				arrows.paint(g);
			}
		}
		System.out.println("paint - 6");
	}

	/**
	 * The hit area lies strictly between the two end caps, using the bar's own height; the barTop
	 * parameter hides the field of the same name.
	 */
	public static boolean isBarHit(int barTop, int x, int y) {
		int barX = 10 + btnEnd.getWidth();
		int barRightX = Screen.width - (10 + btnEnd.getWidth());
		if (x > barX && x < barRightX && y > barTop
				&& y < barTop + btnCenter.getHeight()) {
			return true;
		}
		return false;
	}

	// Bar with both ends
	public static void drawBar(Graphics g, int y, boolean pressed) {
		// The bar spans from x = 10 to Screen.width - 10, with the centre strip filling the space
		// between the two caps.
		btnEnd.setFrame(pressed ? 1 : 0);
		btnEnd.setPosition(10, y);
		btnEnd.paint(g);
		drawBarCenter(g, 10 + btnEnd.getWidth(), y, Screen.width - (10 + 10
				+ 2 * btnEnd.getWidth()), pressed);

		btnEnd.setFrame(pressed ? 3 : 2);
		btnEnd.setPosition(Screen.width - (10 + btnEnd.getWidth()), y);
		btnEnd.paint(g);
	}

	// Bar with centered text
	public static void drawTextBar(Graphics g, String text, int y, boolean pressed) {
		drawBar(g, y, pressed);

		// Places the text so that it sits (tile height - textHeight) / 2 above the bar's bottom;
		// with a 24-pixel tile and 12-pixel text that is y + 18.
		int textY = y + btnCenter.getHeight() - (btnCenter.getHeight() - TextRenderer.textHeight) / 2;
		TextRenderer.drawCentered(text, textY, g);
	}

	// Full width strip with centered text
	public static void drawTextStrip(Graphics g, String text, int y) {
		g.setColor(0x00162632);
		g.fillRect(0, y, Screen.width, btnEnd.getHeight());

		g.setColor(0x00FFFFFF);
		// The outline starts at x = -1 and is two pixels wider than the screen, so its side edges
		// fall off screen and only the top and bottom lines show.
		g.drawRect(-1, y - 1, Screen.width + 2, btnEnd.getHeight() + 1);

		int textY = y + btnCenter.getHeight() - (btnCenter.getHeight() - TextRenderer.textHeight) / 2;
		TextRenderer.drawCentered(text, textY, g);
	}

	private static Sprite arrows;

	/**
	 * Draws the corner icon in the bottom right.
	 * 
	 * @param g
	 */
	public static void drawCornerIcon(Graphics g) {
		if (cornerIcon != null) {
			int iconWidth = cornerIcon.getWidth();
			int iconHeight = cornerIcon.getHeight();
			// The clip stays set to the icon's rectangle after this call, so later draws must set
			// their own clip; an anchor of 0 is treated as top-left.
			g.setClip(Screen.width - iconWidth, Screen.height - iconHeight, iconWidth, iconHeight);
			g.drawImage(cornerIcon, Screen.width - iconWidth, Screen.height - iconHeight, 0);
		}
	}

	// Wide pressed bar with centered text
	public static void drawWideTextBar(Graphics g, String text, int startY, boolean bounce, int maxnum, int idx) {
		headerText = text;

		boolean pressed = true;
		// Unlike drawBar, this bar starts 5 pixels from the left edge and ends 6 from the right,
		// and always uses the pressed frames.
		int leftX = 10 - 5;
		int rightPad = 10 - 4;

		btnEnd.setFrame(pressed ? 1 : 0);
		btnEnd.setPosition(leftX, startY);
		btnEnd.paint(g);
		drawBarCenter(g, leftX + btnEnd.getWidth(), startY,
				Screen.width - (leftX + rightPad + 2 * btnEnd.getWidth()), pressed);

		btnEnd.setFrame(pressed ? 3 : 2);
		btnEnd.setPosition(Screen.width - (rightPad + btnEnd.getWidth()), startY);
		btnEnd.paint(g);

		int textY = startY + btnCenter.getHeight() - (btnCenter.getHeight() - TextRenderer.textHeight) / 2;
		TextRenderer.drawCentered(headerText, textY, g);
	}

	// Bar with a left and a right aligned text
	public static void drawTwoTextBar(Graphics g, String leftText, String rightText, int y, boolean pressed) {
		// Both texts are clipped to the span from x = 20 to Screen.width - 20, so long texts are
		// cut there.
		int clipWidth = Screen.width - 40;
		drawBar(g, y, pressed);
		GraphicsHelper.saveClip(g);
		g.setClip(20, 0, clipWidth, Screen.height);
		int textY = y + btnCenter.getHeight() - (btnCenter.getHeight() - TextRenderer.textHeight) / 2;
		TextRenderer.drawLeft(leftText, textY, g);
		TextRenderer.drawRight(rightText, textY, g);
		GraphicsHelper.restoreClip(g);
	}

	public static boolean isLeftArrowHit(int barY, int x, int y) {
		// The hit area reaches from the screen's left edge to the arrow's right edge at its
		// current bounce position; with an offset of -2 the arrow starts at x = 15.
		int arrowX = 17 - Math.abs(leftArrowOffset);
		if (x > 0 && x < arrowX + bounceArrows.getWidth() && y > barY
				&& y < barY + btnEnd.getHeight()) {
			return true;
		}
		return false;
	}

	public static boolean isRightArrowHit(int barY, int x, int y) {
		// The right bound lies past the screen, so any point right of the arrow's left edge,
		// within the bar's height, counts as a hit.
		int arrowX = Screen.width - 10 - 7 - bounceArrows.getWidth() + Math.abs(rightArrowOffset);
		if (x > arrowX && x < arrowX + Screen.width && y > barY
				&& y < barY + btnEnd.getHeight()) {
			return true;
		}
		return false;
	}

	// Left and right arrows that bounce when started
	public static void drawBounceArrows(Graphics g, int y) {
		// Offsets are stepped before positions are computed, so each frame shows the offset after
		// one step.
		if (bouncing) {
			// left
			if (leftArrowOffset > 0) {
				leftArrowOffset++;
				if (leftArrowOffset > 3) {
					leftArrowOffset = -3;
				}
			} else if (leftArrowOffset < 0) {
				leftArrowOffset++;
			}
			// right
			if (rightArrowOffset > 0) {
				rightArrowOffset++;
				if (rightArrowOffset > 3) {
					rightArrowOffset = -3;
				}
			} else if (rightArrowOffset < 0) {
				rightArrowOffset++;
			}
		}

		// abs() makes both halves of a bounce move outwards: the left arrow shifts left and the
		// right arrow shifts right, by up to 3 pixels.
		int leftX = 17 - Math.abs(leftArrowOffset);
		int rightX = Screen.width - 10 - 7 - bounceArrows.getWidth() + Math.abs(rightArrowOffset);
		int arrowY = y + (btnEnd.getHeight() - bounceArrows.getHeight()) / 2;

		// Start requests are applied after the positions have been computed, so a new bounce first
		// shows on the next call.
		if (startBounceX) {
			leftArrowOffset = 1;
			startBounceX = false;
			bouncing = true;
		}

		if (startBounceY) {
			rightArrowOffset = 1;
			startBounceY = false;
			bouncing = true;
		}

		bounceArrows.setFrame(0);
		bounceArrows.setPosition(leftX, arrowY);
		bounceArrows.paint(g);
		bounceArrows.setFrame(1);
		bounceArrows.setPosition(rightX, arrowY);
		bounceArrows.paint(g);

		// Bouncing stops only once both offsets are back to zero.
		if (bouncing && leftArrowOffset == 0 && rightArrowOffset == 0) {
			bouncing = false;
		}
	}

	public static void drawShopTop(Graphics g) {
		int barX = shopTopEdge.getWidth();
		int barWidth = shopTopCenter.getWidth();
		// Tiles run from the left edge width to Screen.width - barX plus half a shopPanelCenter
		// width, so the last tile can cover the gap before the right edge; the edges are painted
		// over the tiles afterwards.
		for (int x = barX; x < (barX + (Screen.width - barX * 2) + shopPanelCenter
				.getWidth() / 2); x = x + barWidth) {
			g.drawImage(shopTopCenter, x, 0, Graphics.LEFT | Graphics.TOP);
		}

		// Left & Right edges
		shopTopEdge.setFrame(0);
		shopTopEdge.setPosition(0, 0);
		shopTopEdge.paint(g);
		shopTopEdge.setFrame(1);
		shopTopEdge.setPosition(Screen.width - barX, 0);
		shopTopEdge.paint(g);

		g.setClip(0, 0, Screen.width, Screen.height);
		// The credits text sits a quarter of the way down the top bar, plus half the text height.
		TextRenderer.drawCentered("CREDITS: " + Config.instance.credits, shopTopCenter
				.getHeight() / 4 + TextRenderer.textHeight / 2, g);
		GraphicsHelper.restoreClip(g);
	}

	public static void drawShopRobot(Graphics g, int bottomY, int buttonsFrame, int gearsFrame,
			int trunkFrame, int armsFrame, int headFrame) {
		// bottomY is the bottom y of the buttons. Paint order sets layering: gears2 and arms2
		// behind the trunk, cable and head, then arms1 and gears1 in front.
		// Each pair shares armsFrame or gearsFrame.
		int buttonsWidth = shopButtons.getWidth();
		// Buttons are centred horizontally and their top is two button heights above bottomY;
		// every other part is placed from this x and y.
		int barX = (Screen.width - buttonsWidth) / 2;
		int barY = bottomY - 2 * shopButtons.getHeight();
		shopButtons.setFrame(buttonsFrame);
		shopButtons.setPosition(barX, barY);
		shopButtons.paint(g);

		// The gears stand directly on top of the buttons.
		int gearsY = barY - shopGears2.getHeight();

		shopGears2.setFrame(gearsFrame);
		shopGears2.setPosition(barX + 4, gearsY);
		shopGears2.paint(g);

		// The trunk starts a third of its height above the top of the gears, so the two overlap.
		int trunkY = gearsY - shopTrunk.getHeight() / 3;

		shopArms2.setFrame(armsFrame);
		shopArms2.setPosition(barX + 4, trunkY);
		shopArms2.paint(g);

		shopTrunk.setFrame(trunkFrame);
		shopTrunk.setPosition(barX + 26, trunkY);
		shopTrunk.paint(g);

		g.drawImage(shopCable, barX + 26 + shopTrunk.getWidth(), gearsY
				+ shopArms2.getHeight() / 2, Graphics.LEFT | Graphics.TOP);

		shopHead.setFrame(headFrame);
		// The head sits on top of the trunk, overlapping it by one pixel.
		shopHead.setPosition(barX + 28, trunkY - shopHead.getHeight() + 1);
		shopHead.paint(g);

		shopArms1.setFrame(armsFrame);
		shopArms1.setPosition(barX + 24, trunkY);
		shopArms1.paint(g);

		shopGears1.setFrame(gearsFrame);
		shopGears1.setPosition(barX + 35, gearsY);
		shopGears1.paint(g);
	}

	// Shop panel bar
	public static void drawShopPanel(Graphics g, int x, int y, int width) {
		GraphicsHelper.saveClip(g);
		// The clip limits the tiles to width pixels and one tile height; the tiles overshoot by up
		// to half a tile, which the clip hides.
		g.setClip(0, y, width, shopPanelCenter.getHeight());
		int barX = 0;
		int barWidth = width + shopPanelCenter.getWidth() / 2;
		int partWidth = shopPanelCenter.getWidth();
		for (int xx = barX; xx < barWidth; xx = xx + partWidth) {
			g.drawImage(shopPanelCenter, xx, y, Graphics.LEFT | Graphics.TOP);
		}

		shopPanelEdge.setFrame(0);
		shopPanelEdge.setPosition(0, y);
		shopPanelEdge.paint(g);
		shopPanelEdge.setFrame(1);
		shopPanelEdge.setPosition(width - shopPanelEdge.getWidth(), y);
		shopPanelEdge.paint(g);
		GraphicsHelper.restoreClip(g);
	}

	public static void drawStatus(Graphics g, StatusInfo status) {

		// The centre strip is tiled across the whole screen at y = 0 in its normal frame, and the
		// score box and health bar are painted over it.
		drawBarCenter(g, 0, 0, Screen.width, false);

		GraphicsHelper.saveClip(g);

		// Render score box
		int barWidth = statusBar.getWidth();
		// The score box is a quarter wider than the health bar; with a screen 240 wide, an
		// 80-pixel bar and 10-pixel caps, infoWidth is 100 and the left cap sits at x = 60.
		int infoWidth = barWidth + barWidth / 4;
		int barX = (Screen.width - infoWidth) / 2 - btnEnd.getWidth();
		// Both caps use frame 0, the left one mirrored; the right one is placed where the left one
		// would fall if mirrored across the screen, at x = 170 in that example.
		btnEnd.setFrame(0);
		// btnEnd is shared, so the transform is set back to TRANS_NONE for the right cap
		// and for later users.
		btnEnd.setTransform(Sprite.TRANS_MIRROR);
		btnEnd.setPosition(barX, 0);
		btnEnd.paint(g);

		btnEnd.setTransform(Sprite.TRANS_NONE);
		btnEnd.setPosition(Screen.width - barX - btnEnd.getWidth(), 0);
		btnEnd.paint(g);

		// Render health bar
		int statusX = (Screen.width - barWidth) / 2;
		int statusY = (btnEnd.getHeight() - statusBar.getHeight()) / 2;
		statusBar.setFrame(0);
		statusBar.setPosition(statusX, statusY);
		statusBar.paint(g);

		statusBar.setFrame(1);
		// The fill frame is painted only under a clip whose width GraphicsHelper.scale derives
		// from the energy against 100 and the bar width.
		g.setClip(statusX, 0, GraphicsHelper.scale(Game.instance.energy, 100, statusBar.getWidth()), Screen.height);
		statusBar.paint(g);

		// Render health decor
		g.setClip(0, 0, Screen.width, Screen.height);
		int decWidth = statusDecor.getWidth();
		int decY = btnEnd.getHeight() - statusDecor.getHeight();
		int decX = Screen.width - decWidth;
		// The decor is tiled from the right edge leftwards until a tile passes the left edge; the
		// do-while draws at least one tile even on a narrow screen.
		do {
			g.drawImage(statusDecor, decX, decY, Graphics.LEFT | Graphics.TOP);
			decX = decX - decWidth;
		} while (decX > -decWidth);

		// Render score
		textBuffer.setLength(0);
		textBuffer.append(status.player.score);
		// Padding only adds leading zeros: 42 becomes "00042", and a score longer than five digits
		// is kept whole.
		while (textBuffer.length() < 5) {
			textBuffer.insert(0, "0");
		}

		// The score is clipped to the area left of the middle of the left cap, and the health text
		// below uses the mirrored area on the right.
		int scoreWidth = barX + btnEnd.getWidth() / 2;
		g.setClip(0, 0, scoreWidth, Screen.height);
		int y = (btnEnd.getHeight() + TextRenderer.textHeight - 4) / 2;
		TextRenderer.drawCentered(textBuffer.toString(), y, g);

		// Render HP
		int hp = status.player.health;
		// Negative health is shown as 0, and then padded to four digits.
		if (hp < 0) {
			hp = 0;
		}
		textBuffer.setLength(0);
		textBuffer.append(hp);
		while (textBuffer.length() < 4) {
			textBuffer.insert(0, "0");
		}
		g.setClip(Screen.width - scoreWidth, 0, scoreWidth, Screen.height);
		TextRenderer.drawCentered(textBuffer.toString(), y, g);

		GraphicsHelper.restoreClip(g);

		// Render lives count
		if (Game.instance.lives > 0) {
			// Runs only while lives is above zero; the text shows lives + 1, so 2 lives is drawn
			// as "x3", right-aligned using each glyph's width plus one pixel.
			textBuffer.setLength(0);
			textBuffer.append("x");
			textBuffer.append(Game.instance.lives + 1);
			TextDrawer.drawSpriteText(g, smallNumbers, textBuffer.toString(), Screen.width
					- textBuffer.length() * (smallNumbers.getWidth() + 1), decY
					- smallNumbers.getHeight());

			// The multiplier bar fills the decor strip inside a one-pixel inset, with its width
			// scaled from multiplierTime against multiplierDuration() over Screen.width - 2.
			g.setColor(0x00FFFF00);
			g.fillRect(1, decY + 1, GraphicsHelper.scale(Game.instance.multiplierTime,
					Game.instance.multiplierDuration(), (Screen.width - 2)), statusDecor.getHeight() - 2);
		}
	}

	public static boolean isLeftButtonHit(int x, int y) {
		// Integer division runs first: a 240-pixel screen gives 240 / 7 = 34, times 3 = 102
		// pixels, a little under three sevenths of the width.
		int barWidth = Screen.width / 7 * 3;
		if ((x > 0) && (x < barWidth)) {
			if ((y > Screen.height - btnLeft.getHeight())
					&& (y < Screen.height)) {
				return true;
			}
		}
		return false;
	}

	public static void drawLeftButton(Graphics g, boolean pressed) {
		// The button is the btnLeft sprite in the bottom-left corner, a centre strip from its
		// right edge, and a right cap ending at barWidth.
		int barWidth = Screen.width / 7 * 3;
		btnLeft.setFrame(pressed ? 1 : 0);
		btnLeft.setPosition(0, Screen.height - btnLeft.getHeight());
		btnLeft.paint(g);
		// Same y as the barTop field, two pixels below the top of a btnCenter tile at the screen
		// bottom.
		int barY = Screen.height - btnCenter.getHeight() + 2;
		drawBarCenter(g, btnLeft.getWidth(), barY, barWidth
				- (btnEnd.getWidth() + btnLeft.getWidth()), pressed);

		btnEnd.setFrame(pressed ? 3 : 2);
		btnEnd.setPosition(barWidth - btnEnd.getWidth(), barY);
		btnEnd.paint(g);
	}

	public static void drawLeftButtonText(Graphics g, boolean pressed, String text) {
		int barWidth = Screen.width / 7 * 3;
		int barY = Screen.height - btnCenter.getHeight() + 2;
		drawLeftButton(g, false);
		// The text y is worked out from the button y, the btnRight height, and the cap and text
		// heights; the clip keeps the centred text within the left button's width.
		barY = barY + 7 + btnRight.getHeight() - (btnEnd.getHeight() + TextRenderer.textHeight) / 2;
		g.setClip(0, 0, barWidth, Screen.height);
		TextRenderer.drawCentered(text, barY, g);
		g.setClip(0, 0, Screen.width, Screen.height);
	}

	public static boolean isRightButtonHit(int x, int y) {
		int barWidth = Screen.width / 7 * 3;
		// Mirror of isLeftButtonHit: the rightmost barWidth pixels, within the btnLeft height from
		// the bottom.
		if ((x > Screen.width - barWidth) && (x < Screen.width)) {
			if ((y > Screen.height - btnLeft.getHeight())
					&& (y < Screen.height)) {
				return true;
			}
		}
		return false;
	}

	public static void drawRightButton(Graphics g, boolean pressed) {
		int barWidth = Screen.width / 7 * 3;
		int barX = Screen.width - barWidth;
		btnRight.setFrame(pressed ? 1 : 0);
		btnRight.setPosition(Screen.width - btnRight.getWidth(), Screen.height
				- btnRight.getHeight());
		btnRight.paint(g);
		int barY = Screen.height - btnCenter.getHeight() + 2;
		// The centre strip runs from just past the left cap to the left edge of the btnRight
		// sprite in the bottom-right corner.
		drawBarCenter(g, barX + btnEnd.getWidth(), barY, Screen.width
				- (btnRight.getWidth() + barX + btnEnd.getWidth()),
				pressed);

		// Frames 0 and 1 are used here, so the cap at barX faces left, as in drawBar.
		btnEnd.setFrame(pressed ? 1 : 0);
		btnEnd.setPosition(barX, barY);
		btnEnd.paint(g);
	}

	public static void drawRightButtonText(Graphics g, boolean pressed, String text) {
		drawRightButton(g, false);
		int barWidth = Screen.width / 7 * 3;
		int barX = Screen.width - barWidth;
		int barY = Screen.height - btnCenter.getHeight() + 2;
		// The same vertical offset as in drawLeftButtonText, with the text clipped to the right
		// button's span.
		barY = barY + 7 + btnRight.getHeight() - (btnEnd.getHeight() + TextRenderer.textHeight) / 2;
		g.setClip(barX, 0, barWidth, Screen.height);
		TextRenderer.drawCentered(text, barY, g);
		g.setClip(0, 0, Screen.width, Screen.height);
	}

}
