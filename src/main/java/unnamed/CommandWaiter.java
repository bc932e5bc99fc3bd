/*
 * Makes submit block its caller until a RemoteCommandRequest, running on its own thread, calls
 * signal; submit then reads the result code from the command channel. setChannel must be called
 * first, since submit reads channel after waking.
 */
package unnamed;

import com.renlalio.comm.data.CommandChannel;
import com.renlalio.comm.data.RemoteCommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

public class CommandWaiter {

    private CommandChannel channel;
    private Object lock = new Object();
    /**
     * Starts true so awaitSignal waits. signal clears it, so a signal that arrives before the wait
     * is not lost, and awaitSignal sets it back to true for the next submit.
     */
    private boolean signalPending = true;

    public void setChannel(CommandChannel channel) {
        this.channel = channel;
    }

    public void setResult(RemoteCommandResult result) {
        setChannel(result);
    }

    public synchronized int submit(ClientContext context, AdcProjectLink link, RungList rungList, CompilationResult error) {
        byte[] data = RequestEncoder.encode(rungList, error);
        if (data != null) {
            new Thread(new RemoteCommandRequest(context, link, data, this)).start();
            awaitSignal();
            return channel.getResultCode();
        } else {
            return 1;
        }
    }

    // Private

    private void awaitSignal() {
        synchronized (lock) {
            try {
                while (signalPending) {
                    lock.wait();
                }
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            } finally {
                signalPending = true;
            }
        }
    }

    public void signal() {
        synchronized (lock) {
            try {
                signalPending = false;
                lock.notifyAll();
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
    }

}
