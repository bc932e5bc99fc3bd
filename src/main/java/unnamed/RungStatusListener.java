/*
 * Callback that receives each rung status update together with the object that sent it.
 */
package unnamed;

/**
 * Interface for receiving RungStatusMessage updates.
 *
 */
public interface RungStatusListener extends ListenerBase {

    public void onRungStatus(Object source, RungStatusMessage rungStatus);

} // RungStatusListener
