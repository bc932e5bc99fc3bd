/*
 * Base for request tasks that run on their own thread. run builds one request with createRequest
 * and resends it, calling idleWait between sends, until the task is suspended, the request is null
 * or send returns false. handleReply calls processReply only on status 0 and onReply for every
 * reply. awaitSignal and signalWaiter form a one-shot handshake on lock, and reset drops the
 * context, payload and thread.
 */
package unnamed;

import java.util.Vector;

public class BaseTask implements Runnable, ReplyHandler {

    private volatile boolean stopRequested = false;
	private Thread thread;
    private final Object lock = new Object();
    /**
     * True means no signal has arrived yet; signalWaiter sets it false so a later awaitSignal
     * returns without waiting.
     */
    private boolean signalPending = true;
    @SuppressWarnings("unused")
	private int priority = 1;

	private ClientContext context;
	private Object payload;
    private ListenerBase callback;
    private volatile boolean suspended;
    /** Data and status of the last reply to sendCommand. */
    private Object replyData;
    private int replyStatus;
    private volatile int transferred;

    public BaseTask() { }

    public BaseTask(ClientContext context, Object payload, String name) {
        this(context, payload, null, name);
    }

    public BaseTask(ClientContext context, Object payload, ListenerBase callback, String name) {
        this.context = context;
        this.payload = payload;
        this.callback = callback;
        // The thread is created here but started only by startThread; Thread.start can run once,
        // so each task runs once.
        thread = new Thread(this, name == null ? "Data Monitor" : name);
    }

    public ClientContext getContext() {
		return this.context;
	}

	public Object getPayload() {
		return payload;
    }

    public ListenerBase getCallback() {
        return callback;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public boolean isRunnable() {
        return !isSuspended();
    }

    public void setSuspended(boolean paused) {
        suspended = paused;
    }

	public void startThread() {
        thread.start();
	}

    /**
     * Gives the task the client context its commands go through, and a thread when it has none.
     */
    public void configure(ClientContext context) {
        this.context = context;
        if (thread == null) {
            thread = new Thread(this, "File Transfer");
        }
    }

    public Thread getThread() {
        return thread;
    }

    /** Starts the task's thread; a transfer task may run its work there. */
    public void startTransfer() {
        startThread();
    }

    /** The object the task works for; the payload unless a task says otherwise. */
    protected Object getSource() {
        return payload;
    }

    /**
     * Sends one command to the task's target (its payload, else its source) and waits until the handler has taken
     * the reply; the handler stores what the caller reads next, through getStatus and getData.
     * When the context cannot send it, or the wait is interrupted, the status becomes 903.
     */
    public void sendCommand(CommProtocol.CommandType command, Vector<Object> params, ReplyHandler handler) {
        Request request = new Request();
        // A task made without a payload addresses the object it works for.
        request.setTarget(payload != null ? payload : getSource());
        request.setCommand(command);
        request.setParameters(params);
        request.setReplyHandler((source, reply) -> {
            handler.handleReply(source, reply);
            signalWaiter();
        });
        if (context == null || !context.send(request)) {
            replyData = null;
            replyStatus = 903;
            return;
        }
        awaitSignal();
        if (Thread.currentThread().isInterrupted()) {
            replyData = null;
            replyStatus = 903;
        }
    }

    public Object getData() {
        return replyData;
    }

    public void setData(Object data) {
        replyData = data;
    }

    /** The status of the last reply, or the status the task set itself. */
    public int getStatus() {
        return replyStatus;
    }

    public void setStatus(int status) {
        replyStatus = status;
    }

    public void setReplyStatus(int status) {
        replyStatus = status;
    }

    /** Adds to the count of bytes transferred. */
    public void addTransferred(int bytes) {
        transferred += bytes;
    }

    /** @return the bytes transferred so far */
    public int getProgress() {
        return transferred;
    }

    /** The task watches its own progress: isAborted tells whether a stop was asked for. */
    public BaseTask getMonitor() {
        return this;
    }

    public boolean isAborted() {
        return isStopRequested();
    }

	public synchronized void reset() {
		context = null;
		payload = null;
        thread = null;
	}

    @Override
	public void run() {
        if (context == null || !this.hasRequest()) {
            return;
        }
        Request request = null;

        // Resend the request until the task is suspended or sending fails
        request = createRequest();
        // Cleared before the loop so that a subclass's idleWait can set it to end the loop after
        // the current send.
        setSuspended(false);
        while (isRunnable() && request != null && context.send(request)) {
            idleWait();
        }
	}

    public synchronized void requestStop() {
        stopRequested = true;
        if (thread != null) {
            // The interrupt wakes a thread sleeping or waiting in idleWait.
            thread.interrupt();
        }
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    public void awaitSignal() {
        synchronized (lock) {
            try {
                while (signalPending) {
                    lock.wait();
                }
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            catch (Exception x) {
                ErrorLogger.log(x);
            }
            finally {
                // Restoring the flag makes each signal release a single wait. Example:
                // signalWaiter runs first and sets false, awaitSignal skips the wait and sets it
                // back to true.
                signalPending = true; // In case the signal was sent early
            }
        }
    }

    public void signalWaiter() {
        synchronized (lock) {
            try {
                signalPending = false; // In case the signal is sent before the awaitSignal() is called
                lock.notifyAll();
            }
            catch(Exception x) {
                ErrorLogger.log(x);
            }
        }
    }

    public Request createRequest() {
        return null;
    }

    public void idleWait() { }

    @Override
	public void handleReply(Object componentCtx, Reply reply) {
		// The result of processReply is not used here.
		if (reply.getStatus() == 0) {
            processReply(reply);
		}
        onReply(reply);
	}

    /** Called for every reply; implemented by class subtypes to act on it. */
    public void onReply(Reply reply) { }

    public boolean hasRequest() {
        return true;
    }

    public boolean processReply(Reply reply) {
        return true;
    }

}
