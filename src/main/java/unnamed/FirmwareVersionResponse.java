/*
 * Parses a firmware version reply: the status byte at 0 (0 when the module answered) and the
 * version as four bytes at 1: major, minor, revision and build.
 */
package unnamed;

public class FirmwareVersionResponse extends Message implements Message.Response {

    public FirmwareVersionResponse(byte[] payload) {
        super(MsgId.FIRMWARE_VERSION, payload);
    }

    public boolean isOk( ) {
        return getByteAt(0) == 0;
    }

    public byte[] getVersionData( ) {
        return copyBytes(1, 4);
    }

    /**
     * @return the version as text, for example "2.1.0.5"
     */
    public String getFirmwareVersion( ) {
        byte[] v = getVersionData();
        return (v[0] & 0xff) + "." + (v[1] & 0xff) + "." + (v[2] & 0xff) + "." + (v[3] & 0xff);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", ok=" + isOk() + ", version=" + getFirmwareVersion();
    }
}
