/*
 * Runs one CPU status check for the device number in the request payload and reports through the
 * request's reply handler. A CpuStatusResponse yields a code 0 reply carrying that message;
 * anything else marks the task done and, unless silent, replies with code 903. The request and
 * processor are cleared after run.
 */
package unnamed;

public class AuthTask implements Runnable {


	private Request context = null;
    private boolean done = false;
    private CommandHandler processor = null;
    private boolean silent;
 
	/**
	 * Constructor
	 */
	public AuthTask(Request context, final CommandHandler processor, boolean silent) {
		this.context = context;
		this.processor = processor;
		this.silent = silent;
	}

	@Override
	public void run() {
		authenticate();
		release();
	}

	private void release() {
		context = null;
		processor = null;
	}

	private void authenticate() {
        Short device = (Short)context.getPayload();
        CpuStatusRequest cmd = new CpuStatusRequest(device, (short)0);
        Message msg = processor.execute(cmd);
        //! Assume that only in the success case we will have a message type returned.
        if(msg instanceof CpuStatusResponse) {
        	deliverReply(new Reply(0, msg));
        } else {
        	done = true;
        	if(!silent) {
        		deliverReply(new Reply(903));
        	}
        }
    }

	private void deliverReply(Reply reply) {
		final ReplyHandler replyHandler = context.getReplyHandler();
		// With no handler the reply is dropped.
		if(replyHandler != null) {
			replyHandler.handleReply(context.getRequestId(), reply);
		}
	}

	/**
	 * @return the done
	 */
	public boolean isDone() {
		return done;
	}
}
