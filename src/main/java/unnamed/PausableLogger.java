/*
 * Base thread for loggers that stay paused until released. waitWhilePaused blocks until another
 * thread calls unpause, then re-arms the pause before returning. writeToFile writes a result
 * followed by a timestamp to a file and passes IO errors to ErrorLogger. The shared buffer starts
 * with the creation timestamp.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class PausableLogger extends Thread {

    private static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss:nnn");
    /**
     * Package-visible and seeded with the time the logger was created.
     */
    StringBuffer buffer = new StringBuffer(timestamp() + "\n");
    /**
     * Starts paused, so the first waitWhilePaused call blocks until unpause is called.
     */
    private boolean paused = true;

    protected PausableLogger() {
    }

    private String timestamp() {
        return LocalDateTime.now().format(TIMESTAMP_FORMAT);
    }

    void writeTimestamp(PrintWriter writer) {
        writer.println(timestamp());
    }

    void writeTimestamp(PrintStream writer) {
        writer.println(timestamp());
    }

    protected void writeToFile(String result, String filePath) {
        // FileOutputStream replaces any existing file at that path rather than appending to it.
        try (PrintStream out = new PrintStream(new FileOutputStream(filePath))) {
            out.print(result);
            writeTimestamp(out);
        } catch (IOException ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Interrupts are swallowed and the wait continues. The finally block sets the pause again, so
     * each unpause lets a single call through: of several waiting threads woken by notifyAll, the
     * first to return re-arms the pause and the rest wait again.
     */
    protected synchronized void waitWhilePaused() {
        try {
            while (paused) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // Resume loop
                }
            }
        } finally {
            paused = true;
        }
    }

    /**
     * Both methods are synchronized on this logger, which is the monitor that wait and notifyAll
     * require.
     */
    protected synchronized void unpause() {
        paused = false;
        notifyAll();
    }
}
