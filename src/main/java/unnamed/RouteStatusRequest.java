/*
 * Checks that the route to a module is open; sent with an empty payload along that route.
 */
package unnamed;

public class RouteStatusRequest extends Message implements Message.Request {

    public RouteStatusRequest() {
        super(MsgId.ROUTE_STATUS, 0);
    }

    public RouteStatusRequest(byte[] payload) {
        super(MsgId.ROUTE_STATUS, payload);
    }
}
