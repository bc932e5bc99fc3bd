/*
 * Base of the services that run module tests against a controller: it holds the client context
 * the tests send their requests through.
 */
package unnamed;

public abstract class TestServiceBase {

    private ClientContext clientContext;

    public ClientContext getClientContext() {
        return clientContext;
    }

    public void setClientContext(ClientContext clientContext) {
        this.clientContext = clientContext;
    }
}
