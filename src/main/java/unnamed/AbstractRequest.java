/*
 * Base for one-shot requests that run on their own thread. run builds the Request through
 * createRequest (by default buildRequest, which subclasses override) and hands it to the client
 * context; the subclass is normally the request's reply handler and passes the reply on to
 * whoever waits for it. The link given at construction is the request's target, and is read
 * back as project link, handle, target or payload. A request made with a timeout goes through
 * the application context and is sent with that timeout.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProjectLink;

public abstract class AbstractRequest implements Runnable, ReplyHandler {

    private ClientContext context;
    private AdcProjectLink link;
    /** Seconds to wait for the reply; 0 uses the context's own timeout. */
    private int timeout;
    /** The request most recently built by run. */
    private Request request;

    /** A request made without a context goes through the application context. */
    protected AbstractRequest() {
        this.context = AppSettings2.getInstance();
    }

    protected AbstractRequest(ClientContext context, AdcProjectLink link) {
        this.context = context;
        this.link = link;
    }

    protected AbstractRequest(int timeout, AdcProjectLink link) {
        this(AppSettings2.getInstance(), link);
        this.timeout = timeout;
    }

    public AdcProjectLink getProjectLink() {
        return link;
    }

    public AdcProjectLink getHandle() {
        return link;
    }

    public AdcProjectLink getTarget() {
        return link;
    }

    public AdcProjectLink getPayload() {
        return link;
    }

    /**
     * Builds the request to send; null sends nothing.
     */
    public Request buildRequest() {
        return null;
    }

    /**
     * Creates the request that run sends; by default the one buildRequest builds.
     */
    public Request createRequest() {
        return buildRequest();
    }

    public Request getRequest() {
        return request;
    }

    @Override
    public void run() {
        request = createRequest();
        if (request == null) {
            // A subclass that holds its request itself hands it over through getRequest.
            request = getRequest();
        }
        if (request == null || context == null) {
            return;
        }
        if (timeout > 0) {
            context.sendWithTimeout(request, timeout);
        } else {
            context.send(request);
        }
    }
}
