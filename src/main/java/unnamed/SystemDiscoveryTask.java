/*
 * Runs discovery in a fixed order: start it, poll its status, retrieve the IO configuration, then
 * forward whatever reply code and data remain. Each step blocks through the inherited request
 * handshake. The overridden handleReply stops some reply codes from waking the waiting thread.
 */
package unnamed;

import com.renlalio.common.model.system.SystemCatalog;

/**
 * When executed, this class handles commands to discover a system, as well as
 * the subsequent command to retrieve the IO configuration from the Controller.
 *
 * On firmware older than the feature version, the discovery is started first
 * and its status polled.
 */
public class SystemDiscoveryTask extends RequestThread {

    private boolean needsDiscovery = false;
    private SystemCatalog.SystemKind ioConfig;

    /**
     * Constructor for background discovery with a thread.
     *
     * @param owner the object that requested the discovery
     * @param replyHandler handles the reply with the IO configuration
     * @param ioConfig expected system kind to load
     */
    public SystemDiscoveryTask(Object owner, ReplyHandler replyHandler, SystemCatalog.SystemKind ioConfig) {
        super(owner, replyHandler, true);
        // Decided once, at construction, from the firmware version connected at that moment.
        this.needsDiscovery = AdcVersions.getConnectedFirmwareVersion().compareTo(AdcVersions.fwFeatureFourth) < 0;
        this.ioConfig = ioConfig;
    }

    /**
     * The task when the thread is started. This executes in a thread. If
     * needed, the system discovery is started and its status polled; then the
     * IO configuration is retrieved and the reply is sent.
     */
    @Override
    public void run() {
        // Newer firmware skips discovery and goes straight to retrieving the IO configuration.
        boolean success = !needsDiscovery;
        // start the discovery process (if needed)
        if (needsDiscovery) {
            sendRequest(Commands.CommandType.START_SYSTEM_DISCOVERY);
            // If the start request fails, its reply code is the one forwarded at the end.
            if (getReplyCode() == 0) {
                int timeout = getDefaultDelay();
                int maxRetryCount = getDefaultRetries();
                for (int i = 0; i < maxRetryCount; i++) {
                    this.sendRequest(Commands.CommandType.GET_SYSTEM_DISCOVERY_STATUS);
                    if (getReplyCode() == 0) {
                        // A status reply whose data is the Integer 0 ends polling. Any other
                        // value, or a failed reply, waits getDefaultDelay seconds and tries again,
                        // up to getDefaultRetries polls.
                        success = ((Integer) getReplyData()) == 0;
                        if (success) {
                            break; // getting a valid response back
                        }
                    }

                    // wait before trying again
                    try {
                        Thread.sleep(timeout * 1000);
                    } catch (Exception exception) { 
                        // intentionally ignored
                    }

                    // reply code kept if polling runs out
                    setReplyCode(904);
                }
            }
        }

        if (success) {
            // The request data is a callback that builds the model for ioConfig. The reply to this
            // request replaces the stored code and data, which sendReply then forwards.
            this.sendRequestWithData(Commands.CommandType.RETRIEVE_IO_CONFIG,
                    (ReplyCallbacks.IoConfigHandler) (o, reply) -> build(o, ioConfig, reply));
        }

        sendReply();
        stopThread();
    }

    /**
     * This method is used by the main thread dispatcher to send a reply
     * to the task. Some reply codes are discarded here.
     *
     * @param owner the object that sends the reply
     * @param reply the reply message
     */
    @Override
    public synchronized void handleReply(Object owner, Reply reply) {
        int replyCode = reply.getReplyCode();

        // these reply codes are ignored
        if (replyCode == 0x293
                || replyCode == 0x292
                || replyCode == 0x291
                || replyCode == 0x290
                ) {
            return;
        }

        super.handleReply(owner, reply);
    }
}
