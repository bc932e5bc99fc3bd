/*
 * Builds or parses an 8-byte connection reply with the result int at 0 and four address bytes at
 * 4. The reply to the client context's connection request goes on with the controller's data:
 * firmware version (int at 8), scan library version (12), hardware version (16), firmware mode
 * (20), firmware project version (24), SRAM size (28), the route length (int at 32) and the route
 * parts (ints from 36). A getter past the end of a shorter reply gives -1.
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

    public int getFirmwareVersion( ) {
        return getIntAt(8);
    }

    public int getScanLibVersion( ) {
        return getIntAt(12);
    }

    public int getHardwareVersion( ) {
        return getIntAt(16);
    }

    public int getFirmwareMode( ) {
        return getIntAt(20);
    }

    public int getFwProjVersion( ) {
        return getIntAt(24);
    }

    public int getSramSize( ) {
        return getIntAt(28);
    }

    public int[] getControllerRoute( ) {
        int length = getIntAt(32);
        return length > 0 ? getInts(36, length) : new int[0];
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
