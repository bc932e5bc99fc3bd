/*
 * Sends one encoded request and blocks until a SenderRequestTask thread delivers its reply. The
 * waiting flag and lock form a one-shot handshake: signalReply may run before or after awaitReply,
 * and either order lets the caller continue. Both send methods are synchronized, so each instance
 * runs one exchange at a time.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

public class CommandSender {

    private CommandResult reply;
    private Object lock = new Object();
    private boolean waiting = true;

    public void setReply(CommandResult reply) {
        this.reply = reply;
    }

    public synchronized int sendCommand(ClientContext context,
            AdcProjectLink link, RungList command,
            CompilationResult source) {

        byte[] encoded = RequestEncoder.encode(command, source);
        // An action the encoder has no case for returns 1 with nothing sent.
        if (encoded == null) {
            return 1;
        }
        new Thread(new SenderRequestTask(context, link, encoded, this)).start();

        awaitReply();
        // handleReply stored reply before signalReply, and the shared lock makes that write
        // visible here.
        return reply.getResultCode();
    }

    public synchronized int sendCommandAsync(ClientContext context,
            AdcProjectLink link, RungList command,
            CompilationResult source) {

        byte[] encoded = RequestEncoder.encode(command, source);
        if (encoded == null) {
            return 1;
        }
        new Thread(new SenderRequestTask(context, link, encoded, this)).start();

        awaitReply();
        return reply.getResultCode();
    }

    private void awaitReply() {
        synchronized (lock) {
            try {
                // If the reply already arrived, waiting is false and the wait is skipped. The
                // finally block re-arms the flag for the next send.
                while (waiting) {
                    lock.wait();
                }
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            } finally {
                waiting = true;
            }
        }
    }

    public void signalReply() {
        synchronized (lock) {
            try {
                // Clearing the flag under the lock covers the case where the sender has not
                // started waiting yet.
                waiting = false;
                lock.notifyAll();
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
    }
}
