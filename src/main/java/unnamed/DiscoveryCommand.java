/*
 * The discovery and network set-up messages, which reach a controller by its MAC address before
 * it has a connection. Each constant has a message id and the parser factories for its request
 * and response payloads, registered with Message when the enum is initialized. All constants share
 * request group 0x02 and response group 0x82; both discovery requests are answered by a
 * DiscoveryResponse, and SET_IP_ADDRESS has no reply.
 */
package unnamed;

import java.util.function.Function;

public enum DiscoveryCommand implements Message.MsgDefinition {

    DISCOVER_VIA_ENET(0x01, DiscoveryRequest::new, DiscoveryResponse::new),
    DISCOVER_VIA_ENET2(0x02, DiscoverViaEnet2Request::new, DiscoveryResponse::new),
    SET_IP_ADDRESS(0x03, SetIpAddressRequest::new, null),
    NETWORK_CONFIG(0x04, NetworkConfigRequest::new, NetworkConfigResponse::new),
    CPU_LED(0x05, CpuLedRequest::new, CpuLedResponse::new),
    SECURITY_KEY(0x06, SecurityKeyRequest::new, SecurityKeyResponse::new),
    CPU_STATUS(0x07, CpuStatusRequest::new, CpuStatusResponse::new),
    STATUS_CHECK(0x08, StatusCheckRequest::new, StatusCheckResponse::new);

    DiscoveryCommand(int code, Function<byte[], Message.Request> req, Function<byte[], Message.Response> rsp) {
        this.msgId = (short)code;
        registerParsers(req, rsp);
    }

    public final static short reqMsgGroup = 0x02;
    public final static short rspMsgGroup = (short)(reqMsgGroup + 0x80);

    @Override
    public short getRequestGroup( ) {
        return reqMsgGroup;
    }

    @Override
    public short getResponseGroup( ) {
        return rspMsgGroup;
    }

    @Override
    public short getMsgId( ) {
        return msgId;
    }

    private short msgId;

    static {
        Message.MsgDefinition.registerGroupNames(reqMsgGroup, "DISC_REQ", rspMsgGroup, "DISC_RSP");
    }
}
