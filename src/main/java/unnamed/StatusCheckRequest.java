/*
 * Checks whether a controller or drive answers; sent with an empty payload.
 */
package unnamed;

public class StatusCheckRequest extends Message implements Message.Request {

    public StatusCheckRequest() {
        super(DiscoveryCommand.STATUS_CHECK, 0);
    }

    public StatusCheckRequest(byte[] payload) {
        super(DiscoveryCommand.STATUS_CHECK, payload);
    }
}
