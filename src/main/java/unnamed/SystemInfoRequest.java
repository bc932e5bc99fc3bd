/*
 * Asks for one block of system information: the data code short at 0 (1 general, 2 user
 * accounts, 3 watchdog timer, 4 logon data).
 */
package unnamed;

public class SystemInfoRequest extends Message implements Message.Request {

    public SystemInfoRequest(short dataCode) {
        super(MsgId.SYSTEM_INFO, 2);
        setShortAt(0, dataCode);
        rewind();
    }

    public SystemInfoRequest(byte[] payload) {
        super(MsgId.SYSTEM_INFO, payload);
    }

    public short getDataCode( ) {
        return getShortAt(0);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", dataCode=" + getDataCode();
    }
}
