/*
 * Asks every controller that hears it to describe itself; sent with an empty payload, by
 * multicast or to one address. Each controller answers with a DiscoveryResponse.
 */
package unnamed;

public class DiscoveryRequest extends Message implements Message.Request {

    public DiscoveryRequest() {
        super(DiscoveryCommand.DISCOVER_VIA_ENET, 0);
    }

    public DiscoveryRequest(byte[] payload) {
        super(DiscoveryCommand.DISCOVER_VIA_ENET, payload);
    }
}
