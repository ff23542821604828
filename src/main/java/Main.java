import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: creates the Screen, loads the initial resources and shows it.
 */
public class Main extends MIDlet {

	/**
	 * The wrapped text panel's state, used by UiResources.wrapText and drawWrappedText.
	 */
	public static TextState textState = new TextState();

	protected void startApp() {
		Log.enter("> Main.startApp()");
		// The Screen comes first: its size sets Screen.height, which barTop needs.
		Screen screen = new Screen();
		UiResources.loadInitialResources();
		Display.getDisplay(this).setCurrent(screen);
		Log.exit("< Main.startApp()");
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

}
