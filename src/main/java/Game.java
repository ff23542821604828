/**
 * The state of the running game that the status bar shows.
 */
public final class Game {

	public static Game instance = new Game();

	/**
	 * 0 to 100.
	 */
	public int energy = 0;
	public int lives = 0;
	/**
	 * Counts against multiplierDuration while a score multiplier runs.
	 */
	public int multiplierTime = 0;

	/**
	 * The full length of a score multiplier, in frames.
	 */
	public int multiplierDuration() {
		return 300;
	}

}
