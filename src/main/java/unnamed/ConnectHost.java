/*
 * A one-shot latch on a one-element flag array, for code that starts a request on a worker thread
 * and waits for its reply. The flag is true while the latch is armed; releasing (signalling) it
 * clears the flag and wakes the waiters. armLatch/awaitLatch/releaseLatch and waitFor/signal are
 * the same latch under the names its two users (DeviceConnector, InventoryManager) call.
 */
package unnamed;

public interface ConnectHost {

    default void armLatch(boolean[] latch) {
        synchronized (latch) {
            latch[0] = true;
        }
    }

    default void releaseLatch(boolean[] latch) {
        synchronized (latch) {
            latch[0] = false;
            latch.notifyAll();
        }
    }

    default void signal(boolean[] latch) {
        releaseLatch(latch);
    }

    /**
     * Waits until the latch is released.
     */
    default void awaitLatch(boolean[] latch) {
        waitFor(latch, 0);
    }

    /**
     * Waits until the latch is released or the time runs out.
     *
     * @param timeoutMillis the longest wait, or 0 to wait without limit
     * @return true when the latch was released
     */
    default boolean waitFor(boolean[] latch, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (latch) {
            while (latch[0]) {
                long left = timeoutMillis == 0 ? 0 : end - System.currentTimeMillis();
                if (timeoutMillis != 0 && left <= 0) {
                    return false;
                }
                try {
                    latch.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }
}
