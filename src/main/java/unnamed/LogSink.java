/*
 * Receives the progress of an archive being written: each entry added, and the failure if one
 * ends it. Entries go to the log at debug level, failures at error level.
 */
package unnamed;

public class LogSink {

	public void added(String entryName) {
		ErrorLogger.log(ErrorLogger.debugChannel, "Archived " + entryName);
	}

	public void failed(String message) {
		ErrorLogger.log(ErrorLogger.ERROR, message);
	}
}
