/*
 * Holds the client context that controller commands go through (connect, mode changes, transfers,
 * module requests), apart from AppSettings2's context that carries the live data requests of the
 * monitors, so a long command does not hold up monitoring. The names are those its users call.
 */
package unnamed;

public class ConnectionManager2 {

	private static ClientContext context;

	private ConnectionManager2() {
	}

	public static synchronized ClientContext getInstance() {
		if (context == null) {
			context = new ClientContext();
		}
		return context;
	}

	public static ClientContext getDefaultContext() {
		return getInstance();
	}

	public static ClientContext getClient() {
		return getInstance();
	}
}
