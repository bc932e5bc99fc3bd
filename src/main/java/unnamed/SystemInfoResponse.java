/*
 * Parses a system information reply: the status byte at 0 (1 when the data is there), the data
 * code short at 1 as in the request, the data length int at 3 and the data from 7. The user
 * accounts and the logon data are the XML of a UserAccountList; the watchdog timer is the int at
 * the start of the data.
 */
package unnamed;

import com.renlalio.data.UserAccountList;
import com.renlalio.data.XmlStore;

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

    public UserAccountList getUserAccounts( ) {
        Object accounts = XmlStore.getInstance().loadBytes(getData());
        return accounts instanceof UserAccountList ? (UserAccountList)accounts : null;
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
