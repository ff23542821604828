/*
 * Starts Main once in a headless MicroEmulator, then has each test paint on a fresh black image
 * the size of the screen and compare pixels with exact colours, or with colours sampled from the
 * art sheets by frame. The Screen that startApp creates sets Screen.width and Screen.height, so
 * startMain must run before blackImage can size the image. The static state of UiResources,
 * Main.textState, Game.instance and Config.instance carries over from one test to the next. Tests
 * that load a resource group release it again, and tests that set a flag clear it, so that later
 * baselines still hold.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Main once in MicroEmulator's Headless host, then draws as a screen would on a 240 x 320
 * image and reads back the pixels. The expected colours are read from the placeholder art, whose
 * frames are each one flat colour.
 */
public class UiResourcesTest {

	/**
	 * No alpha byte, because rgb and frame mask it off before comparing.
	 */
	private static final int WHITE = 0xFFFFFF;

	/**
	 * Replaced before every test, and again by any test that calls blackImage to start over.
	 */
	private Image image;
	private Graphics g;

	@BeforeClass
	public static void startMain() {
		// The 240 x 320 device is why the tests expect Screen.width 240 and Screen.height 320.
		// "Main" names the MIDlet class, which is loaded through the system class loader.
		Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclassloader", "system", "Main" });
	}

	@Before
	public void blackImage() {
		image = Image.createImage(Screen.width, Screen.height);
		g = image.getGraphics();
		// Black fill, so any pixel that a call leaves alone reads as 0.
		g.setColor(0);
		g.fillRect(0, 0, Screen.width, Screen.height);
	}

	private int rgb(int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so the result compares equal to RRGGBB constants.
		return pixel[0] & 0xFFFFFF;
	}

	private int[] pixels() {
		int[] pixels = new int[Screen.width * Screen.height];
		// Row-major with scan length Screen.width, so two images compare element by element in
		// assertArrayEquals.
		image.getRGB(pixels, 0, Screen.width, 0, 0, Screen.width, Screen.height);
		return pixels;
	}

	/** The colour of frame (column, row) of a placeholder sheet with frames of size w x h. */
	private static int frame(String path, int w, int h, int column, int row) {
		int[] pixel = new int[1];
		// Samples the top-left pixel of the frame. With 10 px wide frames, column 2 reads at x 20.
		GraphicsHelper.loadImage(path).getRGB(pixel, 0, 1, column * w, row * h, 1, 1);
		return pixel[0] & 0xFFFFFF;
	}

	/** How many pixels of row y between x0 and x1 have the colour. */
	private int count(int y, int x0, int x1, int color) {
		int n = 0;
		for (int x = x0; x < x1; x++) {
			// An exact match, unlike near, so smoothed text pixels are not counted.
			n += rgb(x, y) == color ? 1 : 0;
		}
		return n;
	}

	/** Whether the pixel is the colour, or close to it where text is smoothed. */
	private static boolean near(int pixel, int color) {
		for (int shift = 0; shift < 24; shift += 8) {
			// Each of the three channels may differ by up to 0x20. Against white, 0xDFDFDF passes
			// and 0xDEFFFF fails.
			if (Math.abs((pixel >> shift & 0xFF) - (color >> shift & 0xFF)) > 0x20) {
				return false;
			}
		}
		return true;
	}

	/** The leftmost and rightmost x of the colour in rows y0 to y1, or -1 and -1. */
	private int[] span(int y0, int y1, int color) {
		int[] span = { -1, -1 };
		for (int y = y0; y < y1; y++) {
			for (int x = 0; x < Screen.width; x++) {
				if (near(rgb(x, y), color)) {
					// The first hit sets the left edge, and later hits can only lower it.
					span[0] = span[0] == -1 ? x : Math.min(span[0], x);
					span[1] = Math.max(span[1], x);
				}
			}
		}
		return span;
	}

	private void assertCentredOn(int centre, int[] span) {
		assertTrue("text drawn", span[0] >= 0);
		// Twice the centre must be within 3 of left + right. A span from 100 to 140 around 120
		// gives 240 - 240 = 0.
		assertTrue("centred: " + span[0] + ".." + span[1], Math.abs(span[0] + span[1] - 2 * centre) <= 3);
	}

	private static int loadedImages() throws IllegalAccessException {
		// Counts the static Image and Sprite fields of UiResources that are not null, which is how
		// the tests see a resource group loaded or released.
		Field[] fields = UiResources.class.getDeclaredFields();
		int n = 0;
		for (int i = 0; i < fields.length; i++) {
			Class type = fields[i].getType();
			if (type == Image.class || type == javax.microedition.lcdui.game.Sprite.class) {
				// Needed to read private fields. get(null) reads each field as static.
				fields[i].setAccessible(true);
				n += fields[i].get(null) != null ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void startShowsTheFullScreenCanvasClearedToBlack() {
		assertEquals(240, Screen.width);
		assertEquals(320, Screen.height);
		assertEquals(302, UiResources.barTop);
		Screen screen = (Screen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		// With no background and the image first filled white, the two black corners show that
		// paint clears the whole screen.
		UiResources.background = null;
		g.setColor(WHITE);
		g.fillRect(0, 0, 240, 320);
		screen.paint(g);
		assertEquals(0, rgb(0, 0));
		assertEquals(0, rgb(239, 319));
	}

	@Test
	public void eachGroupIsSetByItsLoadAndNulledByItsRelease() throws Exception {
		// Clears the background left by earlier tests, so that the stage background loaded below
		// is counted in the +8 and is released again by releaseGameResources.
		UiResources.background = null;
		int initial = loadedImages();
		UiResources.loadMapResources();
		assertEquals(initial + 3, loadedImages());
		UiResources.releaseMapResources();
		assertEquals(initial, loadedImages());
		UiResources.loadShopResources();
		assertEquals(initial + 18, loadedImages());
		UiResources.releaseShopResources();
		assertEquals(initial, loadedImages());
		UiResources.loadGameResources();
		UiResources.loadStageBackground(1);
		assertEquals(initial + 8, loadedImages());
		UiResources.releaseGameResources();
		assertEquals(initial, loadedImages());
		UiResources.loadRobotResources(1, 1, 1);
		assertEquals(initial + 6, loadedImages());
		UiResources.releaseRobotResources();
		assertEquals(initial, loadedImages());
		UiResources.loadBlocksResources(1);
		assertEquals(initial + 10, loadedImages());
		UiResources.releaseBlocksResources();
		assertEquals(initial, loadedImages());
	}

	@Test
	public void backgroundIsCentredOnBlackAndTheIconSitsInTheCorner() {
		// The picture is 16 px wider and 20 px shorter than the screen. Centred, it sits at x -8
		// and y 10, so its green column at x 8 lands on screen x 0 and it covers rows 10 to 309.
		Image picture = Image.createImage(256, 300);
		Graphics p = picture.getGraphics();
		p.setColor(0x0000FF);
		p.fillRect(0, 0, 256, 300);
		p.setColor(0x00FF00);
		p.fillRect(8, 0, 1, 300);
		UiResources.background = picture;
		// A 1 x 1 clip, while pixels far outside it are checked, so drawBackground must paint past
		// the clip the caller set.
		g.setClip(0, 0, 1, 1);
		UiResources.drawBackground(g);
		assertEquals(0, rgb(120, 9));
		assertEquals(0x00FF00, rgb(0, 10));
		assertEquals(0x0000FF, rgb(239, 309));
		assertEquals(0, rgb(120, 310));

		UiResources.drawCornerIcon(g);
		int icon = frame("/icm.png", 24, 24, 0, 0);
		// The 24 x 24 icon fills the corner from 240 - 24 = 216 and 320 - 24 = 296.
		assertEquals(icon, rgb(216, 296));
		assertEquals(icon, rgb(239, 319));
		assertEquals(0, rgb(215, 319));

		// a stage whose file is missing leaves no background, and the screen plain black
		UiResources.loadStageBackground(2);
		UiResources.drawBackground(g);
		assertEquals(0, rgb(0, 10));
		assertEquals(0, rgb(120, 160));
	}

	@Test
	public void barsAndPanelsDrawTheirPartsAndPlaceTheirText() {
		// The bar spans x 10 to 229, with end frames at both sides and centre frames between them.
		UiResources.drawBar(g, 0, false);
		assertEquals(frame("/btnsE.png", 10, 20, 0, 0), rgb(10, 0));
		assertEquals(frame("/btnsC.png", 16, 20, 0, 0), rgb(20, 0));
		assertEquals(frame("/btnsE.png", 10, 20, 2, 0), rgb(229, 0));
		assertEquals(0, rgb(9, 0));
		assertEquals(0, rgb(230, 0));

		UiResources.drawWideTextBar(g, "WIDE", 30, false, 0, 0);
		assertEquals(frame("/btnsE.png", 10, 20, 1, 0), rgb(5, 30));
		assertEquals(frame("/btnsE.png", 10, 20, 3, 0), rgb(233, 30));
		assertCentredOn(120, span(30, 50, WHITE));

		UiResources.drawTextBar(g, "MENU", 60, true);
		assertEquals(frame("/btnsC.png", 16, 20, 1, 0), rgb(120, 60));
		assertCentredOn(120, span(60, 80, WHITE));

		UiResources.drawTwoTextBar(g, "LEFT", "RIGHT", 90, false);
		int[] texts = span(90, 110, WHITE);
		// The left text must start between x 20 and 23, and the right text must end between x 216
		// and 219.
		assertTrue(texts[0] >= 20 && texts[0] < 24);
		assertTrue(texts[1] <= 219 && texts[1] > 215);

		UiResources.drawTextStrip(g, "STRIP", 130);
		assertEquals(0x162632, rgb(0, 131));
		assertEquals(WHITE, rgb(0, 129));
		assertCentredOn(120, span(130, 150, WHITE));

		UiResources.drawPanel(g, 160, 60, true);
		assertEquals(0xEC850D, rgb(120, 190));
		assertEquals(frame("/brdrs.png", 4, 16, 0, 0), rgb(10, 190));
		assertEquals(frame("/brdrs.png", 4, 16, 1, 0), rgb(229, 190));
		UiResources.drawPanel(g, 230, 60, false);
		assertEquals(0x162632, rgb(120, 260));
	}

	@Test
	public void wrappedTextIsDrawnCentredPlainOrFormatted() {
		UiResources.wrapText("one two\nthree");
		UiResources.drawWrappedText(g, 40, 120, false);
		// The first wrapped line is expected 10 px below the panel top of 40.
		assertCentredOn(120, span(50, 50 + TextRenderer.font.lineHeight, WHITE));

		blackImage();
		Main.textState.formatted = true;
		UiResources.wrapText("~cFF00FF00green ~dwhite");
		UiResources.drawWrappedText(g, 40, 120, false);
		Main.textState.formatted = false;
		int[] green = span(50, 67, 0x00FF00);
		int[] white = span(50, 67, WHITE);
		// Green text starts the line and white ends it, and the whole line is centred.
		assertCentredOn(120, new int[] { green[0], white[1] });
		assertTrue(green[1] < white[0]);
	}

	/**
	 * The timeout fails the test after 10 seconds instead of letting a wrap that never ends hang
	 * the run.
	 */
	@Test(timeout = 10000)
	public void wrapTextKeepsLinesInThePanelAndListsTheirCounts() {
		Vector lines = Main.textState.lines;
		UiResources.wrapText("");
		assertEquals(0, lines.size());

		UiResources.wrapText("alpha beta gamma delta epsilon zeta eta theta iota kappa lambda mu nu xi omicron");
		// The last two elements are not text lines: the count list and the tag widths, as the
		// checks below show. "one\ntwo\n" gives two lines plus these two.
		assertTrue(lines.size() - 2 > 1);
		for (int i = 0; i < lines.size() - 2; i++) {
			assertTrue(TextRenderer.font.stringWidth(lines.elementAt(i).toString().trim()) <= 200);
		}

		UiResources.wrapText("one\ntwo\n");
		assertEquals("one", lines.elementAt(0));
		assertEquals("two", lines.elementAt(1));
		assertEquals(4, lines.size());

		String wide = "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW";
		UiResources.wrapText("a " + wide + " b");
		// A word wider than the panel stays whole on a line of its own, with its trailing space.
		assertEquals(wide + " ", lines.elementAt(1));
		assertEquals("b", lines.elementAt(2));

		UiResources.wrapText("~p00010left ~cFF00FF00right");
		assertEquals(3, lines.size());
		assertEquals("left ~cFF00FF00right", lines.elementAt(0));
		assertEquals(" 1", lines.elementAt(1));
		int tags = TextRenderer.font.stringWidth("~c") + TextRenderer.font.stringWidth("FF00FF00");
		// The first tag width is the width of "~c" plus the width of its eight hex digits.
		assertEquals(tags, TextState.valueAt(lines.elementAt(2).toString(), 0));

		// ~x is kept as text, and the result is still a single line plus the two lists.
		UiResources.wrapText("50~x off");
		assertEquals("50~x off", lines.elementAt(0));
		assertEquals(3, lines.size());
	}

	@Test
	public void scrollOffsetIsClampedAndArrowsShowWhereMoreIsHidden() {
		int up = frame("/arrows.png", 16, 8, 0, 0);
		int down = frame("/arrows.png", 16, 8, 1, 0);
		// Panel top 40, text 10 below it, two lines, then 2 px more.
		int downY = 40 + 10 + 2 * TextRenderer.font.lineHeight + 2;
		UiResources.wrapText("one\ntwo\nthree\nfour");
		UiResources.scrollOffset = -3;
		UiResources.drawWrappedText(g, 40, 20 + 2 * TextRenderer.font.lineHeight, false);
		assertEquals(0, UiResources.scrollOffset);
		assertFalse(rgb(120, 40) == up);
		assertEquals(down, rgb(120, downY));

		blackImage();
		UiResources.scrollOffset = 9;
		UiResources.drawWrappedText(g, 40, 20 + 2 * TextRenderer.font.lineHeight, false);
		// Four lines with two visible cap the offset at 4 - 2 = 2. -3 is raised to 0.
		assertEquals(2, UiResources.scrollOffset);
		assertEquals(up, rgb(120, 40));
		assertFalse(rgb(120, downY) == down);
	}

	@Test
	public void hitTestsExcludeTheirEdges() {
		int top = UiResources.barTop;
		// The bar counts x from 21 to 219 and y below top + 20.
		assertFalse(UiResources.isBarHit(top, 20, top + 5));
		assertTrue(UiResources.isBarHit(top, 21, top + 1));
		assertTrue(UiResources.isBarHit(top, 219, top + 19));
		assertFalse(UiResources.isBarHit(top, 220, top + 5));
		assertFalse(UiResources.isBarHit(top, 100, top + 20));

		// The left arrow ends at x 24 and the right arrow starts at x 216. y 20 is outside both.
		assertTrue(UiResources.isLeftArrowHit(0, 24, 10));
		assertFalse(UiResources.isLeftArrowHit(0, 25, 10));
		assertFalse(UiResources.isRightArrowHit(0, 215, 10));
		assertTrue(UiResources.isRightArrowHit(0, 216, 10));
		assertFalse(UiResources.isRightArrowHit(0, 216, 20));

		// The left button ends at x 101 and the right button starts at x 139. Both begin below y
		// 300.
		assertTrue(UiResources.isLeftButtonHit(101, 301));
		assertFalse(UiResources.isLeftButtonHit(102, 310));
		assertFalse(UiResources.isLeftButtonHit(0, 310));
		assertFalse(UiResources.isLeftButtonHit(50, 300));
		assertTrue(UiResources.isRightButtonHit(139, 319));
		assertFalse(UiResources.isRightButtonHit(138, 310));
		assertFalse(UiResources.isRightButtonHit(239, 320));
	}

	@Test
	public void oneStartRunsOneBounceOfTheLeftArrow() {
		int arrow = frame("/arws.png", 8, 12, 0, 0);
		// Left x of the arrow on each frame: it moves in by 3 px and comes back. bouncing stays
		// set until the last frame.
		int[] expected = { 17, 15, 14, 14, 15, 16, 17 };
		UiResources.startBounceX = true;
		for (int i = 0; i < expected.length; i++) {
			blackImage();
			UiResources.drawBounceArrows(g, 100);
			assertEquals(expected[i], span(104, 105, arrow)[0]);
			assertEquals(i < expected.length - 1, UiResources.bouncing);
		}
	}

	@Test
	public void softButtonsDrawTheirPartsAndText() {
		UiResources.drawLeftButtonText(g, false, "OK");
		assertEquals(frame("/btnsL.png", 12, 20, 0, 0), rgb(0, 300));
		assertEquals(frame("/btnsE.png", 10, 20, 2, 0), rgb(92, 302));
		// The left text is centred on x 51 and the right text on 189, which are mirror images
		// across 240.
		assertCentredOn(51, span(290, 320, WHITE));

		blackImage();
		UiResources.drawRightButton(g, true);
		assertEquals(frame("/btnsR.png", 12, 20, 1, 0), rgb(239, 300));
		assertEquals(frame("/btnsE.png", 10, 20, 1, 0), rgb(138, 302));
		UiResources.drawRightButtonText(g, false, "BACK");
		assertCentredOn(189, span(290, 320, WHITE));
	}

	@Test
	public void shopShowsTheCreditsPanelAndRobot() {
		UiResources.loadShopResources();
		Config.instance.credits = 7;
		UiResources.drawShopTop(g);
		int[] seven = span(0, 32, WHITE);
		assertCentredOn(120, seven);
		Config.instance.credits = 12345;
		UiResources.drawShopTop(g);
		// More digits widen the credits text, so its right edge moves right.
		assertTrue(span(0, 32, WHITE)[1] > seven[1]);

		UiResources.drawShopPanel(g, 0, 100, 150);
		assertEquals(frame("/shpPnlBarE.png", 8, 24, 0, 0), rgb(0, 100));
		assertEquals(frame("/shpPnlBarC.png", 16, 24, 0, 0), rgb(100, 100));
		assertEquals(frame("/shpPnlBarE.png", 8, 24, 1, 0), rgb(149, 100));
		assertEquals(0, rgb(150, 100));

		UiResources.drawShopRobot(g, 300, 2, 0, 0, 0, 0);
		// The expected colour is row 2 of the battery sheet.
		assertEquals(frame("/shpBtr.png", 48, 16, 0, 2), rgb(96, 268));
		assertEquals(frame("/shpGrs1.png", 16, 16, 0, 0), rgb(131, 252));
		UiResources.releaseShopResources();
	}

	@Test
	public void statusBarShowsEnergyHealthLivesAndMultiplier() {
		UiResources.loadGameResources();
		int energy = frame("/stBtr.png", 100, 8, 0, 1);
		StatusInfo status = new StatusInfo();
		Game.instance.energy = 50;
		Game.instance.lives = 2;
		Game.instance.multiplierTime = 150;
		status.player.health = -5;
		UiResources.drawStatus(g, status);
		// Energy 50 gives 50 pixels of the energy frame in row 8.
		assertEquals(50, count(8, 0, 240, energy));
		assertEquals(119, count(17, 0, 240, 0xFFFF00));
		// Frame 10 of the small-digit font is 'x'.
		assertEquals(frame("/nmbSmall.png", 6, 8, 10, 0), rgb(226, 8));
		int[] withNegativeHealth = pixels();

		blackImage();
		status.player.health = 0;
		UiResources.drawStatus(g, status);
		// Negative health draws exactly as zero health does.
		assertArrayEquals(withNegativeHealth, pixels());

		blackImage();
		Game.instance.lives = 0;
		UiResources.drawStatus(g, status);
		assertEquals(0, count(17, 0, 240, 0xFFFF00));
		assertEquals(0, count(8, 220, 240, frame("/nmbSmall.png", 6, 8, 10, 0)));
		// Released so that the loadedImages baseline still holds in other tests.
		UiResources.releaseGameResources();
	}

}
