/*
 * Parses a system information reply: the status byte at 0 (1 when the data is there), the data
 * code short at 1 as in the request, the data length int at 3 and the data from 7. Data code 2
 * carries the CPU clock frame, the logon data (code 4) is the XML of a UserAccountList, and the
 * watchdog timer (code 3) is the int at the start of the data.
 */
package unnamed;


public class SystemInfoResponse extends Message implements Message.Response {

    public SystemInfoResponse(byte[] payload) {
        super(MsgId.SYSTEM_INFO, payload);
    }

    public int getStatusCode( ) {
        return getByteAt(0);
    }

    public short getDataCode( ) {
        return getShortAt(1);
    }

    public int getDataLength( ) {
        return getIntAt(3);
    }

    public byte[] getData( ) {
        return copyBytes(7, getDataLength());
    }

    /**
     * The data of data code 2, which UserAccountTask reads for variable code 11: the CPU clock
     * frame that DateTimePanel decodes.
     */
    public byte[] getUserAccounts( ) {
        return getData();
    }

    public int getWatchdogTimer( ) {
        return getIntAt(7);
    }

    public byte[] getLogonData( ) {
        return getData();
    }

    @Override
    public String toString( ) {
        return super.toString() + ", status=" + getStatusCode() + ", dataCode=" + getDataCode() + ", length="
            + getDataLength();
    }
}
