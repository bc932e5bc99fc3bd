/*
 * Parses an incoming connection notification. The MAC is in bytes 0 to 5, a 16-byte address in
 * bytes 6 to 21, the port is the short at 22 and the project id is the int at 24. The address
 * getters return raw byte copies without formatting. The connection request the client context
 * sends has the same layout, followed by the PLC timeout (int at 28) and the connect flags (int
 * at 32).
 */
package unnamed;

public class ConnectionNotification extends Message implements Message.Request {

    public ConnectionNotification(byte[] payload) {
        super(ConnectionCommand.CONNECTION, payload);
    }

    public ConnectionNotification(byte[] mac, byte[] address, int port, int timeout, int flags) {
        super(ConnectionCommand.CONNECTION, 36);
        setBytesAtLength(0, mac, 6);
        setBytesAtLength(6, address, 16);
        setShortAt(22, (short) port);
        setIntAt(28, timeout);
        setIntAt(32, flags);
        rewind();
    }


    public byte[] getMacAddress( ) {
        return copyBytes(0, 6);
    }

    public byte[] getIpAddress( ) {
        // The 16 bytes are returned as-is, with no conversion to a textual address.
        return copyBytes(6, 16);
    }

    public short getPort( ) {
        // A Java short is signed, so ports above 32767 come back negative.
        return getShortAt(22);
    }

    public int getProjectId( ) {
        return getIntAt(24);
    }

    public int getTimeout( ) {
        return getIntAt(28);
    }

    public int getFlags( ) {
        return getIntAt(32);
    }

    @Override
    public String toString( ) {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", MAC Address=");
        sb.append(java.util.Arrays.toString(getMacAddress()));
        sb.append(", IP Address=");
        sb.append(java.util.Arrays.toString(getIpAddress()));
        sb.append(", Port=");
        sb.append(getPort());
        sb.append(", Project ID=");
        sb.append(getProjectId());
        return sb.toString();
    }

}
