/*
 * Makes the BaseTask resend loop pause for a configured number of milliseconds after every send,
 * reading the delay once when the task is built.
 */
package unnamed;

/**
 * Subtype of BaseTask that introduces a sleep (idle) period between requests.
 */
public class DelayedTask extends BaseTask {

    private int delayMillis;

    public DelayedTask() { }

    public DelayedTask(ClientContext context, Object payload, ListenerBase callback, String name) {
        super(context, payload, callback, name);
        // Set to number of milliseconds to sleep in between pull requests.
        delayMillis = AppConfig.getMonitorDelay();
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    @Override
    public void idleWait() {
        try {
            // An interrupt, such as the one requestStop sends, only cuts this pause short; the
            // exception is dropped and the loop goes on.
            Thread.sleep(delayMillis);
        }
        catch (InterruptedException e) {
        }
        catch (Exception x) {
            ErrorLogger.log(x);
        }
    }

}
