/**
 * What the in-game status bar shows of the player.
 */
public final class StatusInfo {

	public final Player player = new Player();

	public static final class Player {
		public int score = 0;
		public int health = 0;
	}

}
