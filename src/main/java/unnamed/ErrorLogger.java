/*
 * The application log. Every message goes to the java.util.logging logger "unnamed", which writes
 * rotating text files (pac0.log, pac1.log ...) into the logs folder of the application data
 * directory; the system report copies that folder. While enabled is true each record is also
 * echoed to standard error. Messages at debugChannel (FINE) are kept only when the logger level is
 * lowered. The prefix helpers name the calling method, as in "AdcTag.setDataType(AdcTag.java:12): ".
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class ErrorLogger {

	public static final Level ERROR = Level.SEVERE;
	public static final Level ERROR_LEVEL = Level.SEVERE;
	public static final Level LEVEL_ERROR = Level.SEVERE;
	public static final Level WARNING = Level.WARNING;
	public static final Level DEFAULT_CATEGORY = Level.WARNING;
	public static final Level reportLevel = Level.INFO;
	public static final Level debugChannel = Level.FINE;

	/** Echo of log records to standard error; the log files are written either way. */
	public static boolean enabled = true;

	/**
	 * Set when an error is logged; callers clear them before a step whose errors they want to
	 * notice. The three names are those that their callers use.
	 */
	public static boolean reported = false;
	public static boolean errorShown = false;
	public static boolean hasPendingError = false;

	private static final Logger logger = Logger.getLogger("unnamed");

	static {
		logger.setUseParentHandlers(false);
		File dir = getLogDir();
		if (dir.isDirectory() || dir.mkdirs()) {
			try {
				FileHandler handler = new FileHandler(new File(dir, "pac%g.log").getPath(), 1 << 20, 4, true);
				handler.setFormatter(new SimpleFormatter());
				logger.addHandler(handler);
			} catch (IOException ex) {
				System.err.println("Cannot open log file in " + dir + ": " + ex.getMessage());
			}
		}
	}

	protected ErrorLogger() {
	}

	/** Folder of the log files: "logs" in the application data directory of the user. */
	public static File getLogDir() {
		return new File(new File(System.getProperty("user.home"), ".P3000"), "logs");
	}

	public static void log(Level level, String message) {
		noteError(level);
		logger.log(level, message);
		if (enabled && logger.isLoggable(level)) {
			System.err.println(level + ": " + message);
		}
	}

	public static void log(Level level, String message, Throwable thrown) {
		noteError(level);
		logger.log(level, message, thrown);
		if (enabled && logger.isLoggable(level)) {
			System.err.println(level + ": " + message);
			if (thrown != null) {
				thrown.printStackTrace();
			}
		}
	}

	private static void noteError(Level level) {
		if (level.intValue() >= Level.SEVERE.intValue()) {
			reported = errorShown = hasPendingError = true;
		}
	}

	public static void log(String message) {
		log(Level.INFO, message);
	}

	public static void log(Throwable thrown) {
		log(Level.SEVERE, String.valueOf(thrown), thrown);
	}

	public static void logError(String message) {
		log(Level.SEVERE, message);
	}

	/** For exceptions that the caller handles; kept only at debug level. */
	public static void logIgnored(Throwable thrown) {
		log(Level.FINE, "Ignored: " + thrown, thrown);
	}

	/** Shows the message on standard output and logs it. */
	public static void logStdOut(String message) {
		System.out.println(message);
		logger.info(message);
	}

	/**
	 * Names a method on the call stack: depth 0 is the method that calls callerPrefix, 1 its caller.
	 */
	public static String callerPrefix(int depth) {
		return prefixAt(depth + 3);
	}

	public static String getLogPrefix() {
		return prefixAt(3);
	}

	public static String errorPrefix() {
		return "Error in " + prefixAt(3);
	}

	public static String messagePrefix() {
		return prefixAt(3);
	}

	/** Frame 0 is getStackTrace, 1 prefixAt, 2 the public helper, 3 its caller. */
	private static String prefixAt(int frame) {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		if (frame >= stack.length) {
			return "";
		}
		StackTraceElement e = stack[frame];
		String cls = e.getClassName().substring(e.getClassName().lastIndexOf('.') + 1);
		return cls + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + "): ";
	}
}
