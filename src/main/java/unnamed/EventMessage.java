/*
 * An event the controller reports on its own while its status is polled. The event type short is
 * at 0; a mode change reports the mode code of SET_CPU_MODE (0x41 stop, 0x42 run, 0x45 debug).
 * Any event data follows from 2.
 */
package unnamed;

public class EventMessage extends Message implements Message.Response {

    public EventMessage(byte[] payload) {
        super(MsgId.EVENT, payload);
    }

    public int getType( ) {
        return getShortAt(0) & 0xffff;
    }

    public byte[] getEventData( ) {
        return copyBytes(2, getPayloadLength() - 2);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", type=0x" + Integer.toHexString(getType());
    }
}
