package unnamed;

public class ClientContext {
    public ClientContext() {
    }
}
