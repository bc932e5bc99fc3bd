/*
 * Parses one alarm log entry: the flags byte at 0 (bit 0 the log holds alarms, bit 1 more entries
 * follow), the alarm id int at 1 (-1 when there is none), the alarm state byte at 5, the time
 * stamp at 6 (eight bytes, milliseconds since 1970) and the alarm text, zero padded, from 14.
 */
package unnamed;

public class AlarmResponse extends Message implements Message.Response {

    public AlarmResponse(byte[] payload) {
        super(MsgId.ALARM, payload);
    }

    public boolean hasAlarms( ) {
        return (getByteAt(0) & 0x01) != 0;
    }

    public boolean hasMore( ) {
        return (getByteAt(0) & 0x02) != 0;
    }

    public int getAlarmId( ) {
        return getIntAt(1);
    }

    public byte getState( ) {
        return getByteAt(5);
    }

    public long getTimestamp( ) {
        return getLongAt(6);
    }

    public String getText( ) {
        return getString(14, Math.max(getPayloadLength() - 14, 0));
    }

    @Override
    public String toString( ) {
        return super.toString() + ", alarmId=" + getAlarmId() + ", state=" + getState() + ", text=" + getText();
    }
}
