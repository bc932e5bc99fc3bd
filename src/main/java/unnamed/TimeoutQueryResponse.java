/*
 * Parses a timeout query reply: the state byte at 0 (0 done, 1 busy, 2 timed out), the flag byte
 * at 1 telling whether a timeout is set, the timeout int at 2 and the elapsed time int at 6, both
 * in seconds.
 */
package unnamed;

public class TimeoutQueryResponse extends Message implements Message.Response {

    public TimeoutQueryResponse(byte[] payload) {
        super(MsgId.TIMEOUT_QUERY, payload);
    }

    public byte getState( ) {
        return getByteAt(0);
    }

    public boolean isSuccess( ) {
        return getState() == 0;
    }

    public boolean isBusy( ) {
        return getState() == 1;
    }

    public boolean isTimedOut( ) {
        return getState() == 2;
    }

    public boolean hasTimeout( ) {
        return getByteAt(1) != 0;
    }

    public int getTimeout( ) {
        return getIntAt(2);
    }

    public int getElapsedTime( ) {
        return getIntAt(6);
    }

    @Override
    public String toString( ) {
        return super.toString() + ", state=" + getState() + ", timeout=" + getTimeout() + ", elapsed=" + getElapsedTime();
    }
}
