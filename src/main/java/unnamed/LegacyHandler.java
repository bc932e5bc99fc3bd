package unnamed;

/**
 * Deprecated subclass of ErrorLogger.
 *
 */
@Deprecated
public class LegacyHandler extends ErrorLogger {

	public static void handleException(Throwable thrown) {
		log(thrown);
	}

	public static void handle(Throwable thrown) {
		log(thrown);
	}

	public static void report(Throwable thrown) {
		log(thrown);
	}
} // LegacyHandler
