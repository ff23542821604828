/**
 * Trace output: prints the message of each step that is entered or left.
 */
public final class Log {

	public static void enter(String message) {
		System.out.println(message);
	}

	public static void exit(String message) {
		System.out.println(message);
	}

}
