/*
 * Asks for the state of the power supply; sent with an empty payload.
 */
package unnamed;

public class PowerStatusRequest extends Message implements Message.Request {

    public PowerStatusRequest() {
        super(MsgId.POWER_STATUS, 0);
    }

    public PowerStatusRequest(byte[] payload) {
        super(MsgId.POWER_STATUS, payload);
    }
}
