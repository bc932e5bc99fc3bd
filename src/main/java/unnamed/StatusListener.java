/*
 * Receives the status events of a file transfer with a controller, with the link or task that
 * reports them.
 */
package unnamed;

public interface StatusListener {

    public void handleStatus(Object source, StatusEvent event);
}
