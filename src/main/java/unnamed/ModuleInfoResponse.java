/*
 * Parses a module information reply: the status byte at 0 (0 when the module is present), the
 * module id int at 1, the firmware version as four bytes at 5 (major, minor, revision, build), the
 * record data length short at 9 and the records from 11, which RecordParser reads.
 */
package unnamed;

public class ModuleInfoResponse extends Message implements Message.Response {

    public ModuleInfoResponse(byte[] payload) {
        super(MsgId.MODULE_INFO, payload);
    }

    public boolean isValid( ) {
        return getPayloadLength() >= 11 && getByteAt(0) == 0;
    }

    public int getModuleId( ) {
        return getIntAt(1);
    }

    public String getVersion( ) {
        byte[] v = copyBytes(5, 4);
        return (v[0] & 0xff) + "." + (v[1] & 0xff) + "." + (v[2] & 0xff) + "." + (v[3] & 0xff);
    }

    /**
     * @return the records, or null when the reply carries none
     */
    public byte[] getRecordData( ) {
        int length = getShortAt(9) & 0xffff;
        return length > 0 ? copyBytes(11, length) : null;
    }

    @Override
    public String toString( ) {
        if (getPayloadLength() < 9) {
            return super.toString() + ", valid=" + isValid();
        }
        return super.toString() + ", valid=" + isValid() + ", moduleId=" + getModuleId() + ", version=" + getVersion();
    }
}
