/*
 * Holds an owning ClientContext, an optional attachment, a priority starting at 1 and a protected
 * monitor object. run checks its thread's interrupt flag in a tight loop with no sleep or wait.
 */
package unnamed;

// Runnable that loops until its thread is interrupted and then resets itself.
//

public class WorkerThread implements Runnable {

    final int IDLE_STATE = 0;
    final int RUNNING_STATE = 1;

    private Thread thread = null;
    private ClientContext owner = null;
    protected int priority = 1;
    /**
     * Optional object attached to this worker.
     */
    protected Object attachment = null;

    protected Object monitor = new Object();

    protected WorkerThread() {

    }

    public ClientContext getOwner() {
        return owner;
    }

    public void setOwner(ClientContext owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        thread = Thread.currentThread();
        // Spin until the thread is interrupted
        while (!thread.isInterrupted()) {
        }
        // reset runs only after the loop has seen the interrupt flag.
        reset();
    }

    // Reset.
    //
    public void reset() {
        // Only the owner and thread references are cleared; priority, attachment and monitor keep
        // their values.
        owner = null;
        thread = null;
    }
}
