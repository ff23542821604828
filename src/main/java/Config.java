/**
 * The player's settings and savings.
 */
public final class Config {

	public static Config instance = new Config();

	/**
	 * Shown at the top of the shop.
	 */
	public int credits = 0;

}
