/*
 * Writes the system report's description of this computer: operating system, Java, processors,
 * memory of the program, screens, and the folders the program uses.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.GraphicsDevice;

public class SystemInfoWriter implements Runnable {

    private final String path;

    public SystemInfoWriter(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        StatusFileWriter.writeReport(path, out -> {
            Runtime runtime = Runtime.getRuntime();
            out.println("Operating system: " + System.getProperty("os.name") + " " + System.getProperty("os.version")
                + " (" + System.getProperty("os.arch") + ")");
            out.println("Java: " + System.getProperty("java.version") + " " + System.getProperty("java.vendor"));
            out.println("Processors: " + runtime.availableProcessors());
            out.println("Memory: " + (runtime.totalMemory() - runtime.freeMemory()) / 1024 + " KB used of " + runtime.maxMemory() / 1024 + " KB, "
                + runtime.freeMemory() / 1024 + " KB free");
            if (!GraphicsEnvironment.isHeadless()) {
                for (GraphicsDevice screen : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
                    out.println("Screen: " + screen.getIDstring() + " " + screen.getDisplayMode().getWidth() + " x "
                        + screen.getDisplayMode().getHeight());
                }
            }
            out.println("User folder: " + System.getProperty("user.home"));
            out.println("Working folder: " + System.getProperty("user.dir"));
            out.println("Log folder: " + ErrorLogger.getLogDir());
        });
    }
}
