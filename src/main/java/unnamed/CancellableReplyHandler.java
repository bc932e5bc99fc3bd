/*
 * A reply handler whose user can stop the exchange it waits on; the task that replies to it
 * checks isCancelled between its steps and stops once it is true.
 */
package unnamed;

public interface CancellableReplyHandler extends ReplyHandler {

    public boolean isCancelled();
}
