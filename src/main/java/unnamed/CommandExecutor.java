/*
 * Polls the controller about one command's progress and passes each decoded reply to a listener.
 * run sends a fixed poll frame on a fresh ExecutorRequestTask thread, blocks until handleReply
 * signals, decodes the reply with ResponseDecoder, and repeats every 500 ms. The loop ends on a
 * failed exchange, a reply with scan mode 0, a retry limit for some actions, or setFinished(true)
 * from another thread.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class CommandExecutor implements Runnable {

    private CommandResult reply;
    private Object lock = new Object();
    private boolean waiting = true;
    /**
     * Cleared at the start of each run and checked once per pass, so setFinished(true) takes
     * effect at the next loop test.
     */
    private volatile boolean finished = false;

    private ClientContext context;
    private AdcProjectLink link;
    private RungList command;
    private CompilationResult dataSource;
    private RungStatusListener listener;

    public CommandExecutor(ClientContext context,
            AdcProjectLink link, RungList command,
            CompilationResult source, RungStatusListener listener) {
        this.context = context;
        this.link = link;
        this.command = command;
        this.dataSource = source;
        this.listener = listener;
    }

    public void setReply(CommandResult reply) {
        this.reply = reply;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public void run() {
        runExchangeLoop(context, link, command, dataSource, listener);
    }

    public synchronized void runExchangeLoop(ClientContext context,
            AdcProjectLink link, RungList command,
            CompilationResult source, RungStatusListener listener) {
        // Without a listener nothing is polled and the thread ends at once.
        if (listener == null) {
            return;
        }
        this.listener = listener;

        int selectedMode = command.getAction();
        // The poll frame comes from action 15. It is encoded once and resent unchanged on every
        // pass.
        byte[] ack = RequestEncoder.encode(new RungList(15), source);

        // Counts replies with non-zero scan mode, but only for actions 9, 11, 13 and 17.
        int threshold = 3;
        finished = false;
        while (!finished) {
            new Thread(new ExecutorRequestTask(context, link, ack, this)).start();

            awaitReply();

            // Check that we communicated successfully.
            if (reply.getResultCode() != 0) {
                // A nonzero result code reports status 1 under the original action and stops
                // polling without further replies.
                notifyListener(link, new RungStatusMessage(selectedMode, 1));
                return;
            }

            // Interpret the reply data.
            Object obj = reply.getData();
            @SuppressWarnings("unchecked")
            Vector<byte[]> data = (Vector<byte[]>) obj;
            // Element 1 of the reply data is taken as the frame bytes to decode.
            byte[] input = data.get(1);
            RungStatusMessage response = ResponseDecoder.decode(input, source);

            // If the response is null, the loop continues.
            if (response != null) {
                // A scan mode of 0 ends the loop.
                if (response.getScanMode() == 0) {
                    // A reply with scan mode 0 ends polling, and it is still delivered to the
                    // listener below.
                    finished = true;
                } else {
                    // For these actions, stop after three unfinished replies.
                    if (selectedMode == 9
                            || selectedMode == 11
                            || selectedMode == 13
                            || selectedMode == 17) {
                        // Starting at 3, the count goes 2, 1, 0, so the third non-zero reply is
                        // marked status 1, delivered, and ends the loop. Action 7 never counts
                        // down; it polls until scan mode 0, a failed exchange or a stop.
                        if (--threshold <= 0) {
                            response.setStatus(1);
                            finished = true;
                        }
                    }
                }

                // Notify the listener of the response.
                notifyListener(link, response);
            }

            // Pause between polls.
            if (!finished) {
                try {
                    // An interrupt only cuts this pause short; the loop keeps running.
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    private void awaitReply() {
        synchronized (lock) {
            try {
                // Same one-shot handshake as CommandSender: a signal that arrived first makes the
                // wait unnecessary, and finally re-arms it.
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
                waiting = false;
                lock.notifyAll();
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
    }

    private void notifyListener(AdcProjectLink link, RungStatusMessage response) {
        if (listener != null && response != null) {
            listener.onRungStatus(link, response);
        }
    }
}
