/*
 * Holds a message together with its send details: destination address and port, a broadcast flag
 * and a retry count. All fields are public and mutable; the two shorter constructors leave address
 * null and port 0.
 */
package unnamed;

import java.net.InetAddress;

/**
 * Simple envelope class holding a message with its destination.
 *
 */
public class Envelope {
    public boolean broadcast = false;
    public int retries;
    public InetAddress address;
    public short port;
    public Message message;

    public Envelope() {
        this.retries = 0;
        this.message = null;
    }
    public Envelope(Message m, int retries) {
        this.retries = retries;
        this.message = m;

    }
    public Envelope(InetAddress address, short port, Message m, int retries) {
        this.address = address;
        this.port = port;
        this.retries = retries;
        this.message = m;
    }

}
