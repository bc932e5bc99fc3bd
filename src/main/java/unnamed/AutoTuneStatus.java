/*
 * The auto-tune state a controller reports for a PID loop, as read from its auto-tune status
 * tag: 0 stopped, 1 running, 2 complete, 3 failed, 4 aborted, 5 rejected.
 */
package unnamed;

public class AutoTuneStatus {

    private final int status;

    public AutoTuneStatus(int status) {
        this.status = status;
    }

    /** The state of a tuning that stopped before it started, as when a setup step fails. */
    public AutoTuneStatus() {
        this(0);
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "AutoTuneStatus[" + status + "]";
    }
}
