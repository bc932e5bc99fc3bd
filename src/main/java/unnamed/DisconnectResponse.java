/*
 * Builds or parses a disconnect reply whose result sits at offset 0. The building constructor
 * allocates four bytes and writes the result as an int, then rewinds.
 */
package unnamed;

public class DisconnectResponse extends Message implements Message.Response {

    public DisconnectResponse(int result) {

        super(ConnectionCommand.DISCONNECT, 4);

        writeResponse(result);
    }

    public DisconnectResponse(byte[] payload) {
        super(ConnectionCommand.DISCONNECT, payload);
    }

    public int getResult( ) {
        // The short read is sign-extended to int.
        return getShortAt(0);
    }

    /**
     * The connection state the controller reports: 1 held by this client, 2 held by another.
     */
    public int getState( ) {
        return getResult();
    }

    @Override
    public String toString( ) {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", Disconnect Result=");
        sb.append(getResult());
        return sb.toString();
    }

    private void writeResponse(int result) {

        writeResult(result);

        rewind();
    }


    private void writeResult(int result) {
        setIntAt(0, result);
    }
}
