package unnamed;

/**
 * Deprecated subclass of ErrorLogger.
 *
 */
@Deprecated
public class LegacyHandler extends ErrorLogger {

	public static void handleException(Throwable thrown) {
		logException(thrown);
	}

	public static void handle(Throwable thrown) {
		logException(thrown);
	}

	public static void report(Throwable thrown) {
		logException(thrown);
	}
} // LegacyHandler
