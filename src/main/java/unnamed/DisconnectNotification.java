/*
 * Parses a disconnect notification with the MAC in bytes 0 to 5 and a disconnect code short at 6.
 * getCode widens the short to int with sign extension.
 */
package unnamed;

public class DisconnectNotification extends Message implements Message.Request {

    public DisconnectNotification(byte[] payload) {
        super(ConnectionCommand.DISCONNECT, payload);
    }

    public byte[] getMacAddress( ) {
        return copyBytes(0, 6);
    }

    public int getCode( ) {
        return getShortAt(6);
    }

    @Override
    public String toString( ) {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", MAC Address=");
        sb.append(java.util.Arrays.toString(getMacAddress()));
        sb.append(", Disconnect Code=");
        sb.append(getCode());
        return sb.toString();
    }
}
