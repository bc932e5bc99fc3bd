/*
 * Parses a route status reply: the status byte at 0, 0 when the route is open.
 */
package unnamed;

public class RouteStatusResponse extends Message implements Message.Response {

    public RouteStatusResponse(byte[] payload) {
        super(MsgId.ROUTE_STATUS, payload);
    }

    public byte getStatus( ) {
        return getByteAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatus();
    }
}
