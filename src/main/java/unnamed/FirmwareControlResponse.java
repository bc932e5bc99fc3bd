/*
 * Parses the answer to a FirmwareControlRequest: the action result byte at 0 (0 done) and the
 * time the module needs to reset, in seconds, as the int at 4.
 */
package unnamed;

public class FirmwareControlResponse extends Message implements Message.Response {

    public FirmwareControlResponse(byte[] payload) {
        super(MsgId.FIRMWARE_CONTROL, payload);
    }

    public int getActionResult( ) {
        return getByteAt(0);
    }

    public int getModuleResetTime( ) {
        return getIntAt(4);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", actionResult=" + getActionResult() + ", resetTime=" + getModuleResetTime();
    }
}
