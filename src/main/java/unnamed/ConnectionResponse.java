/*
 * Builds or parses an 8-byte connection reply with the result int at 0 and four address bytes at
 * 4.
 */
package unnamed;

public class ConnectionResponse extends Message implements Message.Response {

    public ConnectionResponse(int result, byte[] address) {

        super(ConnectionCommand.CONNECTION, 8);
        writeResponse(result, address);
    }

    public ConnectionResponse(byte[] payload) {
        super(ConnectionCommand.CONNECTION, payload);
    }

    public int getResult( ) {
        return getIntAt(0);
    }

    @Override
    public String toString( ) {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(", RESULT=");
        sb.append(getResult());
        return sb.toString();
    }

    private void writeResponse(int result, byte[] address) {

        this.writeResult(result);

        this.writeAddress(address);

        rewind();
    }


    private void writeResult(int result) {
        setIntAt(0, result);
    }

    private void writeAddress(byte[] address) {

        // Only four bytes are taken, so a longer address contributes just its leading four, and
        // the array must hold at least four bytes.
        setBytesAtLength(4, address, 4);
    }
}
