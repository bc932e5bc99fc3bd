/*
 * The discovery request of controllers with several Ethernet interfaces, sent with an empty
 * payload after a SetIpAddressRequest. The controllers answer with a DiscoveryResponse of message
 * format 1, which lists every interface.
 */
package unnamed;

public class DiscoverViaEnet2Request extends Message implements Message.Request {

    public DiscoverViaEnet2Request() {
        super(DiscoveryCommand.DISCOVER_VIA_ENET2, 0);
    }

    public DiscoverViaEnet2Request(byte[] payload) {
        super(DiscoveryCommand.DISCOVER_VIA_ENET2, payload);
    }
}
