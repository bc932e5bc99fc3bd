/*
 * Hands a Request to the client context that carries it out, as PlcRequestService does; the reply
 * goes to the request's handler.
 */
package unnamed;

public class RequestDispatcher {

    public void submit(Request request) {
        new PlcRequestService().dispatchRequest(request);
    }
}
