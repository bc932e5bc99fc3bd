/*
 * The connection messages: each constant has a message id and the parser factories for its
 * request and response payloads, registered with Message when the enum is initialized. All
 * constants share request group 0x01 and response group 0x81.
 */
package unnamed;

import java.util.function.Function;

public enum ConnectionCommand implements Message.MsgDefinition {

    CONNECTION(0x01, ConnectionNotification::new, ConnectionResponse::new),
    DISCONNECT(0x02, DisconnectNotification::new, DisconnectResponse::new),
    ECHO(0x03, EchoRequest::new, EchoResponse::new),
    DTLS_START(0x04, DtlsStartRequest::new, DtlsStartResponse::new);

    ConnectionCommand(int code, Function<byte[], Message.Request> req, Function<byte[], Message.Response> rsp) {
        this.msgId = (short)code;
        registerParsers(req, rsp);
    }

    public final static short reqMsgGroup = 0x01;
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
        Message.MsgDefinition.registerGroupNames(reqMsgGroup, "CONN_REQ", rspMsgGroup, "CONN_RSP");
    }
}
