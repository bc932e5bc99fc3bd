/*
 * Holds the application's one ClientContext, through which requests go to the connected devices,
 * under the several names its users call it by, and the timeout of single requests.
 */
package unnamed;

public class AppSettings2 {

	private static ClientContext context;

	private AppSettings2() {
	}

	public static synchronized ClientContext getInstance() {
		if (context == null) {
			context = new ClientContext();
		}
		return context;
	}

	public static ClientContext getContext() {
		return getInstance();
	}

	public static ClientContext getClientContext() {
		return getInstance();
	}

	public static ClientContext getClient() {
		return getInstance();
	}

	public static ClientContext getDefault() {
		return getInstance();
	}

	/** Seconds a single request waits for its reply. */
	public static int getTimeout() {
		return AppConfig.getEthernetTimeout();
	}
}
