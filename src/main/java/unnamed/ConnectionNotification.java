/*
 * Parses an incoming connection notification. The MAC is in bytes 0 to 5, a 16-byte address in
 * bytes 6 to 21, the port is the short at 22 and the project id is the int at 24. The address
 * getters return raw byte copies without formatting.
 */
package unnamed;

public class ConnectionNotification extends Message implements Message.Request {

    public ConnectionNotification(byte[] payload) {
        super(ConnectionCommand.CONNECTION, payload);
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

    @Override
    public String toString( ) {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", MAC Address=");
        sb.append(getMacAddress());
        sb.append(", IP Address=");
        sb.append(getIpAddress());
        sb.append(", Port=");
        sb.append(getPort());
        sb.append(", Project ID=");
        sb.append(getProjectId());
        return sb.toString();
    }

}
