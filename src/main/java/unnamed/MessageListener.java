/*
 * Told each event message a controller's status monitor receives, with the object it came from;
 * a null message means the monitor stopped.
 */
package unnamed;

public interface MessageListener {

    public void onReply(Object source, EventMessage message);
}
