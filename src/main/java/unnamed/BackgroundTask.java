/*
 * A long job that runs on its own thread and counts its progress in bytes, such as the firmware
 * update of a set of modules.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask extends Thread {

    private final AtomicInteger progress = new AtomicInteger();

    protected BackgroundTask(String name) {
        super(name);
        setDaemon(true);
    }

    protected void addProgress(int bytes) {
        progress.addAndGet(bytes);
    }

    /**
     * @return the bytes processed so far
     */
    public int getProgress() {
        return progress.get();
    }
}
