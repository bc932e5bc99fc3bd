/*
 * Base class for tasks that pass a request to a main-thread dispatcher and block until it answers.
 * sendRequestWithData queues a Request that names this object as the reply target, then waits on
 * this object's monitor. The dispatcher calls handleReply, which stores the code and data and
 * wakes the waiter. The subclass then reads getReplyCode and getReplyData, and reports to its
 * ReplyHandler through sendReply or replyWith.
 */
package unnamed;

import com.renlalio.apps.pac.plc.PlcModelBuilder;

/**
 * Threaded request is a command blocking to the calling object and in some
 * cases non-blocking to the main UI thread.
 */
public abstract class RequestThread implements PlcModelBuilder, Runnable {
    // the current thread object
    private Thread thread = null;
    // the object that receives the reply after done
    private ReplyHandler replyHandler;
    // the object that requested to launch this thread
    private Object owner = null;
    // the code of the last reply message
    private int replyCode = 1;
    // hold data from the reply
    private Object replyData = null;
    private boolean enabled = true;

    /**
     * Constructor for task thread that executes in the background.
     * RequestThread must be a super class of some other class. The derived
     * class must call the RequestThread constructor as an initialization method
     * in the Constructor.
     *
     * @param owner the object that initiates the task and receives the reply
     * @param replyHandler object to receive the responses from the task
     * @param threadExists set to true for creating a thread in the background
     * to execute the subclass objects task method, set to false for a blocking
     * task on the current thread of execution.
     */
    public RequestThread(Object owner, ReplyHandler replyHandler, boolean threadExists) {
        this.owner = owner;
        this.replyHandler = replyHandler;
        if (threadExists) {
            // Only this constructor creates a thread; without one, startThread and stopThread do
            // nothing.
            this.thread = new Thread(this);
        }
    }

    /**
     * Constructor for task thread that executes in the background.
     * This create a minimal instance that does not contain a thread
     * RequestThread must be a super class of some other class. The derived
     * class must call the RequestThread constructor as an initialization method
     * in the Constructor.
     *
     * @param owner the object that initiates the task and receives the reply
     */
    RequestThread(Object owner) {
        // No reply handler is set, so sendReply and replyWith send nothing.
        this.owner = owner;
    }

    int getReplyCode() {
        return (replyCode);
    }

    Object getReplyData() {
        return (replyData);
    }

    void setReplyCode(int newReplyCode) {
        replyCode = newReplyCode;
    }

    public void startThread() {
        if (thread != null) {
            thread.start();
        }
    }

    void stopThread() {
        if (thread != null) {
            thread.interrupt();
            // Clearing the field makes a later startThread do nothing.
            thread = null;
        }
    }

    /**
     * Send a reply using the current reply code and reply data.
     * This makes the task thread act like a listener and return responses
     * to the reply handler defined in the task thread parameters.
     */
    void sendReply() {
        if (replyHandler != null) {
            Reply reply = new Reply();
            reply.setReplyCode(replyCode);
            reply.setReplyData(replyData);
            replyHandler.handleReply(owner, reply);
        }
    }

    /**
     * Unlike sendReply, this leaves the stored reply code and data unchanged.
     */
    void replyWith(int replyCode, Object replyData) {
        if (replyHandler != null) {
            Reply reply = new Reply();
            reply.setReplyCode(replyCode);
            reply.setReplyData(replyData);
            replyHandler.handleReply(owner, reply);
        }
    }

    /**
     * This method is used by the main thread dispatcher to send a reply
     * to the task.
     *
     * @param object the object that sends the reply
     * @param reply the reply message
     */
    @Override
    public synchronized void handleReply(Object object, Reply reply) {
        this.replyCode = reply.getReplyCode();
        this.replyData = reply.getReplyData();
        // This method and sendRequestWithData both lock this object. The waiting thread releases
        // the lock during wait, so this call can enter and wake it.
        notify();
    }

    /**
     * Send a notice to the main thread with the request.
     * @param type the command type
     */
    synchronized void sendRequest(Commands.CommandType type) {
        sendRequestWithData(type, null);
    }

    synchronized void sendRequestWithData(Commands.CommandType type, Object data) {
        Request request = new Request();
        request.setOwner(owner);
        request.setCommandType(type);
        request.setData(data);
        request.setReplyTarget(this);
    try
    {
      // Waits only if the request was queued. If it was not, the caller reads the code and data
      // left from the previous reply, which starts as code 1. If queueing or waiting threw (the
      // exception is logged), the code and data are reset to that starting state.
      if(AppSettings2.getInstance().queueRequest(request))
      {
        this.wait();
      }
    }
    	catch(Exception e)
    	{
    		if (e instanceof InterruptedException)
    		{
    			Thread.currentThread().interrupt();
    		}
    		this.replyCode = 1;
    		this.replyData = null;
    		ErrorLogger.log(e);
    	}
    }

    /**
     * @return the timeout in seconds
     */
    public static int getDefaultDelay() {
        return AppConfig.getDelaySeconds(10);
    }

    /**
     * @return the maximum retry count for a request
     */
    public static int getDefaultRetries() {
        return AppConfig.getRetryCount(10);
    }
}
