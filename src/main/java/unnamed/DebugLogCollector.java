/*
 * Last writer of the system report: copies the application's log files (see ErrorLogger) into a
 * "logs" folder of the report folder. A missing log folder leaves the report without logs.
 */
package unnamed;

import java.io.File;

public class DebugLogCollector implements Runnable {

	private static final String logFolderName = "logs";
	private final File targetDir;

	public DebugLogCollector(String dir) {
		targetDir = new File(dir, logFolderName);
	}

	@Override
	public void run() {
		File logDir = ErrorLogger.getLogDir();
		if (logDir.isDirectory()) {
			FileUtils2.copyRecursive(logDir, targetDir);
		}
	}
}
